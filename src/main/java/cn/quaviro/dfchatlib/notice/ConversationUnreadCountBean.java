package cn.quaviro.dfchatlib.notice;

/**
 * The unread count of the forwarded (other business account) messages.
 */
public class ConversationUnreadCountBean {
    private final int transmitCount;

    public ConversationUnreadCountBean(int transmitCount) {
        this.transmitCount = transmitCount;
    }

    public int getTransmitCount() {
        return transmitCount;
    }
}
