// Stand-in for LitePal (org.litepal, not served): the callback of an async operation.
package org.litepal.crud.callback;

public interface SaveCallback {
    void onFinish(boolean success);
}
