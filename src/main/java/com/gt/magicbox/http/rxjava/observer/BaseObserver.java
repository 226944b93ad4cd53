package com.gt.magicbox.http.rxjava.observer;

import com.gt.magicbox.http.ErrorHelper;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.utils.commonutil.ToastUtil;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a backend call: a value goes to onSuccess, a failure answer to onFailure (which
 * shows its message unless built with false), any other error to ErrorHelper.
 */
public abstract class BaseObserver<T> implements Observer<T> {
    private final boolean showFailureToast;

    public BaseObserver() {
        this(true);
    }

    public BaseObserver(boolean showFailureToast) {
        this.showFailureToast = showFailureToast;
    }

    protected abstract void onSuccess(T t);

    protected void onFailure(int code, String message) {
        if (showFailureToast && !TextUtils.isEmpty(message)) {
            ToastUtil.getInstance().showToast(message);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ResultTransformer.ServerException) {
            onFailure(((ResultTransformer.ServerException) e).code, e.getMessage());
        } else {
            ErrorHelper.handlerErrorMessage(e);
        }
    }

    @Override
    public void onComplete() {
    }
}
