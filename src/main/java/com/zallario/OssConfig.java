package com.zallario;

/**
 * Answer of the OSS signature endpoint: bucket, object path prefix, public URL and the signature.
 */
public class OssConfig {
    public Data data;

    public static class Data {
        public String bucket;
        public String path;
        public String url;
        public String signature;
    }
}
