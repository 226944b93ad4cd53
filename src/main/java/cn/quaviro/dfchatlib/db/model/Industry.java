package cn.quaviro.dfchatlib.db.model;

import cn.quaviro.netlibrary.http.bean.obtain.IndustryBeanObtain;

import org.litepal.crud.LitePalSupport;

/**
 * An industry ("push ERP") account shown in the conversation list; its account is
 * "88888888888" + projectTag, the key its conversation row uses.
 */
public class Industry extends LitePalSupport {
    public static final String ACCOUNT_PREFIX = "88888888888";

    private String account;
    private String name;
    private String logoUrl;
    private int erpModel;
    private int projectTag;

    public Industry() {
    }

    public Industry(IndustryBeanObtain obtain) {
        projectTag = obtain.getProjectTag();
        account = ACCOUNT_PREFIX + projectTag;
        name = obtain.getProjectDesc();
        logoUrl = obtain.getLogoUrl();
        erpModel = obtain.getErpModel();
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getProjectTag() {
        return projectTag;
    }
}
