/*
 * Holds the display data for one bottom tab: its label, animation JSON string, fragment key and
 * two drawable ids for the unselected and selected states. The constructor that takes a TAB fills
 * every field from a switch on that tab. The no-argument constructor plus setters lets callers
 * fill the fields by hand instead. The MESSAGE and WORK_BENCH choices also depend on the global
 * product setting and the chat-branch flag.
 */
package com.gt.magicbox.bean;

import com.gt.magicbox.Constant;
import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseConstant;
import com.gt.magicbox.base.MyApplication;

public class TabItemBean {
    private TAB tab;
    private String tabName;
    /**
     * For MESSAGE outside the chat branch this is the literal "message.json"; every other case
     * reads it from a string resource.
     */
    private String animJson;
    /**
     * Holds short keys such as "crm" or "me", or "DfChatFragment" on the chat branch, rather than
     * full class names.
     */
    private String fragmentClassName;
    /**
     * Drawable resource ids; both stay 0 when the no-argument constructor is used and no setter is
     * called.
     */
    private int iconNormal;
    private int iconSelect;

    public TabItemBean() {
    }

    public TAB getTab() {
        return tab;
    }

    public void setTab(TAB tab) {
        this.tab = tab;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getAnimJson() {
        return animJson;
    }

    public void setAnimJson(String animJson) {
        this.animJson = animJson;
    }

    public String getFragmentClassName() {
        return fragmentClassName;
    }

    public void setFragmentClassName(String fragmentClassName) {
        this.fragmentClassName = fragmentClassName;
    }

    public int getIconNormal() {
        return iconNormal;
    }

    public void setIconNormal(int iconNormal) {
        this.iconNormal = iconNormal;
    }

    public int getIconSelect() {
        return iconSelect;
    }

    public void setIconSelect(int iconSelect) {
        this.iconSelect = iconSelect;
    }

    /**
     * tab must be non-null, because switching on a null enum throws NullPointerException. The
     * application context must already be available when this runs.
     */
    public TabItemBean(TAB tab) {
        super();
        this.tab = tab;
        switch (tab) {
            case ORDER_CENTER:
                //看板tab
                tabName = "看板";
                animJson = MyApplication.getAppContext().getString(R.string.tab_order_center_json);
                fragmentClassName = "order-center";
                iconNormal = R.drawable.wz_order_center_unselect;
                iconSelect = R.drawable.wz_order_center_select;
                break;
            case CRM:
                //crm tab
                tabName = "CRM";
                animJson = MyApplication.getAppContext().getString(R.string.tab_crm_json);
                fragmentClassName = "crm";
                iconNormal = R.drawable.wz_crm_unselect;
                iconSelect = R.drawable.wz_crm_select;
                break;
            case MESSAGE:
                //消息tab
                tabName = BaseConstant.isDfChatBranch() ? MyApplication.getAppContext().getString(R.string.chat_name) : "消息";
                animJson = BaseConstant.isDfChatBranch() ? MyApplication.getAppContext().getString(R.string.tab_chat_json) : "message" +
                        ".json";
                fragmentClassName = BaseConstant.isDfChatBranch() ? "DfChatFragment" : "message";
                // The product check wins over the chat branch. For example, a product other than
                // PRODUCTS[4] on the chat branch gets the lottie chat icons, while PRODUCTS[4]
                // gets the wz message icons even on the chat branch.
                iconNormal = Constant.product.equals(BaseConstant.PRODUCTS[4]) ? R.drawable.wz_message_unselect : (BaseConstant
                        .isDfChatBranch() ? R.drawable
                        .main_lottie_icon_chat_unselect : R.drawable.wz_message_unselect);
                iconSelect = Constant.product.equals(BaseConstant.PRODUCTS[4]) ? R.drawable.wz_message_select : (BaseConstant.isDfChatBranch() ?
                        R.drawable
                        .main_lottie_icon_chat_select : R.drawable.wz_message_select);
                break;
            case WORK_BENCH:
                //工作台tab
                tabName = "工作台";
                fragmentClassName = "work-bench";
                animJson = MyApplication.getAppContext().getString(R.string.tab_workbench_json);
                // PRODUCTS[4] uses the wz workbench icons; every other product uses the lottie
                // work icons.
                iconNormal = Constant.product.equals(BaseConstant.PRODUCTS[4]) ? R.drawable.wz_workbench_unselect : R.drawable.main_lottie_icon_work_unselect;
                iconSelect = Constant.product.equals(BaseConstant.PRODUCTS[4]) ? R.drawable.wz_workbench_select : R.drawable.main_lottie_icon_work_select;
                break;
            case ME:
                //我的tab
                tabName = "我的";
                fragmentClassName = "me";
                animJson = MyApplication.getAppContext().getString(R.string.tab_me_json);
                iconNormal = R.drawable.wz_me_unselect;
                iconSelect = R.drawable.wz_me_select;
                break;
        }

    }

    /**
     * Each constant has a case in the constructor. A constant added here without a case would get
     * only its tab field set.
     */
    public enum TAB {
        CRM, MESSAGE, WORK_BENCH, ORDER_CENTER, ME
    }
}
