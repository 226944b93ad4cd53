/*
 * Read-only upload configuration in two levels: outer settings (endpoint, callback URL, expiry)
 * and the nested Sts credential set. A caller needs both levels, the endpoint from this object and
 * the keys, token, bucket and folder from getSts(), which is null if it was never filled.
 */
package cn.quaviro.netlibrary.http.bean.obtain;

/**
 * Upload settings for Aliyun OSS: where to upload (endpoint, bucket, folder), temporary (STS)
 * credentials and when they expire (ms since 1970).
 */
public class OssStsConfigObtain {
    /**
     * In milliseconds since 1970, so it compares directly with System.currentTimeMillis(). An
     * unset field reads 0, which is already in the past.
     */
    private long stsExpiration;
    private String callBackUrl;
    private String ossEndpoint;
    private Sts sts;

    public long getStsExpiration() {
        return stsExpiration;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public String getOssEndpoint() {
        return ossEndpoint;
    }

    public Sts getSts() {
        return sts;
    }

    /**
     * The key id, secret and security token form one temporary credential and only work together.
     * bucketName and fixationDir say where uploads go.
     */
    public static class Sts {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        private String bucketName;
        private String fixationDir;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getBucketName() {
            return bucketName;
        }

        public String getFixationDir() {
            return fixationDir;
        }
    }
}
