package cn.quaviro.dfchatlib.service.handle.impl;

/**
 * Told how an incoming IM message was handled: whether the user was notified and whether it was
 * stored.
 */
public interface OnMsgHandleListener {
    void onCall(boolean notify, boolean saved);
}
