package cn.quaviro.dfchatlib.util.net;

/**
 * Told when the network comes and goes.
 */
public interface NetStateChangeObserver {
    void onNetConnected(NetworkType networkType);

    void onNetDisconnected();
}
