/*
 * A singleton that queues downloads by URL and keeps at most three running. download builds an
 * InnerRequest and a DownLoader for each new, non-empty URL and passes it to addLoader, which
 * either starts it and stores its Cancellable or places it in the waiting map. The callback wired
 * into each request frees the URL's slot on cancel (onStart), failure or success, promotes waiting
 * loaders, and then forwards the event with the URL to the caller's listener. A URL counts as
 * tracked while it has a Cancellable or a waiting entry, so repeated requests for it are skipped.
 */
package com.ellenia.wp.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ellenia.wp.library.db.DownloadRepository;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载器管理者
 */
public class DownloadManager {

    private final String tag = DownloadManager.class.getName();

    /**
     * The JVM initializes the holder class once, on the first getInstance call, so only one
     * manager is ever built.
     */
    private static class Holder {
        private static final DownloadManager INSTANCE = new DownloadManager();
    }

    // 同时下载的最大任务数量
    private final int maxConcurrent = 3;

    /**
     * Holds the Cancellable returned by start for each running URL; isTracked checks it together
     * with waitingLoaders.
     */
    private final ConcurrentHashMap<String, Cancellable> cancellables = new ConcurrentHashMap<>();
    // 正在下载的任务,下载路径:下载工具
    private final ConcurrentHashMap<String, DownLoader> runningLoaders = new ConcurrentHashMap<>();
    // 等待下载的任务,下载路径:下载工具
    private final ConcurrentHashMap<String, DownLoader> waitingLoaders = new ConcurrentHashMap<>();
    // 主线程处理类
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DownloadManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 构造函数
     */
    private DownloadManager() {

    }

    /**
     * 下载
     *
     * @param context 上下文
     * @param request 请求体
     */
    public void download(Context context, final DownloadRequest request) {
        // A null context throws, while a null request or URL list just returns.
        if (context == null) {
            throw new IllegalArgumentException("content = null");
        }

        Context applicationContext = context.getApplicationContext();
        if (request == null || request.getUrls() == null) {
            return;
        }

        for (final DownloadRequest.DownloadItem file : request.getUrls()) {
            if (file == null) {
                continue;
            }

            final String url = file.url;
            if (TextUtils.isEmpty(url)) {
                continue;
            }

            // The same URL repeated within one request is also skipped, because addLoader records
            // the first copy before the next check.
            if (isTracked(url)) {
                continue;
            }

            // 创建新的下载请求
            InnerRequest innerRequest = new InnerRequest.Builder()
                    .setMain(request.isMain())
                    .setUseInternal(request.isUseInternal())
                    .setMutiThread(request.isMutiThread())
                    .setCode(file.name)
                    .setHandler(file.handler)
                    .setUrl(url)
                    .setClient(request.getClient())
                    .setListener(new InnerDownloadCallBack() {
                        @Override
                        public void onStart() {
                            // This callback handles cancellation: it removes the loader before
                            // promoting, so the running count has already dropped below the limit.
                            DownloadLogger.log(tag + "--onCancelled");
                            removeLoader(url);
                            promoteWaitingLoaders();
                            request.getListener().onCancelled(url);
                        }

                        @Override
                        public void onProgress(long current, long max, int progress) {
                            DownloadLogger.log(tag + "--onProgressChanged：" + progress);
                            request.getListener().onProgressChanged(url, current, max, progress);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            DownloadLogger.log(tag + "--onFailure");
                            removeLoader(url);
                            promoteWaitingLoaders();
                            request.getListener().onFailure(url, throwable);
                        }

                        @Override
                        public void onSuccess(File file) {
                            DownloadLogger.log(tag + "--onSuccess--" + file.getPath());
                            removeLoader(url);
                            promoteWaitingLoaders();
                            request.getListener().onSuccess(url, file);
                        }

                        // Only forwards the flag and does not free the slot or promote waiting
                        // loaders.
                        @Override
                        public void onFinish(boolean status) {
                            DownloadLogger.log(tag + "--brokenDownStatus--" + status);
                            request.getListener().brokenDownStatus(url, status);
                        }

                    }).setExpireDate(request.getExpireDate())
                    .build();

            // 创建下载工具
            DownLoader downLoader = new DownLoader(applicationContext, innerRequest, mainHandler);
            addLoader(url, downLoader);
        }
    }

