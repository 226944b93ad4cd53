package cn.quaviro.netlibrary.http.rxjava.observer;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a chat library call: a value goes to onSuccess, a failure to onError (logged).
 */
public abstract class BaseObserver<T> implements Observer<T> {
    private final boolean showError;

    public BaseObserver() {
        this(true);
    }

    public BaseObserver(boolean showError) {
        this.showError = showError;
    }

    protected abstract void onSuccess(T t);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (showError) {
            Log.e("DfChatHttp", String.valueOf(e), e);
        }
    }

    @Override
    public void onComplete() {
    }
}
