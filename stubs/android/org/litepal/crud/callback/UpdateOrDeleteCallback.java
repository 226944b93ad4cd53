// Stand-in for LitePal (org.litepal, not served): the callback of an async operation.
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
