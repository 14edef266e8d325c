/*
 * Downloads byte ranges of one file over HTTP, one task per range, and writes each range into the
 * target file at its own offset. `configureRequest` must run first, because it sets the request
 * and the executor. `restoreState` then supplies the target file, the shared byte counter, the
 * total length, the buffer record and the repository, before `startThread` submits a
 * `DownloadRunnable`. All tasks share `status`, `downloadedBytes` and `lastPercent`. Each task
 * reports status changes, failures and a retry event to the listener, and records its range
 * progress in the shared buffer while holding the factory lock.
 */
package cn.zenverex.library;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.zenverex.library.db.DownloadBuffer;
import cn.zenverex.library.db.DownloadRepository;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

class DownloadFactory {

    private static final String TAG = "DownloadFactory";

    private final StatusDownloadChangeListener listener;
    /**
     * Shared by every range task. Each read loop checks it once per read, so setting it through
     * `updateStatus` makes all running tasks leave their loops.
     */
    private volatile int status;
    private volatile long totalLength;
    /**
     * One counter for the whole file. Every task adds its bytes here, so the percentage and the
     * final completeness check cover all ranges together.
     */
    private volatile AtomicLong downloadedBytes;
    /**
     * Shared across tasks, so the listener gets a progress event each time the whole-file
     * percentage rises, not once per task.
     */
    private volatile int lastPercent;
    private volatile InnerRequest innerRequest;
    private volatile DownloadBuffer buffer;
    private volatile DownloadInfo downloadInfo;
    private volatile DownloadRepository repository;
    private ThreadPoolExecutor executor;

