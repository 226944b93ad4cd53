/*
 * Holds one ERP application entry as a Serializable bean: the server-side fields are plain get/set
 * pairs, while three extra flags are kept locally and start with saving the web view on, local
 * resources off and the test address off. The static transform builds an entry from a
 * WorkbenchIndexBean.ErpDataBean, so code holding workbench data can feed it to anything written
 * against this type. Apart from transform, no method reads or changes more than the one field it
 * is named after.
 */
package com.gt.magicbox.bean;

import java.io.Serializable;

public class AppErpListBean implements Serializable {
    /**
     * id : 1
     * name : 生鲜
     * proUrl : null
     * themeColor : #ffffff
     * themeGradient : #72b5df,#43aced
     * erpDescribe : saber
     * isOk : null
     * sort : 1
     * h5Sort : null
     * erpModel : 1
     */

    private long id;
    private String name;
    private String logoUrl;
    private String moreUrl;
    /**
     * Typed Object rather than String, so whoever reads proUrl or h5Sort has to check the runtime
     * type before using the value; transform never sets either, so entries it builds leave both
     * null.
     */
    private Object proUrl;
    private String themeColor;
    private String themeGradient;
    private String erpDescribe;
    /**
     * Primitive int, so a bean whose isOk or sort was never set reads 0 rather than null; entries
     * built by transform always have 0 here, as with id and appVersionCode.
     */
    private int isOk;
    private int sort;
    private Object h5Sort;
    private String erpModel;
    private String assessUrl;
    private String apkUrl;
    private String remarks;
    private int appVersionCode;
    private String nickName;
    private String routeUrl;

    //本地的，webView是否在关闭界面需要保存
    private boolean isNeedSaveWebView = true;

    //本地的，是否使用原生页面资源
    private boolean isLocalRes = false;

    //本地的， 是否使用测试地址
    private boolean isDebugTest = false;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public Object getProUrl() {
        return proUrl;
    }

    public void setProUrl(Object proUrl) {
        this.proUrl = proUrl;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public String getThemeGradient() {
        return themeGradient;
    }

    public void setThemeGradient(String themeGradient) {
        this.themeGradient = themeGradient;
    }

    public String getErpDescribe() {
        return erpDescribe;
    }

    public void setErpDescribe(String erpDescribe) {
        this.erpDescribe = erpDescribe;
    }

    public int getIsOk() {
        return isOk;
    }

    public void setIsOk(int isOk) {
        this.isOk = isOk;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public Object getH5Sort() {
        return h5Sort;
    }

    public void setH5Sort(Object h5Sort) {
        this.h5Sort = h5Sort;
    }

    public String getErpModel() {
        return erpModel;
    }

    public void setErpModel(String erpModel) {
        this.erpModel = erpModel;
    }

    public boolean isLocalRes() {
        return isLocalRes;
    }

    public void setLocalRes(boolean localRes) {
        isLocalRes = localRes;
    }

    public boolean isNeedSaveWebView() {
        return isNeedSaveWebView;
    }

    public void setNeedSaveWebView(boolean needSaveWebView) {
        isNeedSaveWebView = needSaveWebView;
    }

    public String getAssessUrl() {
        return assessUrl;
    }

    public void setAssessUrl(String assessUrl) {
        this.assessUrl = assessUrl;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public boolean isDebugTest() {
        return isDebugTest;
    }

    public void setDebugTest(boolean debugTest) {
        isDebugTest = debugTest;
    }


    /**
     * Maps workbench ERP data onto a fresh entry and returns null for null input. Only eight
     * fields are copied, with ErpName going to name; id, sort, isOk and appVersionCode stay 0,
     * proUrl, apkUrl, routeUrl, nickName and remarks stay null, and the three local flags keep
     * their defaults.
     */
    public static AppErpListBean transform(WorkbenchIndexBean.ErpDataBean one) {
        if (one == null) {
            return null;
        }
        AppErpListBean appErpListBean = new AppErpListBean();
        appErpListBean.setThemeGradient(one.getThemeGradient());
        appErpListBean.setName(one.getErpName());
        appErpListBean.setErpDescribe(one.getErpDescribe());
        appErpListBean.setThemeColor(one.getThemeColor());
        // erpModel is stored as text here, so String.valueOf turns whatever the source returns
        // into its string form; for example a model of 1 becomes "1".
        appErpListBean.setErpModel(String.valueOf(one.getErpModel()));
        appErpListBean.setMoreUrl(one.getMoreUrl());
        appErpListBean.setLogoUrl(one.getLogoUrl());
        appErpListBean.setAssessUrl(one.getAssessUrl());
        return appErpListBean;
    }

}
