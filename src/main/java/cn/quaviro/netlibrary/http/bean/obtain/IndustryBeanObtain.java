/*
 * Holds one industry entry as plain mutable fields, each with a getter and setter and no
 * validation. Until a setter or a deserializer fills them, the strings are null and the ints are
 * 0.
 */
package cn.quaviro.netlibrary.http.bean.obtain;

/**
 * @本类描述：行业
 */
public class IndustryBeanObtain {
    private String projectDesc;
    private String logoUrl;
    private int erpModel;
    private int projectTag;
    /**
     * Kept as an int rather than a boolean, so any integer value is stored unchanged.
     */
    private int isShow;

    public String getProjectDesc() {
        return projectDesc;
    }

    public void setProjectDesc(String projectDesc) {
        this.projectDesc = projectDesc;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getErpModel() {
        return erpModel;
    }

    public void setErpModel(int erpModel) {
        this.erpModel = erpModel;
    }

    public int getProjectTag() {
        return projectTag;
    }

    public void setProjectTag(int projectTag) {
        this.projectTag = projectTag;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
