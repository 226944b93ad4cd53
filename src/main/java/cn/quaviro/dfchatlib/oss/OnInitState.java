/*
 * Reports whether OSS credential and client setup succeeded or failed.
 */
package cn.quaviro.dfchatlib.oss;

public interface OnInitState {
    void onSuccess();
    void onFail();
}
