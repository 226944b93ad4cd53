// Stand-in for LitePal (org.litepal, not served): an async update or delete.
package org.litepal.crud.async;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

import java.util.concurrent.Callable;

public class UpdateOrDeleteExecutor extends AsyncExecutor<Integer> {
    public UpdateOrDeleteExecutor(Callable<Integer> work) {
        super(work);
    }

    /**
     * Runs on one shared worker thread, unlike LitePal's new thread per call.
     */
    public void listen(final UpdateOrDeleteCallback callback) {
        start(new Consumer<Integer>() {
            @Override
            public void accept(Integer result) {
                if (callback != null) {
                    callback.onFinish(result == null ? 0 : result);
                }
            }
        });
    }
}