    public DownloadFactory(StatusDownloadChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Uses the request's own executor when it has one; otherwise uses the shared pool from
     * `ThreadPoolUtils`. `updateStatus` reads `innerRequest` for its log line, so this must be
     * called before it.
     */
    public void configureRequest(InnerRequest innerRequest) {
        this.innerRequest = innerRequest;
        this.executor = innerRequest.getExecutor();
        if (executor == null) {
            executor = ThreadPoolUtils.getInstance().getExecutor();
        }
    }

    public void updateStatus(int status) {
        this.status = status;
        DownloadLogger.log(TAG + "--" + innerRequest.getUrl() + "-- updateStatus()" + status);
    }

    /**
     * Runs the task only when there is a URL and an executor and `ContainUtils.contains` accepts
     * the URL and task pair; otherwise the task is dropped without notice.
     */
    public void submitTask(Runnable task) {
        if (innerRequest != null
                && !TextUtils.isEmpty(innerRequest.getUrl())
                && executor != null
                && ContainUtils.contains(innerRequest.getUrl(), task)) {
            executor.execute(task);
        }
    }

    /**
     * Keeps the given `AtomicLong` by reference. Bytes the tasks add are therefore visible to any
     * other holder of the same counter object.
     */
    public void restoreState(DownloadInfo info, int downloadStatus, DownloadBuffer downloadBuffer, DownloadRepository downloadRepository, long length, AtomicLong current) {
        this.downloadInfo = info;
        this.status = downloadStatus;
        this.buffer = downloadBuffer;
        this.repository = downloadRepository;
        this.totalLength = length;
        this.downloadedBytes = current;
    }

    /**
     * `finishedLength` is how much of this range was already downloaded, so the request resumes
     * after it. For example, range 5000000–15000000 with 1000000 done sends
     * `bytes=6000000-15000000`. With no executor set, nothing runs.
     */
    public void startThread(long finishedLength, long startLength, long endLength) {
        Runnable task = new DownloadRunnable(finishedLength, startLength, endLength);
        //添加异步任务到线程池队列
        if (executor != null) {
            executor.execute(task);
        }
    }

    /**
     * description: 下载线程
     */
    private class DownloadRunnable implements Runnable {

        private final long startLength;//起始大小 单个线程断点续传下该值不变
        private final long endLength; //比如 5m -15m 的range 的endLength则是15m
        private long finishedLength; //完成下载的大小 下载过程中一直变化

        private DownloadRunnable(long synnumber, long startLength, long endLength) {
            this.finishedLength = synnumber;
            this.startLength = startLength;
            this.endLength = endLength;
        }


        @Override
        public void run() {
            // Naming the thread by its range start lets the log lines from parallel tasks be told
            // apart.
            Thread.currentThread().setName("DownloadThread-" + this.startLength);
            Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
            DownloadLogger.log(TAG + ": " + Thread.currentThread().getName() + " DownloadThread initialized " + startLength + "-" + endLength);
            InputStream inputStream = null;
            RandomAccessFile randomAccessFile = null;
            byte[] buff = new byte[4 * 1024];
            int len;
            // Only used when the range is open-ended (`endLength` is `Long.MAX_VALUE`), to space
            // out saves of the buffer.
            long nextSaveSize = 0;
            try {
                // `status` is set before `notifyFailure`, because the listener receives the
                // current `status` value together with the exception.
                if (innerRequest == null || TextUtils.isEmpty(innerRequest.getUrl()) || innerRequest.getClient() == null) {
                    status = 4101;
                    notifyFailure(new Exception("innerRequest configure is null"));
                    return;
                }
                if (null == downloadInfo || downloadInfo.getOriginFile() == null) {
                    status = 4101;
                    notifyFailure(new Exception("downloadInfo configure is null"));
                    return;
                }

                Request.Builder request = new Request.Builder().url(innerRequest.getUrl());
                // The range end is passed as is. When `endLength` is `Long.MAX_VALUE`, the header
                // asks for everything from the resume offset onward.
                request.addHeader("RANGE", "bytes=" + (startLength + finishedLength) + "-" + endLength);
                OkHttpClient.Builder builder = innerRequest.getClient().newBuilder();
                // `newBuilder` derives a separate client, so forcing HTTP/1.1 and 60-second
                // timeouts leaves the caller's client settings as they are.
                builder = builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
                builder = builder.connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS);
                Response response = builder.build().newCall(request.build()).execute();

                if (response == null || response.body() == null || response.body().byteStream() == null) {
                    status = 4101;
                    notifyFailure(new Exception("response message is null"));
                    return;
                }
                // A reply other than 206 is accepted only when the request starts at byte 0. A
                // full-body 200 then still lands at the right offset; at any other offset it would
                // be written in the wrong place.
                if (!response.isSuccessful()
                        || (response.code() != 206 && startLength + finishedLength != 0)) {
                    response.close();
                    status = 4101;
                    notifyFailure(new Exception("unexpected response code " + response.code()));
                    return;
                }

                inputStream = new BufferedInputStream(response.body().byteStream());
                File path = downloadInfo.getOriginFile();
                // Mode `"rwd"` writes file content through to storage on each write. The seek
                // places new bytes right after what this range already holds.
                randomAccessFile = new RandomAccessFile(path, "rwd");
                randomAccessFile.seek(startLength + finishedLength);

                // A task that finds `status` at 4097 switches it to 4098 and reports the change
                // before it starts reading.
                if (status == 4097) {
                    status = 4098;
                    notifyProgress();
                }
                while (status != 4100 && status != 4099) {
                    len = inputStream.read(buff);
                    // At end of stream, the part is saved as done. `status` becomes 4102 only when
                    // the shared counter has reached `totalLength`, or the length is open-ended.
                    // Otherwise other ranges are still running and this task just returns.
                    if (len == -1) {
                        saveBufferPart(1);
                        // 所有分片都下载完成时才标记为完成
                        if ((downloadedBytes.get() >= totalLength || totalLength == Long.MAX_VALUE)
                                && status != 4102) {
                            status = 4102;
                            notifyProgress();
                        }
                        return;
                    }
                    randomAccessFile.write(buff, 0, len);
                    finishedLength += len;

                    // Open-ended downloads do not add to `downloadedBytes`. Instead the part is
                    // saved about every 512 KiB: the first 4096-byte write saves, and the next
                    // save waits until past 528384.
                    if (endLength == Long.MAX_VALUE) {
                        if (finishedLength > nextSaveSize) {
                            saveBufferPart(0);
                            nextSaveSize = finishedLength + 512 * 1024;
                        }
                    } else {
                        //进度
                        int percent = (int) (downloadedBytes.addAndGet(len) / (float) totalLength * 100);
                        // Notifying and saving only when the percentage rises limits saves to
                        // about 100 per download, rather than one per 4 KiB read.
                        if (percent > lastPercent) {
                            lastPercent = percent;
                            notifyProgress();

                            DownloadLogger.log(TAG + String.format(Locale.getDefault(),
                                    "Thread：%1$s Position：%2$d-%3$d Download：%4$d%% %5$dB/%6$dB",
                                    Thread.currentThread().getName(),
                                    startLength,
                                    endLength,
                                    lastPercent,
                                    downloadedBytes.get(),
                                    totalLength));

                            saveBufferPart(0);
                        }
                    }
                    // Throwing here sends the task through the catch path, which marks the part as
                    // interrupted and schedules a retry.
                    if (downloadedBytes.get() > totalLength) {
                        throw new Exception("progress > maxProgress, break task");
                    }
                }
                // Reached only after the loop stops on 4100 or 4099; reports that status.
                notifyProgress();
            } catch (Exception e) {
                // Unless `status` is 4100, the part is saved with its interrupted flag set, and
                // `retry` is posted on the main looper one second later.
                if (status != 4100) {
                    saveBufferPart(-1);
                    new Handler(Looper.getMainLooper()).postDelayed(() -> retry(e), 1000L);
                }
                e.printStackTrace();
                DownloadLogger.log(TAG, e.getMessage());
            } finally {
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException ee) {
                        ee.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ee) {
                        ee.printStackTrace();
                    }
                }
            }
        }


        /**
         * Reports the range's original start, not the resume offset, along with its end, leaving
         * the listener to decide how to restart.
         */
        private void retry(Exception e) {
            //发送分片修改事件
            sendPartChange(startLength, endLength, e);
        }

        //保存分片信息 status 为 1 表示分片完成，-1 表示分片中断
        private void saveBufferPart(final int status) {
            synchronized (DownloadFactory.this) {
               if (buffer == null) return;


                if (downloadedBytes != null) {
                    // This records the total across all ranges, not this part's length.
                    buffer.setBufferLength(downloadedBytes.get());
                }
                buffer.setLastModified(System.currentTimeMillis());

                int index = -1;
                int retryNumber = 0;
                DownloadBuffer.BufferPart part;
                for (int i = 0; i < buffer.getBufferParts().size(); i++) {
                    if (buffer.getBufferParts().get(i).getEndLength() == endLength) {
                        index = i;
                        retryNumber = buffer.getBufferParts().get(i).getRetryNumber();
                        break;
                    }
                }

                DownloadLogger.log(TAG
                        + "---status:" + status
                        + "---startLength:" + startLength
                        + "----- hasFinish:" + finishedLength
                        + "----- endLength:" + endLength);

                int done = 0;
                if (status == 1) {
                    DownloadLogger.log(TAG
                            + "---" + Thread.currentThread().getName()
                            + "----- hasFinish");
                    done = 1;
                }

                part = new DownloadBuffer.BufferPart(startLength, endLength, finishedLength, done, status == -1 ? 1 : 0, retryNumber);

                //区分是否为初次插入
                if (index == -1) {
                    buffer.getBufferParts().add(part);
                } else {
                    //用新的对象进行替换
                    buffer.getBufferParts().set(index, part);
                }
                if (repository != null)
                    repository.save(buffer);

                DownloadLogger.log(TAG + buffer.toString());
            }
        }


        /**
         * These notify methods lock the runnable itself, so they only order calls made by the same
         * task.
         */
        private synchronized void notifyFailure(Exception e) {
            if (listener != null) {
                listener.onStatusError(status, e);
            }
        }

        private synchronized void notifyProgress() {
            if (listener != null) {
                listener.onStatusChanged(status);
            }
        }

        private synchronized void sendPartChange(long currentLength, long endLength, Exception e) {
            //发送retry事件
            if (listener != null) {
                DownloadLogger.log(TAG + "开始 sendPartChange ---" + endLength);
                // 4104 is the event code sent for a range that needs retrying.
                listener.onPartChanged(
                        4104,
                        currentLength,
                        endLength,
                        e);
            }
        }

    }

}
