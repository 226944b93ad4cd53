package cn.quaviro.dfchatlib.notice;

/**
 * A customer-service event: 0 reception ended, 1 line-up count, 2 passed-on count, 3 counters
 * changed (message), 4 fan timed out, 5 customer-service role (flag), 6 reception state (flag),
 * 7 reception count.
 */
public class KFReceptionBean {
    private final int receptionAction;
    private int num;
    private String message;
    private boolean flag;

    public KFReceptionBean(int receptionAction) {
        this.receptionAction = receptionAction;
    }

    public KFReceptionBean(int receptionAction, String message) {
        this.receptionAction = receptionAction;
        this.message = message;
    }

    public KFReceptionBean(int receptionAction, boolean flag) {
        this.receptionAction = receptionAction;
        this.flag = flag;
    }

    public KFReceptionBean(int receptionAction, int num) {
        this.receptionAction = receptionAction;
        this.num = num;
    }

    public int getReceptionAction() {
        return receptionAction;
    }

    public int getNum() {
        return num;
    }

    public String getMessage() {
        return message;
    }

    public boolean getKeFu() {
        return flag;
    }

    public boolean getReceptionState() {
        return flag;
    }
}
