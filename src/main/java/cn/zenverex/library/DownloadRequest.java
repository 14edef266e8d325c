/*
 * Immutable settings for a batch of downloads, built through `Builder`. `DownloadManager` copies
 * them into an `InnerRequest` for each item. The defaults are multi-thread on, main-thread and
 * internal storage off, no executor (so `DownloadFactory` falls back to the shared pool) and
 * `Constant.DEFAULT_EXPIRE_DATE` as the expiry. The setters for items, client and callback reject
 * null, and items also reject an empty list.
 */
package cn.zenverex.library;

import android.text.TextUtils;

import cn.zenverex.library.builtin.VerifyHandler;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.OkHttpClient;

public class DownloadRequest {
    private final List<DownloadItem> items;
    private final OkHttpClient client;
    private final DownloadCallback callback;
    private final boolean mainThread;
    private final boolean useInternal;
    private final boolean multiThread;
    private final Long expireDate;
    private final ThreadPoolExecutor executor;

    /**
     * Package-private, so requests come only from `Builder.build`. The items list is kept by
     * reference, so later changes to that list show up here.
     */
    DownloadRequest(Builder builder) {
        this.items = builder.items;
        this.client = builder.client;
        this.callback = builder.callback;
        this.mainThread = builder.mainThread;
        this.useInternal = builder.useInternal;
        this.multiThread = builder.multiThread;
        this.executor = builder.executor;
        this.expireDate = builder.expireDate;
    }

    public boolean isMultiThread() {
        return multiThread;
    }

    public List<DownloadItem> getItems() {
        return items;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    public boolean isMainThread() {
        return mainThread;
    }

    public boolean isUseInternal() {
        return useInternal;
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public Long getExpireDate() {
        return expireDate;
    }

    @Override
    public String toString() {
        return "InnerRequest{" +
                "urls='" + items + '\'' +
                ", client=" + client +
                ", listener=" + callback +
                ", main=" + mainThread +
                ", useInternal=" + useInternal +
                ", isMutiThread=" + multiThread +
                ", expireDate=" + expireDate +
                ", threadPoolExecutor=" + executor +
                '}';
    }

    /**
     * Fields are public and mutable. The constructor rejects an empty URL and replaces a null
     * handler with `VerifyHandler.DEFAULT`, while `fileName` may stay null.
     */
    public static class DownloadItem {
        public String url;
        public String fileName;
        public VerifyHandler verifyHandler;

        public DownloadItem(String url, String fileName, VerifyHandler verifyHandler) {
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("url is empty");
            }
            this.url = url;
            this.fileName = fileName;
            if (verifyHandler == null) {
                this.verifyHandler = VerifyHandler.DEFAULT;
            } else {
                this.verifyHandler = verifyHandler;
            }
        }
    }

    public static class Builder {
        private List<DownloadItem> items;
        private OkHttpClient client;
        private DownloadCallback callback;
        private boolean mainThread = false;
        private boolean useInternal = false;
        private boolean multiThread = true;//是否多线程下载
        private ThreadPoolExecutor executor = null;
        /**
         * A boxed `Long`, so the getter can hand back null if a null ever gets stored here.
         */
        private Long expireDate = Constant.DEFAULT_EXPIRE_DATE;

        public Builder() {
        }

        public Builder setMainThread(boolean mainThread) {
            this.mainThread = mainThread;
            return this;
        }

        public Builder setMultiThread(boolean multiThread) {
            this.multiThread = multiThread;
            return this;
        }

        public Builder setUseInternal(boolean useInternal) {
            this.useInternal = useInternal;
            return this;
        }

        /**
         * Only an empty or null list is rejected here; null entries inside the list are allowed,
         * and `DownloadManager` skips them.
         */
        public Builder setItems(List<DownloadItem> items) {
            if (null == items || items.size() == 0) {
                throw new IllegalArgumentException("urls is empty");
            }
            this.items = items;
            return this;
        }

        public Builder setClient(OkHttpClient client) {
            if (client == null) {
                throw new IllegalArgumentException("client == null");
            }
            this.client = client;
            return this;
        }

        public Builder setCallback(DownloadCallback callback) {
            if (callback == null) {
                throw new IllegalArgumentException("listener == null");
            }
            this.callback = callback;
            return this;
        }

        /**
         * Adds no checks of its own. A request built without `setItems` has null items, which
         * `DownloadManager.download` ignores.
         */
        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
