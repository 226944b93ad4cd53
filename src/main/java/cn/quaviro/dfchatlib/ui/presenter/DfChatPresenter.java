/*
 * Presenter of the chat home. login asks the IM server to log in with the stored token, saves the
 * returned role, industry and page addresses in SpChat, and starts the MimcManager connection; for
 * customer-service accounts it then loads the reception data. Each request passes its Disposable
 * to addSubscription, so detachView disposes it. Every view callback first checks isViewAttached,
 * because responses can arrive after the screen is gone. initData and onRefreshBusOrganization
 * hand their refreshing work to DfChatModel.
 */
package cn.quaviro.dfchatlib.ui.presenter;

import android.content.Context;

import cn.quaviro.dfchatlib.mimc.MimcManager;
import cn.quaviro.dfchatlib.sp.SpChat;
import cn.quaviro.dfchatlib.ui.base.BasePresenter;
import cn.quaviro.dfchatlib.ui.model.DfChatModel;
import cn.quaviro.dfchatlib.ui.view.IDfChatView;
import cn.quaviro.netlibrary.http.bean.obtain.BusMenusPermissionObtain;
import cn.quaviro.netlibrary.http.bean.obtain.ImLoginObtain;
import cn.quaviro.netlibrary.http.bean.obtain.kf.ReceptionObtain;
import cn.quaviro.netlibrary.http.retrofit.DfChatHttpCall;
import cn.quaviro.netlibrary.http.rxjava.observable.ResultTransformer;
import cn.quaviro.netlibrary.http.rxjava.observer.BaseObserver;

import io.reactivex.disposables.Disposable;

/**
 * The chat home's logic: the IM login (customer-service role and reception state; it starts the
 * IM connection, MimcManager), the contact
 * and industry data, the menu permissions and the reception status.
 */
public class DfChatPresenter extends BasePresenter<IDfChatView> {
    private final DfChatModel model = new DfChatModel();

    public DfChatPresenter(Context context) {
        super(context);
    }

    /** Refreshes the industry accounts (once per version), friends and customers. */
    public void initData() {
        // The industry accounts are fetched only while the stored version is below 1; from version
        // 1 on, this step is skipped.
        if (SpChat.getDfChatIndustryVersion() < 1) {
            model.getOrSaveIndustryAccount();
        }
        model.onRefreshFriend();
        model.onRefreshCustomers();
    }

    /**
     * Logs in to the IM server, keeps the account's industry and chat page addresses, and tells
     * the view whether it worked and the account's role.
     */
    public void login() {
        DfChatHttpCall.getIMApiService().imLogin(SpChat.getToken())
                .compose(ResultTransformer.<ImLoginObtain>transformer())
                .subscribe(new BaseObserver<ImLoginObtain>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so that detachView disposes the request if the screen closes
                        // first.
                        addSubscription(d);
                    }

                    @Override
                    protected void onSuccess(ImLoginObtain obtain) {
                        // Saved before the view check, so the settings are stored and the IM
                        // connection starts even when no screen is attached.
                        SpChat.setKeFu(obtain.isKeFu());
                        SpChat.setAccountIndustryId(obtain.getIndustryId());
                        SpChat.setH5RepoUrl(obtain.getH5RepoUrl());
                        SpChat.setH5WordUrl(obtain.getH5WorkUrl());
                        // Connects to the IM service with the account taken from the login
                        // response.
                        MimcManager.getInstance().login(obtain.getAccount());
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().loginState(true, obtain.isKeFu());
                        // Only customer-service accounts get the reception switch state and the
                        // reception data request.
                        if (obtain.isKeFu()) {
                            getView().setReceptionState(obtain.isReception());
                            loadReception();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isViewAttached()) {
                            // On failure the view gets the role saved by an earlier successful
                            // login, since this response carries none.
                            getView().loginState(false, SpChat.getKeFu());
                        }
                    }
                });
    }

    /**
     * Fetches reception data and hands it to the view if it is still attached; login calls this
     * only after a customer-service login.
     */
    private void loadReception() {
        DfChatHttpCall.getIMApiService().getReception(SpChat.getToken())
                .compose(ResultTransformer.<ReceptionObtain>transformer())
                .subscribe(new BaseObserver<ReceptionObtain>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    protected void onSuccess(ReceptionObtain obtain) {
                        if (isViewAttached()) {
                            getView().onReceptionData(obtain);
                        }
                    }
                });
    }

    /** Stores which chat menus (knowledge base, notices, work orders) the account may use. */
    public void getBusMenusPermission() {
        DfChatHttpCall.getIMApiService().getBusMenusPermission(SpChat.getToken())
                .compose(ResultTransformer.<BusMenusPermissionObtain>transformer())
                .subscribe(new BaseObserver<BusMenusPermissionObtain>(false) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    protected void onSuccess(BusMenusPermissionObtain obtain) {
                        // The three flags go only to SpChat; the view is not told.
                        SpChat.setPermissionKnowledgeBase(obtain.isKnowledgeBase());
                        SpChat.setPermissionNotice(obtain.isNotice());
                        SpChat.setPermissionWorkOrder(obtain.isWorkOrder());
                    }
                });
    }

    /** Sets the customer-service reception status (1 receiving, 0 paused). */
    public void receptionStatus(final int status) {
        if (isViewAttached()) {
            // The loading indicator is closed on both outcomes, in onComplete and in onError.
            getView().showLoading("");
        }
        DfChatHttpCall.getIMApiService().setReceptionStatus(SpChat.getToken(), status)
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    // The response body is ignored; onComplete does the work once the request ends
                    // without error.
                    @Override
                    protected void onSuccess(Object o) {
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().dismissLoading();
                            // The state shown follows the requested status: 1 gives true, and 0 or
                            // any other value gives false.
                            getView().setReceptionState(status == 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the switch keeps its old state and only the loading indicator
                        // is closed.
                        if (isViewAttached()) {
                            getView().dismissLoading();
                        }
                    }
                });
    }

    public void onRefreshBusOrganization() {
        model.onRefreshBusOrganization();
    }
}
