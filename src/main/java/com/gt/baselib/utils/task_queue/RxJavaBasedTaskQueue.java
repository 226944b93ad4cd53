package com.gt.baselib.utils.task_queue;

import io.reactivex.Observable;
import io.reactivex.functions.Action;

/**
 * The app's queue ({@link com.gt.magicbox.utils.task_queue.RxJavaBasedTaskQueue}) for the chat
 * library: a task's stream only ends, and the listener hears when no added task is left running.
 */
public class RxJavaBasedTaskQueue extends com.gt.magicbox.utils.task_queue.RxJavaBasedTaskQueue {
    private int running;
    private OnCompleteListener onCompleteListener;

    public interface OnCompleteListener {
        void onComplete();
    }

    public synchronized Observable<Void> addTask(SeqAsyncTask task) {
        running++;
        return super.addTask(task).ignoreElements().doFinally(new Action() {
            @Override
            public void run() {
                taskEnded();
            }
        }).toObservable();
    }

    private void taskEnded() {
        OnCompleteListener listener;
        synchronized (this) {
            listener = --running == 0 ? onCompleteListener : null;
        }
        if (listener != null) {
            listener.onComplete();
        }
    }

    public synchronized void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }
}
