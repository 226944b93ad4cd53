/*
 * Carries one chat-message event: an operation code, normally one of the constants below, plus an
 * optional target account, message id, progress percent and JSON payload. Each constructor fills a
 * different subset of these, and setters can change any field afterwards.
 */
package cn.quaviro.dfchatlib.notice;

/**
 * 消息交互
 */
public class UpgradeChatMsg {

    //清空消息
    public static final int CHAT_MSG_CLEAR = 1;

    //刷新所有
    public static final int CHAT_MSG_RELOAD = 0;

    //IM消息上传状态
    public static final int CHAT_MSG_UPLOADING = 2;

    //清空房间消息
    public static final int CHAT_MSG_CLEAR_ROOM = 11;

    //已读回调
    public static final int CHAT_MSG_READ_ALL = 99;


    /**
     * Holds whichever code the creator passed; no constructor or setter checks that it matches a
     * constant.
     */
    private int operation;

    private String toAccount;

    private String msgId;

    private int percent;

    private String jsonMsg;

    /**
     * Fields not passed to a constructor keep their Java defaults: null for the strings and 0 for
     * percent.
     */
    public UpgradeChatMsg(int operation) {
        this.operation = operation;
    }

    public UpgradeChatMsg(int operation, String toAccount) {
        this.operation = operation;
        this.toAccount = toAccount;
    }

    /**
     * This is the only constructor that sets jsonMsg. The four-argument form below leaves it null.
     */
    public UpgradeChatMsg(int operation, String toAccount, String msgId,
                          int percent, String jsonMsg) {
        this.operation = operation;
        this.toAccount = toAccount;
        this.msgId = msgId;
        this.percent = percent;
        this.jsonMsg = jsonMsg;
    }

    public UpgradeChatMsg(int operation, String toAccount, String msgId, int percent) {
        this.operation = operation;
        this.toAccount = toAccount;
        this.msgId = msgId;
        this.percent = percent;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public String getToAccount() {
        return toAccount;
    }

    public void setToAccount(String toAccount) {
        this.toAccount = toAccount;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }


    public String getJsonMsg() {
        return jsonMsg;
    }

    public void setJsonMsg(String jsonMsg) {
        this.jsonMsg = jsonMsg;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
