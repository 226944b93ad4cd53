/*
 * Holds one ERP module's display data as a mutable, serializable record. Each field starts as 0 or
 * null and changes only through its setter, which stores the given value as is.
 */
package com.gt.magicbox.bean.v2;

import java.io.Serializable;
import java.util.List;

/**
 * An ERP module as the detail page shows it: logo, names, version, what changed and screenshots.
 */
public class ErpBean implements Serializable {
    /**
     * A long, and 0 until setErpModel is called.
     */
    private long erpModel;
    private String modelName;
    private String subTitle;
    private String logoUrl;
    private String version;
    private String updateDescribe;
    private List<String> photoList;

    public long getErpModel() {
        return erpModel;
    }

    public void setErpModel(long erpModel) {
        this.erpModel = erpModel;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpdateDescribe() {
        return updateDescribe;
    }

    public void setUpdateDescribe(String updateDescribe) {
        this.updateDescribe = updateDescribe;
    }

    /**
     * Returns the same list reference that was stored, not a copy, so a caller who changes it also
     * changes this bean. Null until setPhotoList is called.
     */
    public List<String> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<String> photoList) {
        this.photoList = photoList;
    }
}
