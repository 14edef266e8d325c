package com.wp.apmCommon.data.beans;

/**
 * Answer of the oss signature call: bucket, object path prefix, public url prefix and signature.
 */
public class OssConfig {
    public int ret;
    public String msg;
    public Data data;

    public static class Data {
        public String bucket;
        public String path;
        public String url;
        public String signature;
    }
}
