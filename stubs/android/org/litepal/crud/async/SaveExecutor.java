// Stand-in for LitePal (org.litepal, not served): an async save.
package org.litepal.crud.async;

import org.litepal.crud.callback.SaveCallback;

import java.util.concurrent.Callable;

public class SaveExecutor extends AsyncExecutor<Boolean> {
    public SaveExecutor(Callable<Boolean> work) {
        super(work);
    }

    /**
     * Runs on one shared worker thread, unlike LitePal's new thread per call.
     */
    public void listen(final SaveCallback callback) {
        start(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) {
                if (callback != null) {
                    callback.onFinish(result != null && result);
                }
            }
        });
    }
}