    /**
     * 添加到队列中
     *
     * @param url        下载路径
     * @param downLoader 下载工具
     */
    private synchronized void addLoader(String url, DownLoader downLoader) {
        if (runningLoaders == null || waitingLoaders == null) {
            return;
        }

        if (runningLoaders.size() < maxConcurrent) {
            // 请求数量小于队列数量,放在下载队列中
            runningLoaders.put(url, downLoader);
            Cancellable cancellable = downLoader.start();
            cancellables.put(url, cancellable);
        } else {
            // 否则添加到等待队列中
            waitingLoaders.put(url, downLoader);
        }
    }

    /**
     * For a running URL this returns the stored Cancellable. For any other URL it returns an
     * object whose cancel only affects a waiting entry and whose isCancelled always returns true.
     */
    public Cancellable getCancellable(final String url) {
        if (url == null || cancellables == null) {
            return null;
        }

        if (cancellables.containsKey(url)) {
            return cancellables.get(url);
        } else {
            return new Cancellable() {
                @Override
                public void cancel() {
                    cancelLoader(url);
                }
                @Override
                public boolean isCancelled() {
                    return true;
                }
            };
        }
    }

    /**
     * Not synchronized; it only removes entries from the concurrent maps.
     */
    private void removeLoader(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (cancellables != null && runningLoaders != null) {
            runningLoaders.remove(url);
            cancellables.remove(url);
        }
    }

    /**
     * 开始等待队列中的要下载的任务，开启下载
     */
    private synchronized void promoteWaitingLoaders() {
        if (runningLoaders == null || waitingLoaders == null || cancellables == null) {
            return;
        }

        for (Iterator<Map.Entry<String, DownLoader>> iterator = waitingLoaders.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, DownLoader> entry = iterator.next();
            if (runningLoaders.size() < maxConcurrent) {
                // 有空余的线程
                iterator.remove();
                runningLoaders.put(entry.getKey(), entry.getValue());
                Cancellable cancellable = entry.getValue().start();
                cancellables.put(entry.getKey(), cancellable);
            }

            if (waitingLoaders.size() >= maxConcurrent) {
                // 下载等待队列不小于maxConcurrent
                break;
            }

        }
    }

    /**
     * 取消一个任务
     */
    private void cancelLoader(String url) {
        if (waitingLoaders == null) {
            return;
        }

        if(waitingLoaders.containsKey(url)) {
            // 从等待队列中取消
            DownLoader downLoader = waitingLoaders.get(url);
            if (downLoader != null && downLoader.request != null) {
                // For a main-thread request cancelled from another thread, the callback is posted
                // to the main looper and runs after the entry has already been removed below;
                // otherwise it runs at once on the calling thread.
                if (downLoader.request.isMain() && Looper.myLooper() != Looper.getMainLooper()) {
                    if (mainHandler != null) {
                        mainHandler.post(() -> doCancel(downLoader));
                    }
                } else {
                    downLoader.request.getListener().onStart();
                }
            }
            waitingLoaders.remove(url);
        }
    }

    private static void doCancel(DownLoader downLoader)  {
        downLoader.request.getListener().onStart();
    }

    /**
     * An empty URL or missing maps count as tracked, so download skips them.
     */
    private boolean isTracked(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }

        if (cancellables != null && waitingLoaders != null) {
            return cancellables.containsKey(url) || waitingLoaders.containsKey(url);
        } else {
            return true;
        }
    }

    /**
     * Looks up the saved file path for the URL in the repository; it returns null for an empty
     * URL, a null context, a missing path or any exception, and does not check that the file
     * exists.
     */
    public File getDownloadFile(Context context,String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if (context == null) {
            return null;
        }

        try {
            DownloadRepository repository = DownloadRepository.getInstance(context.getApplicationContext());
            String path =repository.getFilePathByOrigin(url);
            if (TextUtils.isEmpty(path)) {
                return null;
            }

            return new File(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
