package cn.quaviro.dfchatlib.ui.impl;

/**
 * Told when the customers have been reloaded (success, and an error when there was one).
 */
public interface OnReloadCustomersListener {
    void call(boolean success, Throwable error);
}
