// Stand-in for LitePal (org.litepal, not served): runs database work on LitePal's own background
// thread and hands the result to the listener on the main thread, as LitePal does.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncExecutor<R> {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Callable<R> work;

    protected AsyncExecutor(Callable<R> work) {
        this.work = work;
    }

    protected void start(final Consumer<R> listener) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                final R result;
                try {
                    result = work.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                if (listener != null) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.accept(result);
                        }
                    });
                }
            }
        });
    }

    protected interface Consumer<R> {
        void accept(R result);
    }
}
