package com.gt.magicbox.utils;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

/**
 * Builds the address of one of the app's web pages: the page's URL with the login token and
 * extra "key=value" arguments appended as query arguments.
 */
public class H5UrlBuilder {
    private final String resultUrl;

    private H5UrlBuilder(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    /** Appends "arg" ("key=value") to url, after '?' or '&' as the url needs. */
    public static String append(String url, String arg) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(arg)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + arg;
    }

    public static class Builder {
        private final String url;
        private boolean appendToken;
        private final StringBuilder extraArgs = new StringBuilder();

        public Builder(String url) {
            this.url = url;
        }

        public Builder setAppendToken(boolean appendToken) {
            this.appendToken = appendToken;
            return this;
        }

        public Builder setExtraArg(String arg) {
            if (!TextUtils.isEmpty(arg)) {
                if (extraArgs.length() > 0) {
                    extraArgs.append('&');
                }
                extraArgs.append(arg);
            }
            return this;
        }

        public H5UrlBuilder build() {
            String result = url == null ? "" : url;
            if (appendToken) {
                result = append(result, "token=" + Hawk.get("token", ""));
            }
            result = append(result, extraArgs.toString());
            return new H5UrlBuilder(result);
        }
    }
}
