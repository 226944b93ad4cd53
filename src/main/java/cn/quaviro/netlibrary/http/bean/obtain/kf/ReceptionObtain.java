package cn.quaviro.netlibrary.http.bean.obtain.kf;

/**
 * The customer-service counters: customers in reception, waiting in line, and passed on.
 */
public class ReceptionObtain {
    private int receptionNum;
    private int lineUpNum;
    private int passOnNum;

    public int getReceptionNum() {
        return receptionNum;
    }

    public int getLineUpNum() {
        return lineUpNum;
    }

    public int getPassOnNum() {
        return passOnNum;
    }
}
