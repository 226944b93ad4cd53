/*
 * Snapshot of device and app details, gathered once in the constructor from AppUtils and
 * BaseDeviceInfo. Nothing refreshes the fields afterwards, so the network value reflects the state
 * at construction unless a setter changes it.
 */
package cn.quaviro.netlibrary.http.retrofit;

import android.content.Context;

import cn.quaviro.netlibrary.utils.AppUtils;

import com.gt.baselib.utils.BaseDeviceInfo;

/**
 * <pre>
 *     desc   : 参数实体类
 * </pre>
 */
public class HttpPermissionBean {

    private String type;//系统类型
    private String sysVersion;//系统版本
    private String appVersion;//app版本
    private int eqType;     //证明是安卓还是IOS
    private int oem;
    private int network;    //网络类型
    private String device;  //设备名称
    private String eqCode;  //ID

    /**
     * Only oem comes from the caller; type and eqType are fixed to "Android" and 1, and the rest
     * are read from the device.
     */
    public HttpPermissionBean(Context context, int oEM) {
        oem = oEM;
        type = "Android";
        eqType = 1;
        sysVersion = AppUtils.getSystemVersion();
        // If getVersionName returns a null reference, String.valueOf stores the text "null".
        appVersion = String.valueOf(AppUtils.getVersionName(context));
        network = AppUtils.getNetworkState(context);
        // Brand and model are joined by one space, e.g. brand "X" and model "Y" give "X Y".
        device = AppUtils.getDeviceBrand() + " " + AppUtils.getSystemModel();
        eqCode =  BaseDeviceInfo.getDeviceUniqueID(context);
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public int getEqType() {
        return eqType;
    }

    public void setEqType(int eqType) {
        this.eqType = eqType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getOem() {
        return oem;
    }

    public void setOem(int oem) {
        this.oem = oem;
    }

    public int getNetwork() {
        return network;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getEqCode() {
        return eqCode;
    }

    public void setEqCode(String eqCode) {
        this.eqCode = eqCode;
    }
}
