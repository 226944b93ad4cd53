// Stand-in for LitePal (org.litepal, not served): the callback of an async operation.
package org.litepal.crud.callback;

public interface FindCallback<T> {
    void onFinish(T t);
}
