package cn.quaviro.dfchatlib.notice;

/**
 * A chat event for the chat home: 1 online state, 2 moments changed, 3 organisation changed,
 * 4 friend request, 5 business accounts changed.
 */
public class DfChatEventBean {
    private final int event;
    private boolean onlineStatus;

    public DfChatEventBean(int event) {
        this.event = event;
    }

    public DfChatEventBean(int event, boolean onlineStatus) {
        this.event = event;
        this.onlineStatus = onlineStatus;
    }

    public int getEvent() {
        return event;
    }

    public boolean isOnlineStatus() {
        return onlineStatus;
    }
}
