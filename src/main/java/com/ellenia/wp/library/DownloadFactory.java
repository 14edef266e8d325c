/*
 * Downloads byte ranges of one URL on pooled threads and writes each range into a shared file at
 * its own offset. A caller first sets the request, which also fetches the executor. It then calls
 * configure with the target file, starting status, resume buffer, repository, total size and a
 * shared byte counter, and calls startDownloadThread once per range. Each DownloadRunnable sends
 * an HTTP/1.1 Range request, streams the body into a RandomAccessFile, adds its bytes to the
 * shared counter and records its range in the buffer through savePart. Status changes, failures
 * and a delayed retry notice for a failed range go to the listener given to the constructor.
 */
package com.ellenia.wp.library;

import android.text.TextUtils;

import com.ellenia.wp.library.db.DownloadBuffer;
import com.ellenia.wp.library.db.DownloadRepository;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

class DownloadFactory {

    private static final String TAG = DownloadFactory.class.getSimpleName();

    /**
     * These fields are volatile because the caller writes them and several pooled download threads
     * read them; the runnables also write status themselves to start, finish or stop the download.
     */
    private volatile InnerRequest innerRequest;
    private volatile DownloadInfo downloadInfo;
    /**
     * Total byte count of the download; the runnable treats Long.MAX_VALUE as an unknown size, so
     * the end of the stream then counts as completion.
     */
    private volatile long maxProgress;
    /**
     * One counter is shared by every range of this download, and each runnable adds the bytes it
     * has written.
     */
    private volatile AtomicLong progressCounter;
    private volatile int status;
    private volatile DownloadBuffer buffer;
    private volatile DownloadRepository repository;
    /**
     * Highest overall percentage reported so far, shared by all ranges, so a notification and save
     * happen only when the percentage rises above it.
     */
    private volatile int lastPercent;

    /**
     * Taken from ThreadPoolUtils the first time a request is set; while it is null, execute2 and
     * startDownloadThread do nothing.
     */
    private ThreadPoolExecutor executor;
    private Timer retryTimer;

    private final StatusDownloadChangeListener listener;

    public DownloadFactory(StatusDownloadChangeListener changeListener) {
        this.listener = changeListener;
    }

    public void setInnerRequest(InnerRequest innerRequest) {
        this.innerRequest = innerRequest;

        // The executor is fetched only once, so later requests reuse the same pool.
        if (executor == null) {
            executor = ThreadPoolUtils.getInstance().getExecutor();
        }
    }

    /**
     * The log line reads innerRequest.getUrl(), so setInnerRequest must have been called first.
     */
    public void setStatus(int status) {
        this.status = status;

        DownloadLogger.log(TAG + "--" + innerRequest.getUrl() + "-- updateStatus()" +  status);
    }

    /**
     * The task runs on the executor only when ContainUtils.addTask returns true for this URL; with
     * no request, an empty URL or no executor, nothing happens.
     */
    public void execute2(Runnable task) {
        if (innerRequest!= null && !TextUtils.isEmpty(innerRequest.getUrl())) {
            if (executor != null) {
                boolean isfirst = ContainUtils.addTask(innerRequest.getUrl(), task);
                if (isfirst)
                executor.execute(task);
            }
        }
    }

    /**
     * Must be called before startDownloadThread, because the runnables read these fields; a null
     * downloadInfo or origin file makes a runnable fail with status 4101.
     */
    public void configure(DownloadInfo downloadInfo,
                          int status,
                          DownloadBuffer downloadBuffer,
                          DownloadRepository repository,
                          long maxProgress,
                          AtomicLong progress) {
        this.downloadInfo = downloadInfo;
        this.status = status;
        buffer = downloadBuffer;
        this.repository = repository;
        this.maxProgress = maxProgress;
        this.progressCounter = progress;
    }

    /**
     * offset is the number of bytes of this range already saved, so the request and the file write
     * resume at startPosition + offset.
     */
    public void startDownloadThread(long offset, long startPosition, long endPosition) {
        DownloadRunnable downloadRunnable = new DownloadRunnable(offset, startPosition, endPosition);
        if (executor != null)
        executor.execute(downloadRunnable);
    }

    private class DownloadRunnable  implements Runnable {
        private long currentPosition;
        private final long startPosition;
        private final long endPosition;

        /**
         * currentPosition counts the bytes written relative to startPosition, starting from the
         * saved offset.
         */
        private DownloadRunnable(long startLength, long startPosition, long endPosition) {
            this.currentPosition = startLength;
            this.startPosition = startPosition;
            this.endPosition = endPosition;
        }

