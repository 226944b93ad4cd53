// Stand-in for LitePal (org.litepal, not served): an async single-row find.
package org.litepal.crud.async;

import org.litepal.crud.callback.FindCallback;

import java.util.concurrent.Callable;

public class FindExecutor<T> extends AsyncExecutor<T> {
    public FindExecutor(Callable<T> work) {
        super(work);
    }

    /**
     * Runs on one shared worker thread, unlike LitePal's new thread per call.
     */
    public void listen(final FindCallback<T> callback) {
        start(new Consumer<T>() {
            @Override
            public void accept(T result) {
                if (callback != null) {
                    callback.onFinish(result);
                }
            }
        });
    }
}
