package com.gt.magicbox.utils.task_queue;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * Runs tasks one after another in the order they are added: a task starts when the one before it
 * has ended (a failed task does not stop the ones after it).
 */
public class RxJavaBasedTaskQueue {
    private final CompositeDisposable running = new CompositeDisposable();
    private Completable tail = Completable.complete();
    private int count;

    /**
     * Queues the task and starts it when its turn comes; the result emits the task's index
     * (0-based) on the main thread when it ends, or its error.
     */
    public synchronized Observable<Integer> addTask(SeqAsyncTask task) {
        final int index = count++;
        Completable step = tail.andThen(task.toCompletable(index))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable upstream) {
                        running.add(upstream);
                    }
                }).cache();
        tail = step.onErrorComplete();
        running.add(step.subscribe(new Action() {
            @Override
            public void run() {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        }));
        return step.andThen(Observable.just(index)).observeOn(AndroidSchedulers.mainThread());
    }

    /** Number of tasks added so far. */
    public synchronized int size() {
        return count;
    }

    /** Stops the queue: tasks not yet ended are dropped. */
    public synchronized void destroy() {
        running.dispose();
    }
}