        @Override
        public void run() {
            // Putting startPosition in the thread name tells the ranges apart in the logs.
            Thread.currentThread().setName("DownloadThread-" + startPosition);
            Thread.currentThread().setPriority(Thread.NORM_PRIORITY);

            DownloadLogger.log(TAG + ": " + Thread.currentThread().getName()
                    + " DownloadThread initialized " +  startPosition + "-" + endPosition);
            RandomAccessFile threadfile = null;
            InputStream ips = null;
            try {
                // These early returns happen before the file or stream is opened, so the finally
                // block has nothing to close.
                if (innerRequest == null || TextUtils.isEmpty(innerRequest.getUrl())
                        || innerRequest.getClient() == null) {
                    status = 4101; //失败
                    notifyFailure(new Exception("innerRequest configure is null"));
                    return;
                }

                if (downloadInfo == null || downloadInfo.getOriginFile() == null) {
                    status = 4101; //失败
                    notifyFailure(new Exception("downloadInfo configure is null"));
                    return;
                }

                Request.Builder builder = new Request.Builder().url(innerRequest.getUrl());
                // For example, startPosition 1000, offset 200 and endPosition 1999 give
                // "bytes=1200-1999".
                builder.addHeader("RANGE", "bytes=" + (startPosition + currentPosition) + "-" + endPosition);

                // newBuilder derives a client that keeps the caller's client settings but forces
                // HTTP/1.1 and 60-second timeouts; the caller's client itself is not changed.
                OkHttpClient.Builder okhBuilder = innerRequest.getClient().newBuilder();
                okhBuilder.protocols(Collections.singletonList(Protocol.HTTP_1_1))
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS);

                Call call = okhBuilder.build().newCall(builder.build());
                Response response = call.execute();

                if (response == null
                        || response.body() == null
                        || response.body().byteStream() == null) {
                    status = 4101; //失败
                    notifyFailure(new Exception("response message is null"));
                    return;
                }
                // A reply other than 206 is accepted only when reading from byte 0; any resumed
                // range must get partial content, or the body would be written at the wrong
                // offset.
                if (!response.isSuccessful()
                        || (response.code() != 206 && startPosition + currentPosition != 0)) {
                    response.close();
                    status = 4101; //失败
                    notifyFailure(new Exception("unexpected response code " + response.code()));
                    return;
                }

                ips = new BufferedInputStream(response.body().byteStream());
                //随机写文件
                File originFile = downloadInfo.getOriginFile();
                // With mode "rwd", each write of file content is synchronously written to the
                // storage device.
                threadfile = new RandomAccessFile(originFile, "rwd");
                //设置文件写入位置
                threadfile.seek(startPosition + currentPosition);
                //下次保存分段进度的位置
                long last = 0;
                // For an unknown size, progress is saved at most once per 512 KiB. For example,
                // after the first 4096 bytes, 4096 > 0 triggers a save and sets last to 528384;
                // the next save comes once currentPosition passes that.
                long postInterval = 1024 * 512;
                //定义字节数组，用于存储每次读取的数据量
                byte[] buffer = new byte[4096];
                int length;

                // Status moves from 4097 to 4098 and the listener is told; a runnable that already
                // sees 4098 skips this.
                if (status == 4097) {
                    status = 4098; //开始
                    notifyStatusChanged();
                }

                // The loop ends when another thread sets status to 4100 or 4099, or when the
                // stream runs out.
                while (status != 4100
                        && status != 4099) {
                    // At end of stream this range is saved as finished, but the whole download
                    // becomes 4102 only when the shared counter has reached maxProgress or the
                    // size is unknown; otherwise other ranges are still running.
                    if ((length = ips.read(buffer)) == -1) {
                        savePart(1);
                        if (progressCounter.get() >= maxProgress || maxProgress == Long.MAX_VALUE) {
                            if (status != 4102) {
                                status = 4102; //结束
                                notifyStatusChanged();
                            }
                        }
                        return;
                    } else {
                        threadfile.write(buffer, 0, length);
                        currentPosition = currentPosition + (long) length;
                        // With an unknown size the shared counter is not advanced, so no
                        // percentage is computed.
                        if (endPosition == Long.MAX_VALUE) {
                            if (currentPosition > last) {
                                savePart(0);
                                last = currentPosition + postInterval;
                            }
                        } else {
                            // For example, with 3,000,000 of 10,000,000 bytes the value is 30; the
                            // float division keeps this from truncating to 0 before the
                            // multiplication.
                            int temp = (int) (progressCounter.addAndGet(length)
                                    / (float) maxProgress * 100);

                            if (temp > lastPercent) {
                                lastPercent = temp;

                                notifyStatusChanged();

                                DownloadLogger.log(TAG + String.format(Locale.getDefault(), "Thread：%1$s Position：%2$d-%3$d Download：%4$d%% %5$dB/%6$dB",
                                        Thread.currentThread().getName(),
                                        startPosition, endPosition,
                                        lastPercent, progressCounter.get(), maxProgress));

                                savePart(0);
                            }
                        }

                        // A count above the total means more bytes arrived than expected; the
                        // exception goes to the catch block, which saves the range as needing a
                        // retry.
                        if (progressCounter.get() > maxProgress) {
                            throw new Exception("progress > maxProgress, break task");
                        }
                    }
                }

                // Reached only when the loop stopped on status 4100 or 4099, and it reports that
                // status.
                notifyStatusChanged();

            } catch (Exception e) {
                // When status is not 4100, the range is saved with its retry flag set, and one
                // second later the listener gets code 4104 with the range bounds and the
                // exception.
                if (status != 4100) {
                    savePart(-1);

                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            notifyPartChange(startPosition, endPosition, e);
                        }
                    };

