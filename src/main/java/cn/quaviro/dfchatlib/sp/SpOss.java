/*
 * Persists the OSS upload settings (endpoint, STS key pair and token, bucket, folder, expiry,
 * callback URL) in Hawk under the fixed keys below. It does this through static setters and
 * getters that hold no other state, so every reader sees the last value any caller put. A getter
 * falls back to an empty string, or to 0 for the expiry, until its key has been put, so a blank
 * value means the setting was never stored.
 */
package cn.quaviro.dfchatlib.sp;

import com.orhanobut.hawk.Hawk;

/**
 * The Aliyun OSS upload settings (STS credentials, bucket, folder, endpoint) kept in Hawk until
 * they expire.
 */
public final class SpOss {
    /**
     * These are the Hawk key names; renaming one leaves the value stored under the old name
     * unreachable, and its getter then returns the default.
     */
    private static final String ENDPOINT = "ossEndpoint";
    private static final String ACCESS_KEY_ID = "ossAccessKeyId";
    private static final String ACCESS_KEY_SECRET = "ossAccessKeySecret";
    private static final String TOKEN = "ossToken";
    private static final String FIXATION_DIR = "ossFixationDir";
    private static final String STS_EXPIRATION = "ossStsExpiration";
    private static final String BUCKET_NAME = "ossBucketName";
    private static final String CALLBACK_URL = "ossCallbackUrl";

    /**
     * The class holds only statics, and the private constructor keeps it from being instantiated.
     */
    private SpOss() {
    }

    public static String getOssEndpoint() {
        return Hawk.get(ENDPOINT, "");
    }

    public static void setOssEndpoint(String endpoint) {
        Hawk.put(ENDPOINT, endpoint);
    }

    public static String getAccessKeyId() {
        return Hawk.get(ACCESS_KEY_ID, "");
    }

    public static void setAccessKeyId(String accessKeyId) {
        Hawk.put(ACCESS_KEY_ID, accessKeyId);
    }

    public static String getAccessKeySecret() {
        return Hawk.get(ACCESS_KEY_SECRET, "");
    }

    public static void setAccessKeySecret(String accessKeySecret) {
        Hawk.put(ACCESS_KEY_SECRET, accessKeySecret);
    }

    public static String getOssToken() {
        return Hawk.get(TOKEN, "");
    }

    public static void setOssToken(String token) {
        Hawk.put(TOKEN, token);
    }

    public static String getOssFixationDir() {
        return Hawk.get(FIXATION_DIR, "");
    }

    public static void setOssFixationDir(String fixationDir) {
        Hawk.put(FIXATION_DIR, fixationDir);
    }

    /** When the credentials expire (ms since 1970). */
    public static long getStsExpiration() {
        // The expiry is 0L until set, so a caller comparing it with the current time sees
        // never-stored credentials as already past.
        return Hawk.get(STS_EXPIRATION, 0L);
    }

    public static void setStsExpiration(long stsExpiration) {
        Hawk.put(STS_EXPIRATION, stsExpiration);
    }

    public static String getBucketName() {
        return Hawk.get(BUCKET_NAME, "");
    }

    public static void setBucketName(String bucketName) {
        Hawk.put(BUCKET_NAME, bucketName);
    }

    public static void setCallbackUrl(String callbackUrl) {
        Hawk.put(CALLBACK_URL, callbackUrl);
    }
}
