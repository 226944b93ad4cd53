package cn.quaviro.dfchatlib.app;

import android.app.Application;
import android.content.Context;

import cn.quaviro.netlibrary.NetLibApplication;

import org.litepal.LitePal;

/**
 * The chat library's hold on the host app: its context, the name it shows for the chat, and the
 * backend environment and base URL the host runs against.
 */
public class DfChatLibApp {
    private static final DfChatLibApp INSTANCE = new DfChatLibApp();

    private Application application;
    private String chatName;
    private int env;
    private String baseUrl;

    private DfChatLibApp() {
    }

    public static DfChatLibApp getInstance() {
        return INSTANCE;
    }

    public void initNetParam(Application application, String chatName, int env, String baseUrl) {
        this.application = application;
        this.chatName = chatName;
        this.env = env;
        this.baseUrl = baseUrl;
        NetLibApplication.getInstance().init(application, env, baseUrl);
        LitePal.initialize(application);
    }

    public Context getAppContext() {
        return application;
    }
}
