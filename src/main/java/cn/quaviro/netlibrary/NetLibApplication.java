package cn.quaviro.netlibrary;

import android.app.Application;
import android.content.Context;

/**
 * The network library's settings from the host app: its context, the backend environment (0 test,
 * 1 pre-release, 2 production) and the app backend's base URL; the IM server's base URL follows
 * the environment.
 */
public class NetLibApplication {
    private static final NetLibApplication INSTANCE = new NetLibApplication();
    private static final String[] IM_BASE_URLS = {null, "https://pre.im.example/", "https://im.example/"};

    public String YJ_BASE_URL = "";
    public int ENV;
    private Application application;

    private NetLibApplication() {
    }

    public static NetLibApplication getInstance() {
        return INSTANCE;
    }

    public void init(Application application, int env, String yjBaseUrl) {
        this.application = application;
        this.ENV = env;
        this.YJ_BASE_URL = yjBaseUrl;
    }

    /** The IM server; in the test environment the backend stand-in serves it too. */
    public String IM_BASE_URL() {
        String url = ENV >= 0 && ENV < IM_BASE_URLS.length ? IM_BASE_URLS[ENV] : null;
        return url == null ? YJ_BASE_URL : url;
    }

    public Context getAppContext() {
        return application;
    }
}
