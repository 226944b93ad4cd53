package cn.quaviro.dfchatlib.model;

import cn.quaviro.dfchatlib.db.model.ConversationDataBean;

import java.util.List;

/**
 * The conversation list: its rows (sticky ones first) and how many are sticky.
 */
public class ConvData {
    private int stickyCounts;
    private List<ConversationDataBean> beanList;

    public int getStickyCounts() {
        return stickyCounts;
    }

    public void setStickyCounts(int stickyCounts) {
        this.stickyCounts = stickyCounts;
    }

    public List<ConversationDataBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<ConversationDataBean> beanList) {
        this.beanList = beanList;
    }
}
