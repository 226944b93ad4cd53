/*
 * Wraps a chain so that a LoadingProgressDialog appears over the foreground activity when the
 * chain is subscribed. The dialog is dismissed when the chain completes, fails or is disposed.
 */
package com.gt.magicbox.http.rxjava.observable;

import android.app.Activity;

import com.gt.magicbox.utils.commonutil.AppManager;
import com.gt.magicbox.widget.LoadingProgressDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * Shows a loading dialog over the current activity while the call runs.
 */
public class DialogTransformer {

    public <T> ObservableTransformer<T, T> transformer() {
        return new ObservableTransformer<T, T>() {
            // There is one field per transformer() call, so apply the returned transformer to a
            // single chain; a second chain would overwrite the reference and leave the first
            // dialog undismissed.
            private LoadingProgressDialog dialog;

            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // The subscribeOn(mainThread) below makes the subscription, and so the dialog's
                // creation, run on the main thread, while Retrofit's io scheduler still runs the
                // request itself.
                return upstream.doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        Activity activity = AppManager.getInstance().currentActivity();
                        // A missing or finishing activity gets no dialog, and dialog then stays
                        // null, which the check in doFinally covers.
                        if (activity != null && !activity.isFinishing()) {
                            dialog = new LoadingProgressDialog(activity);
                            dialog.show();
                        }
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).doFinally(new Action() {
                    @Override
                    public void run() {
                        // This runs on the thread that ends or disposes the chain, so placing the
                        // transformer after ResultTransformer's observeOn keeps it on the main
                        // thread.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        };
    }
}
