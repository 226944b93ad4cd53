package cn.quaviro.dfchatlib.ui.impl;

/**
 * Receives the result of a local query.
 */
public interface OnQueryDataListener<T> {
    void onSuccess(T data);
}
