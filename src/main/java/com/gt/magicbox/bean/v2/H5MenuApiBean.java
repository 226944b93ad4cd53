package com.gt.magicbox.bean.v2;

import java.io.Serializable;

/**
 * A menu whose address is a JSON object instead of a URL: which app function it calls
 * (androidApi, iosApi) and the page that gets the result (callbackUrl).
 */
public class H5MenuApiBean implements Serializable {
    private String androidApi;
    private String iosApi;
    private String callbackUrl;

    public String getAndroidApi() {
        return androidApi;
    }

    public String getIosApi() {
        return iosApi;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
