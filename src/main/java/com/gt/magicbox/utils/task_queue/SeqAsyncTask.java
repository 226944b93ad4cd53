package com.gt.magicbox.utils.task_queue;

import android.content.Context;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One step of an {@link RxJavaBasedTaskQueue}: its action gets an emitter and ends the step with
 * onComplete (or onError). The action runs on the main thread when onMainThread is set (it builds
 * views), else on an I/O thread.
 */
public class SeqAsyncTask {
    private final Context context;
    private final boolean onMainThread;
    private final OnActionListener listener;

    public interface OnActionListener {
        void onAction(ObservableEmitter<Void> emitter, int taskIndex);
    }

    public SeqAsyncTask(Context context, boolean onMainThread, OnActionListener listener) {
        this.context = context;
        this.onMainThread = onMainThread;
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }

    Completable toCompletable(final int taskIndex) {
        return Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) {
                listener.onAction(emitter, taskIndex);
            }
        }).subscribeOn(onMainThread ? AndroidSchedulers.mainThread() : Schedulers.io()).ignoreElements();
    }
}
