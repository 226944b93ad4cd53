/*
 * Calls the chat home's presenter makes to show login and reception state, show reception data,
 * show or hide the loading dialog, and reach the loading header.
 */
package cn.quaviro.dfchatlib.ui.view;

import cn.quaviro.dfchatlib.widget.LoadingHeadView;
import cn.quaviro.netlibrary.http.bean.obtain.kf.ReceptionObtain;

/**
 * The chat home as its presenter sees it.
 */
public interface IDfChatView {
    LoadingHeadView getLoadView();

    void loginState(boolean isLogin, boolean isKeFu);

    void onReceptionData(ReceptionObtain data);

    void setReceptionState(boolean isReception);

    void showLoading(String msg);

    void dismissLoading();
}
