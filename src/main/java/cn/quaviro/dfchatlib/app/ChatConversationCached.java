package cn.quaviro.dfchatlib.app;

/**
 * Whether the chat home is on screen (incoming messages then need no notification).
 */
public class ChatConversationCached {
    private static final ChatConversationCached INSTANCE = new ChatConversationCached();
    private volatile boolean visible;

    public static ChatConversationCached getInstance() {
        return INSTANCE;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
