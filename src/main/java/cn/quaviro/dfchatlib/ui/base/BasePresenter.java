package cn.quaviro.dfchatlib.ui.base;

import android.app.Activity;
import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter of a chat screen: holds its context (an Activity when it is one), its view while
 * attached, and the calls it started, which are disposed when the view goes.
 */
public class BasePresenter<V> {
    protected Context mContext;
    protected Activity mActivity;
    private V view;
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public BasePresenter(Context context) {
        mContext = context;
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        subscriptions.clear();
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public void addSubscription(Disposable disposable) {
        subscriptions.add(disposable);
    }
}
