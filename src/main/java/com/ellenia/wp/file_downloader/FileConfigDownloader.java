/*
 * Runs config-file downloads through the shared DownloadManager and sends their events to
 * listeners registered per file type. Running downloads live in activeTasks, keyed by download
 * URL, and deferred ones in waitingTasks. dispatchDownload decides which of the two a batch
 * enters, and startDownload turns buffers into one DownloadRequest. The download callbacks map
 * each URL back to its buffer through activeTasks, so every lookup must happen before removeTask
 * drops the entry. After a success or failure, the waiting list is dispatched again once no
 * download is active, and the downloading flag is cleared when both collections are empty.
 */
package com.ellenia.wp.file_downloader;

import android.content.Context;
import android.text.TextUtils;

import com.ellenia.wp.file_downloader.bean.CompositeFileConfigBuffer;
import com.ellenia.wp.file_downloader.bean.FileConfigAckRequestEntity;
import com.ellenia.wp.file_downloader.callback.FileStatusListener;
import com.ellenia.wp.file_downloader.db.FileConfigBuffer;
import com.ellenia.wp.library.DownloadCallback;
import com.ellenia.wp.library.DownloadManager;
import com.ellenia.wp.library.DownloadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;

class FileConfigDownloader {
    /**
     * Keyed by download URL. An entry is added when its download is submitted and removed on
     * success, failure or cancel. It is the only place the callbacks can map a URL back to its
     * file type, version and buffer.
     */
    private final ConcurrentHashMap<String, FileConfigBuffer> activeTasks = new ConcurrentHashMap<>();
    /**
     * Buffers held back while other downloads run. Copy-on-write, so iterating it in
     * containsFileType never fails while entries are added or the list is cleared.
     */
    private final List<FileConfigBuffer> waitingTasks = new CopyOnWriteArrayList<>();
    private final Context context;
    private final FileConfig config;
    private final OkHttpClient httpClient;
    /**
     * Set on each progress callback and cleared by removeTask once both collections are empty.
     */
    private final AtomicBoolean downloading = new AtomicBoolean(false);
    /**
     * Sends each notification to the listeners registered for its file type through
     * addFileStatusListener.
     */
    private final CompositeFileStatusListener compositeListener = new CompositeFileStatusListener();


    public FileConfigDownloader(FileConfig config, OkHttpClient httpClient, Context context) {
        this.config = config;
        this.httpClient = httpClient;
        this.context = context;
    }

    // add fileStatusListener
    public void addFileStatusListener(String fileType, FileStatusListener listener) {
        compositeListener.addListener(fileType, listener);
    }

