package cn.quaviro.dfchatlib.notice;

/**
 * A click on the main screen's chat tab: 0 shows the conversation list, other values move to the first unread.
 */
public class MainTabChatItemClick {
    private final int event;

    public MainTabChatItemClick(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
