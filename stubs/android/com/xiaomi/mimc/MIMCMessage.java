package com.xiaomi.mimc;

/**
 * Stand-in for the Xiaomi MIMC IM SDK (not served): a one-to-one message as the IM service
 * delivered it (its payload is the sender app's own bytes).
 */
public class MIMCMessage {
    private final String packetId;
    private final String fromAccount;
    private final String bizType;
    private final byte[] payload;
    private final long timestamp;

    public MIMCMessage(String packetId, String fromAccount, String bizType, byte[] payload, long timestamp) {
        this.packetId = packetId;
        this.fromAccount = fromAccount;
        this.bizType = bizType;
        this.payload = payload;
        this.timestamp = timestamp;
    }

    public String getPacketId() {
        return packetId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getBizType() {
        return bizType;
    }

    public byte[] getPayload() {
        return payload;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
