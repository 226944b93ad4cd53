// Stand-in for LitePal (org.litepal, not served): an async find of many rows.
package org.litepal.crud.async;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.List;
import java.util.concurrent.Callable;

public class FindMultiExecutor<T> extends AsyncExecutor<List<T>> {
    public FindMultiExecutor(Callable<List<T>> work) {
        super(work);
    }

    /**
     * Runs on one shared worker thread, unlike LitePal's new thread per call.
     */
    public void listen(final FindMultiCallback<T> callback) {
        start(new Consumer<List<T>>() {
            @Override
            public void accept(List<T> result) {
                if (callback != null) {
                    callback.onFinish(result);
                }
            }
        });
    }
}