                    // The timer is created on the first failure and runs the delayed notice on its
                    // own background thread.
                    if (retryTimer == null) {
                        retryTimer = new Timer();
                    }
                    retryTimer.schedule(timerTask, 1000);
                }

                e.printStackTrace();
                DownloadLogger.log(TAG, e.getMessage());
            } finally {
                if (threadfile != null) {
                    try {
                        threadfile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (ips != null) {
                    try {
                        ips.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * thread_status 1 marks the range finished, -1 marks it for retry, and 0 means it is still
         * in progress. The method locks on the enclosing factory, so concurrent runnables do not
         * edit the shared part list at the same time.
         */
        private void savePart(int thread_status) {
            synchronized (DownloadFactory.this) {
                if (buffer == null) {
                    return;
                }

                // The buffer's total length comes from the shared counter, not from this range's
                // currentPosition.
                if (progressCounter != null) {
                    buffer.setBufferLength(progressCounter.get());
                }

                buffer.setLastModified(System.currentTimeMillis());

                int index = -1;
                int retryNumber = 0;

                // Parts are matched by endPosition alone, so each range must have a distinct end.
                for (int i = 0; i < buffer.getBufferParts().size(); i++) {
                    if (buffer.getBufferParts().get(i).getEndLength() == endPosition) {
                        index = i;
                        retryNumber = buffer.getBufferParts().get(i).getRetryNumber();
                        break;
                    }
                }

                DownloadLogger.log( TAG + "---status:" + thread_status + "---startLength:"
                        + startPosition
                        + "----- hasFinish:" + currentPosition
                        + "----- endLength:" + endPosition);

                int isFinish = 0;
                if (thread_status == 1) {
                    DownloadLogger.log( TAG + "---"
                            + Thread.currentThread().getName()
                            + "----- hasFinish");
                    isFinish = 1;
                }

                int isRetry = 0;
                if (thread_status == -1) {
                    isRetry = 1;
                }

                // The new part replaces or appends the entry and keeps the stored retryNumber
                // unchanged, which is 0 for a range not yet listed.
                DownloadBuffer.BufferPart part = new DownloadBuffer.BufferPart(
                        startPosition,
                        endPosition,
                        currentPosition,
                        isFinish,
                        isRetry,
                        retryNumber);

                if (index == -1) { //不存在
                    buffer.getBufferParts().add(part);
                } else {
                    buffer.getBufferParts().set(index, part);
                }

                // Each save rewrites the whole buffer through the repository.
                if (repository != null) {
                    repository.saveBuffer(buffer);
                }

                DownloadLogger.log(TAG + buffer.toString());
            }
        }

        /**
         * These notify methods lock on this runnable, not on the factory, and do nothing without a
         * listener.
         */
        private synchronized void notifyFailure(Exception e) {
            if (listener != null) {
                listener.onErrorOccurred(status, e);
            }
        }

        private synchronized void notifyStatusChanged() {
            if (listener != null) {
                listener.onStatusChanged(status);
            }
        }

        private synchronized void notifyPartChange(long startLength, long endLength, Exception e) {
            if (listener != null) {
                DownloadLogger.log(TAG + "start sendPartChange ---" + endLength);

                listener.onProgressUpdate(4104, startLength, endLength, e);
            }
        }
    }
}
