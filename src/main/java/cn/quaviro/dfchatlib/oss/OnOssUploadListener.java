/*
 * Receives progress, the resulting URL or file path, or failure; OSSHelper posts these on the main
 * thread.
 */
package cn.quaviro.dfchatlib.oss;

public interface OnOssUploadListener {
    void onProgress(long currentSize, long totalSize);
    void onSuccessful(String uploadFilePath);
    void onFail();
}
