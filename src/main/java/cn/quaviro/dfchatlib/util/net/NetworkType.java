package cn.quaviro.dfchatlib.util.net;

/**
 * The kind of network the device is connected to.
 */
public enum NetworkType {
    WIFI, MOBILE, OTHER
}
