package com.xiaomi.mimc;

/**
 * Stand-in for the Xiaomi MIMC IM SDK (not served): a message to a group (its topic).
 */
public class MIMCGroupMessage extends MIMCMessage {
    private final String topicId;

    public MIMCGroupMessage(String packetId, String fromAccount, String topicId, String bizType, byte[] payload, long timestamp) {
        super(packetId, fromAccount, bizType, payload, timestamp);
        this.topicId = topicId;
    }

    public String getTopicId() {
        return topicId;
    }
}