    /**
     * Scans both the running and the waiting tasks in turn. Returns false for a null type.
     */
    public boolean containsFileType(String fileType) {
        if (fileType == null) return false;
        for (FileConfigBuffer entry : activeTasks.values()) {
            FileConfigBuffer task = entry;
            if (task != null && task.getFileType() != null && task.getFileType().equals(fileType)) {
                return true;
            }
        }

        for (FileConfigBuffer task : waitingTasks) {
            if (task != null && task.getFileType() != null && task.getFileType().equals(fileType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * While tasks are running, urgent entries start at once. Normal entries go to queueDownload.
     * With nothing running, the whole batch starts.
     */
    public void dispatchDownload(FileConfigRequest request, List<FileConfigBuffer> data) {
        // check empty
        if (data == null || data.isEmpty()) {
            return;
        }
        // The sort happens inside splitByUrgency on the caller's list itself, so data is reordered
        // with urgent entries first even when the split lists go unused.
        CompositeFileConfigBuffer compositeBuffer = splitByUrgency(data);
        try {
            // check running tasks
            if (!activeTasks.isEmpty()) {
                // urgent downloads start at once, the others are queued
                if (!compositeBuffer.urgentList.isEmpty()) {
                    startDownload(request, compositeBuffer.urgentList);
                }
                if (!compositeBuffer.normalList.isEmpty()) {
                    queueDownload(request, compositeBuffer.normalList);
                }
            } else {
                // Nothing is running, so the whole sorted batch goes out in one request.
                // startDownload clears the list it receives, which here is the caller's data.
                startDownload(request, data);
            }
        } catch (Exception e) {
            // Any exception from splitting or starting is printed and not rethrown.
            e.printStackTrace();
        }
    }

    private CompositeFileConfigBuffer splitByUrgency(List<FileConfigBuffer> data) {
        //sort by urgentStatus, urgent first
        try {
            // Sorts in descending order of urgentStatus. A sort failure is only logged, and the
            // split below still runs on the list in whatever order it has.
            Collections.sort(data, (o1, o2) -> compareUrgency(o1, o2));
        } catch (Exception e) {
            FileConfigLogger.logInfo("FileConfigDownloader sortTask has exception:" + e.getMessage());
        }
        // split by urgentStatus
        CompositeFileConfigBuffer resultData = new CompositeFileConfigBuffer();
        List<FileConfigBuffer> urgentList = new ArrayList<>();
        List<FileConfigBuffer> normalList = new ArrayList<>();

        for (FileConfigBuffer buffer : data) {
            // Only a status of exactly 1 counts as urgent; 0 and any other value go to normalList.
            if (buffer.getUrgentStatus() == 1) {
                urgentList.add(buffer);
            } else {
                normalList.add(buffer);
            }
        }
        resultData.urgentList = urgentList;
        resultData.normalList = normalList;
        return resultData;
    }

    private static int compareUrgency(FileConfigBuffer o1, FileConfigBuffer o2) {
        // Example: statuses 1 and 0 give result 1, which maps to -1, so the status-1 buffer sorts
        // first. Equal statuses return 0 and keep their order because Collections.sort is stable.
        int result = o1.getUrgentStatus() - o2.getUrgentStatus();

        if (result > 0) {
            return -1;
        } else if (result < 0) {
            return 1;
        }

        return 0;
    }

    private void queueDownload(FileConfigRequest request, List<FileConfigBuffer> waitingQueue) {
        // A priority request starts even this normal batch at once, alongside the running tasks.
        if (request.isPriority()) {
            // priority tasks skip the waiting queue
            FileConfigLogger.logInfo("FileConfigDownloader start priority download");
            startDownload(request, waitingQueue);
        } else {
            FileConfigLogger.logInfo("FileConfigDownloader start add waitingTask");
            // Buffers are compared with the running tasks by download URL, and only buffers with
            // a non-null URL are considered.
            for (FileConfigBuffer buffer : waitingQueue) {
                if (buffer != null && buffer.getDownloadUrl() != null) {
                    if (!activeTasks.containsKey(buffer.getDownloadUrl())) {
                        // A URL that is already downloading is not queued again, but its listeners
                        // are still told below that the file is available.
                        waitingTasks.add(buffer);
                    }
                    compositeListener.notifyAvailable(buffer.getFileType(), true);
                }
            }
            FileConfigLogger.logInfo("FileConfigDownloader waitingTask data size" + waitingTasks.size());
        }
    }

    private void startDownload(FileConfigRequest request, List<FileConfigBuffer> waitingQueue) {
        List<DownloadRequest.DownloadItem> data = new ArrayList<>();
        for (FileConfigBuffer buffer : waitingQueue) {
            if (buffer != null) {
                // Skips URLs already in flight so the same file is not requested twice, and the
                // buffer first registered for that URL stays in activeTasks.
                if (!activeTasks.containsKey(buffer.getDownloadUrl())) {
                    // The expected digest depends on encryptStatus: 0 checks against the plain
                    // fileMd5, and any other value checks against the encrypted file's md5.
                    data.add(new DownloadRequest.DownloadItem(buffer.getDownloadUrl(), buffer.getEncryptStatus()==0 ? buffer.getFileMd5() : buffer.getEncryptFileMd5(), FileConfigUtils.getDigestVerifyHandler()));
                    // Registered before the request is built so that callbacks for this URL can
                    // find its buffer.
                    activeTasks.put(buffer.getDownloadUrl(), buffer);
                }
                compositeListener.notifyAvailable(buffer.getFileType(), true);
            }
        }
        FileConfigLogger.logInfo("FileConfigDownloader  download data" +data.toString());
        // Empties the passed list once each of its buffers is either active or skipped. When the
        // list is waitingTasks, this drains the waiting queue.
        waitingQueue.clear();

        DownloadRequest downloadRequest = new DownloadRequest.Builder()
            .setUrls(data)
            .setClient(httpClient)
            .setUseInternal(true)
            .setMain(true)
            .setMutiThread(request.isMultiThread())
            .setListener(new DownloadCallback() {
                @Override
                public void onProgressChanged(String url, long byteCount, long contentLength,
                    int speed) {
                    compositeListener.notifyProgress(getFileTypeForUrl(url), speed);
                    downloading.set(true);
                }

                @Override
                public void onCancelled(String url) {
                    // A cancelled download reports notifyStart for its type and is dropped. No ack
                    // is sent and no waiting tasks are started.
                    compositeListener.notifyStart(getFileTypeForUrl(url));
                    removeTask(url);
                }

                @Override
                public void onFailure(String url, Throwable e) {
                    // Both the ack and the type lookup read activeTasks, so they must come before
                    // removeTask. After the removal, the waiting queue gets a chance to run.
                    config.ackBuffer(activeTasks.get(url), request.getEnv(),
                        FileConfigAckRequestEntity.AckStatus.FAIL);
                    compositeListener.notifyError(getFileTypeForUrl(url), (Exception) e);
                    removeTask(url);
                    startWaitingTasks(request);
                }

                @Override
                public void onSuccess(String url, File file) {
                    config.ackBuffer(activeTasks.get(url), request.getEnv(),
                        FileConfigAckRequestEntity.AckStatus.SUCCESS);
                    String fileType = getFileTypeForUrl(url);
                    // Fetched before updateFile and removeTask. The ready file is the buffer's
                    // filePath when that is set, otherwise the file handed over by the download
                    // library.
                    FileConfigBuffer fileBuffer = activeTasks.get(url);
                    config.updateFile(compositeListener, fileType, fileBuffer, url, file, request.getEnv());
                    compositeListener.notifyFileReady(fileType,
                        fileBuffer != null && !TextUtils.isEmpty(
                            fileBuffer.getFilePath()) ? new File(fileBuffer.getFilePath()) : file,
                        getFileVersionForUrl(url));
                    removeTask(url);
                    // Starts waiting work only when this was the last active download.
                    startWaitingTasks(request);
                }

                @Override
                public void brokenDownStatus(String url, boolean isBrokenDown) {
                    compositeListener.notifyUpdated(getFileTypeForUrl(url), isBrokenDown);
                }
            })
            .build();
        DownloadManager.getInstance().download(context, downloadRequest);
    }

    /**
     * Returns null for a null URL or for one no longer in activeTasks, for example when called
     * after removeTask.
     */
    private String getFileTypeForUrl(String downloadUrl) {
        if (downloadUrl == null) {
            return null;
        }
        FileConfigBuffer task = activeTasks.get(downloadUrl);
        if (task != null) {
            return task.getFileType();
        }
        return null;
    }

    /**
     * Falls back to 0 when the URL is null or not active.
     */
    private int getFileVersionForUrl(String downloadUrl) {
        if (downloadUrl == null) {
            return 0;
        }
        FileConfigBuffer task = activeTasks.get(downloadUrl);
        if (task != null) {
            return task.getFileVersion();
        }
        return 0;
    }

    private void removeTask(String downloadUrl) {
        activeTasks.remove(downloadUrl);
        // Clears the flag only when nothing is running or waiting.
        if (activeTasks.isEmpty() && waitingTasks.isEmpty()) {
            downloading.set(false);
        }
    }

    private void startWaitingTasks(FileConfigRequest request) {
        if (!activeTasks.isEmpty()) {
            return;
        }
        if (!waitingTasks.isEmpty()) {
            FileConfigLogger.logInfo("FileConfigDownloader start do doWaitingTask");
            // Calls dispatchDownload with waitingTasks itself. Because activeTasks is empty, the
            // whole list is started and then cleared by startDownload.
            dispatchDownload(request, waitingTasks);
        }
    }
}
