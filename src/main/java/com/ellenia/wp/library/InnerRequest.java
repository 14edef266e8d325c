/*
 * Per-URL request used inside the library: one URL with its own verification handler and code,
 * plus the same client, callback, storage, threading and expiry settings as a batch request.
 * Builder fixes those fields; realUrl and fileName are the only mutable state and can be set after
 * construction. DownloadUtils reads getFileName to find or create the file on disk, so the name
 * has to be set before that lookup, or else a random name is used.
 */
package com.ellenia.wp.library;

import android.text.TextUtils;

import com.ellenia.wp.library.builtin.VerifyHandler;

import okhttp3.OkHttpClient;

class InnerRequest {
    // 要下载的地址
    private final String url;
    // 自定义的 OkhttpClient
    private final OkHttpClient client;
    // 回调
    private final InnerDownloadCallBack listener;
    private final VerifyHandler handler;
    private final boolean main;
    private final String code;
    // 是否使用内部存储
    private final boolean useInternal;
    // 是否多线程
    private final boolean mutiThread;
    // 文件有效期
    private final Long expireDate;
    // 真实的地址
    private String realUrl;
    //文件名称，可以不传
    private String fileName;

    /**
     * Copies every builder field; realUrl and fileName are not part of Builder and start null.
     */
    InnerRequest(Builder builder) {
        this.url = builder.url;
        this.client = builder.client;
        this.listener = builder.listener;
        this.main = builder.main;
        this.code = builder.code;
        this.handler = builder.handler;
        this.useInternal = builder.useInternal;
        this.mutiThread = builder.mutiThread;
        this.expireDate = builder.expireDate;
    }

    public boolean isMutiThread() {
        return mutiThread;
    }

    public String getUrl() {
        return url;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public VerifyHandler getHandler() {
        return handler;
    }

    public InnerDownloadCallBack getListener() {
        return listener;
    }

    public boolean isMain() {
        return main;
    }

    public String getCode() {
        return code;
    }

    public boolean isUseInternal() {
        return useInternal;
    }

    public Long getExpireDate() {
        return expireDate;
    }

    public String getRealUrl() {
        return realUrl;
    }

    /**
     * Kept apart from url, which keeps the value given at build time.
     */
    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "InnerRequest{" +
                "url='" + url + '\'' +
                ", client=" + client +
                ", listener=" + listener +
                ", main=" + main +
                ", code='" + code + '\'' +
                ", handler=" + handler +
                ", useInternal=" + useInternal +
                ", isMutiThread=" + mutiThread +
                ", expireDate=" + expireDate +
                ", realUrl=" + realUrl +
                '}';
    }

    /**
     * Unlike DownloadRequest.Builder, this sets no explicit defaults: booleans start false and the
     * rest null, and no handler substitution happens here, so setHandler(null) leaves the handler
     * null.
     */
    public static class Builder {
        private String url;
        private OkHttpClient client;
        private InnerDownloadCallBack listener;
        private boolean main;
        private String code;
        private VerifyHandler handler;
        private boolean useInternal;
        private boolean mutiThread;
        private Long expireDate;

        public Builder setExpireDate(Long expireDate) {
            this.expireDate = expireDate;
            return this;
        }

        public Builder setMain(boolean main) {
            this.main = main;
            return this;
        }

        public Builder setMutiThread(boolean mutiThread) {
            this.mutiThread = mutiThread;
            return this;
        }

        public Builder setUseInternal(boolean useInternal) {
            this.useInternal = useInternal;
            return this;
        }

        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        public Builder setHandler(VerifyHandler handler) {
            this.handler = handler;
            return this;
        }

        /**
         * Null and empty URLs are rejected when set, but build does not require setUrl to have
         * been called.
         */
        public Builder setUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("url is empty");
            }
            this.url = url;
            return this;
        }

        public Builder setClient(OkHttpClient client) {
            if (client == null) {
                throw new IllegalArgumentException("client == null");
            }
            this.client = client;
            return this;
        }

        public Builder setListener(InnerDownloadCallBack listener) {
            if (listener == null) {
                throw new IllegalArgumentException("listener == null");
            }
            this.listener =listener;
            return this;
        }

        public InnerRequest build() {
            return new InnerRequest(this);
        }
    }
}
