package cn.quaviro.dfchatlib.ui.model;

import cn.quaviro.dfchatlib.sp.SpChat;
import cn.quaviro.dfchatlib.util.HttpErrorHelper;
import cn.quaviro.netlibrary.http.bean.obtain.UserInfoObtain;
import cn.quaviro.netlibrary.http.retrofit.DfChatHttpCall;
import cn.quaviro.netlibrary.http.rxjava.observable.ResultTransformer;
import cn.quaviro.netlibrary.http.rxjava.observer.BaseObserver;

import java.util.List;
import java.util.TreeMap;

/**
 * IM users on the IM server: found by account or phone, and asked to be friends. A failure is
 * shown to the user (HttpErrorHelper).
 */
public class UserInfoModel {
    public interface OnUsers {
        void onUsers(List<UserInfoObtain> users);
    }

    /** The users whose IM account or phone is keyword. */
    public void search(String keyword, final OnUsers callback) {
        DfChatHttpCall.getIMApiService().searchUser(SpChat.getToken(), keyword)
                .compose(ResultTransformer.<List<UserInfoObtain>>transformer())
                .subscribe(new BaseObserver<List<UserInfoObtain>>() {
                    @Override
                    protected void onSuccess(List<UserInfoObtain> users) {
                        callback.onUsers(users);
                    }

                    @Override
                    public void onError(Throwable e) {
                        HttpErrorHelper.onError(e);
                    }
                });
    }

    /** Sends account a friend request (its answer comes as an IM message); sent runs once it is. */
    public void addFriend(String account, final Runnable sent) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("account", account);
        params.put("message", SpChat.getAccountName());
        DfChatHttpCall.getIMApiService().addFriend(SpChat.getToken(), params)
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    protected void onSuccess(Object o) {
                    }

                    @Override
                    public void onComplete() {
                        sent.run();
                    }

                    @Override
                    public void onError(Throwable e) {
                        HttpErrorHelper.onError(e);
                    }
                });
    }
}
