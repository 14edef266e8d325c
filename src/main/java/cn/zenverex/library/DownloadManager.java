/*
 * Singleton that turns each item of a `DownloadRequest` into a `DownLoader` keyed by URL. It
 * starts loaders while fewer than three are running and parks the rest in a waiting map. When a
 * loader succeeds, fails or is cancelled, its callback first removes the URL from the running and
 * cancellable maps and calls `promoteWaiting`, then forwards the event to the request's callback.
 * A URL that is still running or waiting is skipped when requested again.
 */
package cn.zenverex.library;

import android.content.Context;
import android.text.TextUtils;

import cn.zenverex.wp.foundation.Application;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {
    private final String tag = DownloadManager.class.getName();

    private final int maxConcurrent = 3;
    /**
     * Holds the handle returned by `start()` for each running URL; `isAlreadyQueued` checks it as
     * the running set.
     */
    private final ConcurrentHashMap<String, Cancellable> cancellables = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, DownLoader> runningLoaders = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, DownLoader> waitingLoaders = new ConcurrentHashMap<>();

    /**
     * The holder class creates the instance on the first `getInstance` call, and Java class
     * initialization makes that creation happen once, even across threads.
     */
    public static DownloadManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final DownloadManager INSTANCE = new DownloadManager();
    }

    private DownloadManager() {
    }

    /**
     * A null context falls back to the app-wide context; any other context is reduced to its
     * application context before loaders receive it.
     */
    public void download(Context context, DownloadRequest request) {
        if (null == context) {
            context = Application.getApplicationContext();
        } else {
            context = context.getApplicationContext();
        }
        if (request == null || request.getItems() == null) {
            return;
        }
        // Null items and empty URLs are skipped without notice. A URL repeated in the same request
        // is skipped too, because the first copy is already in a map by then.
        for (final DownloadRequest.DownloadItem item : request.getItems()) {
            if (item == null) {
                continue;
            }
            final String url = item.url;
            if (TextUtils.isEmpty(url)
                    || isAlreadyQueued(url)) {
                continue;
            }
            InnerRequest innerRequest = new InnerRequest.Builder()
                    .setMainThread(request.isMainThread())
                    .setUseInternal(request.isUseInternal())
                    .setMultiThread(request.isMultiThread())
                    .setFileName(item.fileName)
                    .setVerifyHandler(item.verifyHandler)
                    .setUrl(url)
                    .setClient(request.getClient())
                    .setCallback(new InnerDownloadCallBack() {
                        @Override
                        public void onProgressChanged(long currentLength, long totalLength, int progress) {
                            DownloadLogger.log(tag + "--onProgressChanged：" + progress);
                            request.getCallback().onProgressChanged(url, currentLength, totalLength, progress);
                        }

                        @Override
                        public void onCancelled() {
                            DownloadLogger.log(tag + "--onCancelled");
                            removeLoader(url);
                            promoteWaiting();
                            request.getCallback().onCancelled(url);
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            DownloadLogger.log(tag + "--onFailure");
                            removeLoader(url);
                            promoteWaiting();
                            request.getCallback().onFailure(url, t);
                        }

                        @Override
                        public void onSuccess(File file) {
                            DownloadLogger.log(tag + "--onSuccess--" + file.getPath());
                            removeLoader(url);
                            promoteWaiting();
                            request.getCallback().onSuccess(url, file);
                        }

                        @Override
                        public void brokenDownStatus(boolean breakStatus) {
                            DownloadLogger.log(tag + "--brokenDownStatus--" + breakStatus);
                            request.getCallback().brokenDownStatus(url, breakStatus);
                        }
                    })
                    .setExecutor(request.getExecutor())
                    .setExpireDate(request.getExpireDate())
                    .build();
            final DownLoader downloader = new DownLoader(context, innerRequest);
            enqueue(url, downloader);
        }
    }

    /**
     * Synchronized together with `promoteWaiting`, so checking for a free slot and filling it
     * happen as one step.
     */
    private synchronized void enqueue(String url, DownLoader downLoader) {
        if (runningLoaders == null || waitingLoaders == null) {
            return;
        }
        if (runningLoaders.size() < maxConcurrent) {
            runningLoaders.put(url, downLoader);
            cancellables.put(url, downLoader.start());
        } else {
            waitingLoaders.put(url, downLoader);
        }
    }

    /**
     * Only the running and cancellable entries are dropped; waiting entries stay where they are.
     */
    private void removeLoader(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (cancellables == null || runningLoaders == null) {
            return;
        }
        runningLoaders.remove(url);
        cancellables.remove(url);
    }

    /**
     * Visits waiting entries in `ConcurrentHashMap` iteration order, not request order. An entry
     * moves to running only while fewer than three run. The loop stops when the iterator runs out,
     * or after any visit that leaves three or more waiting. For example, 2 running and 5 waiting
     * promotes one entry, then stops with 4 waiting.
     */
    private synchronized void promoteWaiting() {
        if (runningLoaders == null || waitingLoaders == null || cancellables == null) {
            return;
        }
        Iterator<Map.Entry<String, DownLoader>> iterator = waitingLoaders.entrySet().iterator();
        do {
            if (!iterator.hasNext()) {
                return;
            }
            Map.Entry<String, DownLoader> entry = iterator.next();
            if (runningLoaders.size() < maxConcurrent) {
                iterator.remove();
                runningLoaders.put(entry.getKey(), entry.getValue());
                cancellables.put(entry.getKey(), entry.getValue().start());
            }
        } while (waitingLoaders.size() < maxConcurrent);
    }

    /**
     * An empty URL counts as queued, so `download` skips it.
     */
    private boolean isAlreadyQueued(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (cancellables == null || waitingLoaders == null) {
            return true;
        }
        return cancellables.containsKey(url) || waitingLoaders.containsKey(url);
    }
}
