/*
 * Immutable description of a batch download: a list of items, each with a non-empty URL, an
 * optional name and a verification handler, plus settings shared by the whole batch, such as the
 * HTTP client, callback, storage choice, threading and file lifetime. Callers fill a Builder and
 * call build, which copies each builder field once into final fields that nothing changes
 * afterwards.
 */
package com.ellenia.wp.library;

import android.text.TextUtils;

import com.ellenia.wp.library.builtin.VerifyHandler;

import java.util.List;

import okhttp3.OkHttpClient;

public class DownloadRequest {
    // 要下载的列表
    private final List<DownloadItem> urls;
    // 自定义的 OkhttpClient
    private final OkHttpClient client;
    // 回调
    private final DownloadCallback listener;
    private final boolean main;
    // 是否使用内部存储
    private final boolean useInternal;
    // 是否多线程
    private final boolean mutiThread;
    // 文件有效期
    private final Long expireDate;

    /**
     * Package-private, so instances come only from Builder.build; the list reference is stored as
     * given, so later changes to the caller's list show through getUrls.
     */
    DownloadRequest(Builder builder) {
        this.urls = builder.urls;
        this.client = builder.client;
        this.listener = builder.listener;
        this.main = builder.main;
        this.useInternal = builder.useInternal;
        this.mutiThread = builder.mutiThread;
        this.expireDate = builder.expireDate;
    }

    public boolean isMutiThread() {
        return mutiThread;
    }

    public List<DownloadItem> getUrls() { return urls; }

    public OkHttpClient getClient() {
        return client;
    }

    public DownloadCallback getListener() {
        return listener;
    }

    public boolean isMain() {
        return main;
    }

    public boolean isUseInternal() {
        return useInternal;
    }

    public Long getExpireDate() {
        return expireDate;
    }

    @Override
    public String toString() {
        return "InnerRequest{" +
                "urls='" + urls + '\'' +
                ", client=" + client +
                ", listener=" + listener +
                ", main=" + main +
                ", useInternal=" + useInternal +
                ", isMutiThread=" + mutiThread +
                ", expireDate=" + expireDate +
                '}';
    }

    /**
     * Defaults when a setter is not called: main false, useInternal false, mutiThread true,
     * expireDate from Constant.defaultExpire; urls, client and listener stay null.
     */
    public static class Builder {
        private List<DownloadItem> urls;
        private OkHttpClient client;
        private DownloadCallback listener;
        private boolean main = false;
        private boolean useInternal = false;
        private boolean mutiThread = true;
        private Long expireDate = Constant.defaultExpire;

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

        /**
         * Rejects a null or empty list when it is set, so a request whose urls were set holds at
         * least one item.
         */
        public Builder setUrls(List<DownloadItem> urls) {
            if (urls == null || urls.size() == 0) {
                throw new IllegalArgumentException("urls is empty");
            }
            this.urls = urls;
            return this;
        }

        /**
         * The null checks here and in setListener run only when the setter is called; build itself
         * checks nothing.
         */
        public Builder setClient(OkHttpClient client) {
            if (client == null) {
                throw new IllegalArgumentException("client == null");
            }
            this.client = client;
            return this;
        }

        public Builder setListener(DownloadCallback listener) {
            if (listener == null) {
                throw new IllegalArgumentException("listener == null");
            }
            this.listener =listener;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }

    /**
     * One file to fetch within the batch; its fields are public and can be reassigned after
     * construction.
     */
    public static class DownloadItem {
        public String url;
        public String name;
        public VerifyHandler handler;

        /**
         * url must be non-empty (TextUtils.isEmpty treats null and "" alike); name may be null; a
         * null handler is replaced with VerifyHandler.defaultHandler.
         */
        public DownloadItem(String url, String name, VerifyHandler handler) {
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("url is empty");
            }
            this.url = url;
            this.name = name;
            if (handler == null) {
                this.handler = VerifyHandler.defaultHandler;
            } else {
                this.handler = handler;
            }
        }
    }
}
