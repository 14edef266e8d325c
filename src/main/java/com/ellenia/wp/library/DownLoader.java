/*
 * Runs one download request end to end and turns status codes into listener events. start() claims
 * the request's key (its code, or the URL when the code is empty), enables a
 * CompositeDownloadCallback and queues ScheduleRunnable on a DownloadFactory that was given this
 * object as its listener. ScheduleRunnable purges expired records and asks the server for the
 * length and final URL. It then either resumes from a saved DownloadBuffer or splits the file into
 * byte-range parts, saving each part record before starting it. The StatusDownloadChangeListener
 * methods map codes to events, and their terminal cases call reset() so the key can be claimed
 * again.
 */
package com.ellenia.wp.library;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.ellenia.wp.library.db.DownloadBuffer;
import com.ellenia.wp.library.db.DownloadRepository;
import com.ellenia.wp.library.exception.ResponseContentLengthException;

import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

class DownLoader implements StatusDownloadChangeListener {

    /**
     * Key of the run in progress, or null when idle. start() claims it with compareAndSet and
     * reset() clears it, so one instance runs one key at a time.
     */
    private final AtomicReference<String> currentKey = new AtomicReference<>(null);
    /**
     * EMPTY while idle. start() replaces it with a handle whose cancel() runs cancelSchedule2, and
     * reset() puts EMPTY back.
     */
    private         Cancellable           cancellable      = Cancellable.EMPTY;
    public volatile InnerRequest request;
    /**
     * Bytes already written, shared with the factory through configure(). It is set to a new
     * counter at 0 for a fresh download, or to the sum of finished part lengths when resuming, and
     * is read for progress on status 4098.
     */
    private volatile AtomicLong downloadedLength;
    /**
     * Total size from the server, or Long.MAX_VALUE when the response gives no length.
     */
    private volatile long fileLength;
    /**
     * Counts reschedules after status 4096. onErrorOccurred allows one, and reset() sets it back
     * to 0.
     */
    private int           retryCount  = 0;


    private volatile int                status;
    private volatile DownloadBuffer     buffer;
    private final CompositeDownloadCallback callback;
    private          DownloadFactory factory;
    private volatile DownloadInfo       downloadInfo;
    private          DownloadRepository repository;
    /**
     * Makes initRepository run its body only once per instance.
     */
    private boolean initialized;
    private static final String TAG = "DownLoader";

    private final DownloadUtils downloadUtils;


    /**
     * initRepository must run before setInnerRequest because it creates the factory; in the other
     * order, factory is still null and the call throws.
     */
    public DownLoader(Context context,InnerRequest request, Handler handler) {
         this.callback = new CompositeDownloadCallback(handler);
         this.request = request;
         this.downloadUtils = new DownloadUtils(context);
         this.initRepository(context);
         this.factory.setInnerRequest(request);
    }
    /**
     * Returns EMPTY without doing anything when no request is set.
     */
    public Cancellable start() {
        if (this.request == null) {
            return Cancellable.EMPTY;
        } else {

            // Loops until the key is claimed. If another run holds this same key, the new listener
            // joins that run and that run's handle is returned. Otherwise the current handle is
            // cancelled. For a handle built here, cancelling goes through cancelSchedule2 to
            // reset(), which sets the key to null so the next compareAndSet can succeed.
            while(!this.currentKey.compareAndSet(null, TextUtils.isEmpty(this.request.getCode())? request.getUrl():this.request.getCode())) {
                if ((TextUtils.isEmpty(this.request.getCode())? request.getUrl():this.request.getCode()).equals(this.currentKey.get())) {
                    if (this.callback != null) {
                        this.callback.addCallback(this.request.getListener());
                    }
                    return this.cancellable;
                }

                this.cancellable.cancel();
            }
            // The callback is enabled before the listener is added, because addCallback drops
            // listeners while disabled. isMain() decides whether events raised off the main thread
            // go through the handler.
            this.callback.start();
            this.callback.setDispatchOnHandler(this.request.isMain());

            this.callback.addCallback(this.request.getListener());

            this.scheduleDownload();
            // Cancelling records the flag and then runs cancelSchedule2, which ends the run with
            // status 4100.
            this.cancellable = new Cancellable() {
                private volatile boolean cancelled;

                @Override
                public void cancel() {
                    this.cancelled = true;
                    DownLoader.this.cancelSchedule2();
                }

                @Override
                public boolean isCancelled() {
                    return this.cancelled;
                }
            };
            return this.cancellable;
        }
    }


    /**
     * Gets the shared repository and creates the factory with this object as its status listener.
     */
    private void initRepository(Context context) {
        if (!this.initialized){
            this.initialized = true;
            this.repository = DownloadRepository.getInstance(context);
            this.factory = new DownloadFactory(this);
        }
    }
    /**
     * Marks the run with status 4097, forwards it to the factory and queues ScheduleRunnable
     * through execute2. It is used both for the first attempt and for the reschedule after status
     * 4096.
     */
    private void scheduleDownload() {
        this.status = 4097;
        updateStatus3(this.status);
        if (this.factory != null) {
            this.factory.execute2(new ScheduleRunnable());
        }
    }


    /**
     * Ends the run as cancelled. Status 4100 is forwarded to the factory and then handled by
     * onStatusChanged, which calls each listener's onStart and then reset().
     */
    private void cancelSchedule2() {

        DownloadLogger.log(TAG +"--"+this.request.getUrl()+"-- cancelSchedule()");
        this.status = 4100;
        updateStatus3(this.status);
        onStatusChanged(status);

    }
    /**
     * Returns the instance to idle. Listeners are cleared and the callback disabled, the key is
     * released, the retry counter and handle are reset, and the URL entry in ContainUtils is
     * removed.
     */
    private void reset() {
        this.callback.release();
        this.currentKey.set(null);
        this.retryCount = 0;
        this.cancellable = Cancellable.EMPTY;
        this.removeRunningTask();
    }

    private void removeRunningTask() {
        if (this.request != null && !TextUtils.isEmpty(this.request.getUrl())) {
            ContainUtils.removeTask(this.request.getUrl());
        }
    }

    /**
     * Does nothing without a factory. The log line reads request, so request must be set.
     */
    private void updateStatus3(int s  ) {
        if (this.factory != null) {

            DownloadLogger.log(TAG +"--"+this.request.getUrl()+"-- updateStatus()--status--"+s+"--this.status--"+status);
            this.factory.setStatus(s);
        }
    }


    @Override
    public synchronized void onErrorOccurred(int s, Exception e) {

        this.status = s;

        switch(this.status) {
            case 4096:
                if (this.retryCount >= 1) {
                    if (this.callback != null) {
                        this.callback.onFailure(e);
                    }

                    this.reset();
                } else {
                    ++DownLoader.this.retryCount;
                    // The URL is removed from ContainUtils before the new attempt is queued.
                    DownLoader.this.removeRunningTask();
                    DownLoader.this.scheduleDownload();
                }
                break;
            case 4101:
                if (this.callback != null) {
                    this.callback.onFailure(e);
                }

                this.reset();
                break;
        }

    }

    @Override
    public synchronized void onStatusChanged(int s) {
        this.status = s;

        switch(this.status) {
            case 4098:
                long currentLength = downloadedLength.get();
                if (this.callback != null) {
                    int percent = (int) ((float) currentLength / (float) this.fileLength * 100.0F);
                    this.callback.onProgress(this.fileLength, currentLength, percent);
                }
                break;
            default:
                break;
            case 4100:

                if (this.callback != null) {
                    this.callback.onStart();
                }

                this.reset();
                break;
            case 4102:

                if (this.callback != null) {
                    this.callback.onSuccess(this.downloadInfo.getOriginFile());
                }

                this.reset();
        }

    }

    @Override
    public synchronized void onProgressUpdate(int status, long startLength, long partEndLength, Exception e) {

        switch(status) {
            case 4103:
                this.checkAllPartsFinished(e);
                break;
            case 4104:
                DownloadLogger.log(TAG + "start optionPartChange ---" + partEndLength);

                this.retryPart(partEndLength, e);
                break;
        }

    }

    private class ScheduleRunnable implements Runnable {
        public void run() {
            try {

                // Expired records are purged before tryResume reads the repository.
                DownLoader.this.repository.deleteExpired();
                long contentLength = this.fetchContentLength(request);
                // checkStorage returns false when tryResume has already restarted or completed the
                // download, so no new parts are created in that case.
                if (this.checkStorage(contentLength)) {

                    // Listeners get onFinish(false) before the fresh parts start.
                    notifyReady(false);

                    // downloadedLength and fileLength are set before addBufferPart, which copies
                    // them into a newly created buffer.
                    DownLoader.this.downloadedLength = new AtomicLong(0L);
                    DownLoader.this.fileLength = contentLength;
                    // One part covers the whole file when multi-threading is off or the length is
                    // unknown. Its end is contentLength itself, while the split below uses ends
                    // that stop at contentLength - 1.
                    if (!DownLoader.this.request.isMutiThread() || contentLength == Long.MAX_VALUE) {
                        this.addBufferPart(DownLoader.this.request,0L, contentLength);
                        DownLoader.this.startPart(0L, 0L, contentLength);
                    } else {
                        int partLength;
                        int count;
                        // Parts are 10485760 bytes (10 MiB) each, and smaller files take one part.
                        // For example, 26214400 bytes gives count 2 and partLength 10485760.
                        if (contentLength >= 10485760L) {
                            count = (int) (contentLength / 10485760L);
                            partLength = 10485760;
                        } else {
                            count = 1;
                            partLength = (int) contentLength;
                        }

                        // at most three parts
                        if (count > 3) {
                            // When capped, the length is split evenly. 52428800 bytes gives count
                            // 5, capped to 3 with partLength 17476266, so the parts start at 0,
                            // 17476266 and 34952532.
                            count = 3;
                            partLength = (int) (contentLength / (long)count);
                        }

                        // Each range ends one byte before the next starts, and the last always
                        // ends at contentLength - 1, taking the remainder. With 26214400 bytes the
                        // parts are 0-10485759 and 10485760-26214399.
                        for(int i = 1; i <= count; ++i) {
                            long startLength = (long)(i - 1) * partLength;
                            long endLength = startLength + (long)partLength - 1L;
                            if (i == count) {
                                endLength = contentLength - 1L;
                            }
                            this.addBufferPart(DownLoader.this.request,startLength, endLength);




                            // Each part is saved to the repository before it is started, with 0
                            // bytes already done.
                            DownLoader.this.startPart(0L, startLength, endLength );
                        }

                    }
                }
            } catch (ResponseContentLengthException e) {
                e.printStackTrace();
                DownLoader.this.status = 4096;
                DownLoader.this.updateStatus3(DownLoader.this.status);
                DownLoader.this.onErrorOccurred(DownLoader.this.status, e);
            } catch (Exception e) {
                e.printStackTrace();
                DownLoader.this.status = 4101;
                DownLoader.this.updateStatus3(DownLoader.this.status);
                DownLoader.this.onErrorOccurred(DownLoader.this.status, e);
            }

        }

        /**
         * Creates the buffer on the first call, copying the URLs, file path, request code as MD5,
         * lengths and expiry (seven days when the request sets none). Each call refreshes
         * lastModified, appends a part with no progress and saves the whole buffer, so the record
         * lists every part started so far.
         */
        private void addBufferPart(InnerRequest request ,long startLength, long endLength) {
            if (DownLoader.this.buffer == null) {
                DownLoader.this.buffer = new DownloadBuffer();
                DownLoader.this.buffer.setDownloadUrl(request.getRealUrl());
                DownLoader.this.buffer.setOriginUrl(request.getUrl());
                DownLoader.this.buffer.setFilePath(DownLoader.this.downloadInfo.getOriginFile().getPath());
                DownLoader.this.buffer.setFileMd5(request.getCode());

                DownLoader.this.buffer.setFileLength(DownLoader.this.fileLength);
                DownLoader.this.buffer.setBufferParts(new CopyOnWriteArrayList<>());
                if (DownLoader.this.downloadedLength != null) {
                    DownLoader.this.buffer.setBufferLength(DownLoader.this.downloadedLength.get());
                }

                DownLoader.this.buffer.setExpireDate(request.getExpireDate() == null ? Constant.defaultExpire: request.getExpireDate() );
            }

            DownLoader.this.buffer.setLastModified(System.currentTimeMillis());
            DownloadBuffer.BufferPart part = new DownloadBuffer.BufferPart(startLength, endLength, 0L, 0, 0, 0);
            DownLoader.this.buffer.getBufferParts().add(part);
            if (DownLoader.this.repository != null) {
                DownLoader.this.repository.saveBuffer(DownLoader.this.buffer);
            }

        }

        /**
         * Throws when free space is at most the length, except when the length is unknown. Returns
         * false when tryResume took over. Otherwise it drops any loaded buffer and gets fresh
         * DownloadInfo; if the origin file path does not exist it calls mkdirs on it and throws
         * when that fails.
         */
        private boolean checkStorage(long length) throws Exception {
            if (DownLoader.this.request.isUseInternal()) {
                if (FileUtils.getInternalAvailableBytes() <= length && length != Long.MAX_VALUE) {
                    throw new Exception("internal memory size is not available");
                }
            } else if (FileUtils.getExternalAvailableBytes() <= length && length != Long.MAX_VALUE) {
                throw new Exception("external memory size is not available");
            }

            if (this.tryResume(length)) {
                return false;
            } else {
                DownLoader.this.buffer = null;
                DownLoader.this.downloadInfo = DownLoader.this.downloadUtils.getDownloadInfo(DownLoader.this.request);
                if (!DownLoader.this.downloadInfo.getOriginFile().exists()){
                    if (!DownLoader.this.downloadInfo.getOriginFile().mkdirs()) {
                        throw new Exception("can not create file");
                    }
                }

                return true;
            }
        }

        /**
         * Returns true only when a local file and its saved buffer still match. Returns false
         * without touching anything when there is no file or no repository. The file is deleted,
         * and the record too when one exists, if there is no record, the buffered length exceeds
         * the file length, the server length changed, no parts are stored, or the record is older
         * than the expiry span.
         */
        private boolean tryResume(long length) throws Exception {
            File file = DownLoader.this.downloadUtils.findDownloadFile(DownLoader.this.request);
            if (file != null && file.exists()) {

                if (DownLoader.this.repository == null){
                    return false;
                }

                    DownLoader.this.buffer = DownLoader.this.repository
                            .getBuffer(DownLoader.this.request.getRealUrl());

                    if (DownLoader.this.buffer == null) {
                        file.delete();
                        return false;
                    } else if (DownLoader.this.buffer.getBufferLength()
                            > DownLoader.this.buffer.getFileLength()) {
                        file.delete();
                        this.deleteBuffer(DownLoader.this.request.getRealUrl());
                        return false;
                    } else if (length != DownLoader.this.buffer.getFileLength()) {
                        file.delete();
                        this.deleteBuffer(DownLoader.this.request.getRealUrl());
                        return false;
                    } else {
                        if (DownLoader.this.buffer.getBufferParts() == null ||
                                DownLoader.this.buffer.getBufferParts().size() == 0) {
                            file.delete();
                            this.deleteBuffer(DownLoader.this.request.getRealUrl());
                            return false;
                        } else {

                            // Sums the bytes done across all parts and counts the parts marked
                            // finished. These become the shared progress counter and the total
                            // used below.
                            long bufferLength = 0;
                            int finishLength = 0;

                            for (DownloadBuffer.BufferPart part : DownLoader.this.buffer.getBufferParts()) {
                                bufferLength += part.getHasFinishLength();

                                if (part.getHasFinish() == 1) {
                                    finishLength++;
                                }
                            }

                            DownLoader.this.downloadedLength = new AtomicLong(bufferLength);
                            DownLoader.this.buffer.setBufferLength(bufferLength);
                            DownLoader.this.fileLength = DownLoader.this.buffer.getFileLength();

                            // Age is measured from lastModified. With the seven-day default of
                            // 604800000 ms, a record last touched eight days ago is deleted and
                            // the download restarts.
                            if (Math.abs(System.currentTimeMillis() - DownLoader.this.buffer.getLastModified()) > (DownLoader.this.request.getExpireDate() == null ? Constant.defaultExpire : DownLoader.this.request.getExpireDate())) {
                                file.delete();
                                this.deleteBuffer(DownLoader.this.request.getRealUrl());
                                return false;
                            } else {

                                DownLoader.this.downloadInfo = DownloadInfo.open(file, "rws");

                                // Stays null when the request has no code, so an unverified file
                                // counts as valid below.
                                Boolean verifyCode = null;

                                DownloadLogger.log(TAG +"---verifyCode" +  "  ---- " + request.getCode());
                                if (!TextUtils.isEmpty(request.getCode()) ){
                                    verifyCode = request.getHandler().verify(file, request.getCode());
                                    DownloadLogger.log(TAG +"---handler().verify" +  "  ---- " + verifyCode);
                                }

                                // A fully downloaded file that fails verification is discarded and
                                // the download restarts.
                                if (verifyCode != null && !verifyCode && finishLength == DownLoader.this.buffer.getBufferParts().size()) {
                                    file.delete();
                                    this.deleteBuffer(DownLoader.this.request.getRealUrl());
                                    return false;
                                }

                                // When all parts are finished and the file is verified or
                                // unverified, listeners get onFinish(false) and then progress and
                                // success.
                                if ((verifyCode == null || verifyCode) && finishLength == DownLoader.this.buffer.getBufferParts().size()) {
                                    DownLoader.this.notifyReady(false);
                                    this.completeDownload();
                                } else {
                                    // Unfinished parts get their interrupt flag and retry count
                                    // cleared and are saved. Each is then restarted from its saved
                                    // finished length, while finished parts are only counted.
                                    this.saveBuffer(DownLoader.this.buffer);
                                    int                         index      = 0;
                                    Iterator                    iterator   = DownLoader.this.buffer.getBufferParts().iterator();
                                    while (true) {
                                        while (iterator.hasNext()) {
                                            DownloadBuffer.BufferPart part = (DownloadBuffer.BufferPart) iterator.next();
                                            if (part.getHasFinish() == 0) {
                                                DownLoader.this.startPart(part.getHasFinishLength(), part.getStartLength(), part.getEndLength());
                                            } else {
                                                ++index;
                                            }
                                        }

                                        // The outer loop makes one pass. If every part turned out
                                        // finished the download completes; otherwise listeners get
                                        // onFinish(true).
                                        if (index > 0 && DownLoader.this.buffer.getBufferParts().size() == index) {
                                            DownLoader.this.notifyReady(false);
                                            this.completeDownload();
                                        } else {
                                            DownLoader.this.notifyReady(true);
                                        }
                                        break;
                                    }
                                }

                                return true;
                            }
                        }
                    }

            } else {
                return false;
            }

        }


        /**
         * Sends progress (4098) before success (4102), so listeners see a final progress event
         * before the 4102 handling resets the instance.
         */
        private void completeDownload() {
            DownLoader.this.status = 4098;
            DownLoader.this.updateStatus3(DownLoader.this.status);
            DownLoader.this.onStatusChanged(DownLoader.this.status);
            DownLoader.this.status = 4102;
            DownLoader.this.updateStatus3(DownLoader.this.status);
            DownLoader.this.onStatusChanged(DownLoader.this.status);
        }


        /**
         * Throws a plain Exception for a missing URL or client, which ScheduleRunnable treats as
         * 4101. Otherwise it sends a GET through a copy of the client forced to HTTP/1.1, with
         * 60-second connect and read timeouts. Any failure in the try block, including a
         * non-success response, is rethrown as ResponseContentLengthException carrying only the
         * message.
         */
        private long fetchContentLength(InnerRequest request) throws Exception {
            if (request == null || TextUtils.isEmpty(request.getUrl()) || request.getClient() == null) {
                throw new Exception("innerRequest configure is null");
            }
            try {

                Request.Builder builder = new Request.Builder().url(request.getUrl());

                OkHttpClient.Builder builder1 = request.getClient().newBuilder();

                builder1.protocols(Collections.singletonList(Protocol.HTTP_1_1))
                        .connectTimeout(60L, TimeUnit.SECONDS)
                        .readTimeout(60L, TimeUnit.SECONDS);

                Call call = builder1.build().newCall(builder.build());

                Response response = call.execute();
                if (response != null && response.body() != null && response.isSuccessful()) {

                    long result = response.body().contentLength();
                    // OkHttp returns -1 when the length is unknown, and Long.MAX_VALUE marks that
                    // case for the rest of the class.
                    if (result == -1L) {
                        result = Long.MAX_VALUE;
                    }


                    // The URL of the final request, after any redirects OkHttp followed, is stored
                    // as the real URL, which keys the buffer record.
                    String realUrl = response.request().url().url().toString();
                    request.setRealUrl(realUrl);


                    // The file name is the MD5 of the real URL plus an extension. The extension
                    // comes from the Content-Type map, else from the text after the last dot in
                    // the last path segment, else none. For example, a path ending in "/b.apk" gives md5 +
                    // ".apk".
                    Pair<String,String> pair = resolveMimeType(response);
                    if (!TextUtils.isEmpty(pair.first)){

                        request.setFileName(MD5Utils.md5(realUrl) +"."+pair.first);

                    }else {

                        // toHttpUrl swaps the scheme for http before parsing; only the path is
                        // read from the result.
                        URL url = toHttpUrl(realUrl);

                        String pathSegment = url.getPath();


                        // The dot must come after the last slash, so "/a.b/c" gives no extension.
                        if (!TextUtils.isEmpty(pathSegment) && pathSegment.lastIndexOf('.') > pathSegment.lastIndexOf('/')){
                            request.setFileName(MD5Utils.md5(realUrl) + pathSegment.substring(pathSegment.lastIndexOf('.')));
                        }else {

                            request.setFileName(MD5Utils.md5(realUrl));
                        }

                    }


                    response.body().close();
                    return result;
                } else {
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                    throw new Exception("cannot find file in server");
                }
            } catch (Exception e) {
                throw new ResponseContentLengthException(e.getMessage());
            }
        }

        /**
         * Looks up the whole Content-Type header value in CONTENT_TYPE_MAP, so a value with
         * parameters matches only if the map holds it exactly. Returns the mapped extension, or
         * null with a reason in the second element, and closes the body on both null paths.
         */
        private Pair<String,String> resolveMimeType(Response response) {
            String mime = response.header("Content-Type");
            if (TextUtils.isEmpty(mime)){
                response.body().close();
                return new Pair<>(null,"response header Content-Type is null");
            }


            mime = ContentTypeUtils.CONTENT_TYPE_MAP.get(mime);

            String msg = null;
            if (TextUtils.isEmpty(mime)){
                response.body().close();
                msg = "cannot get file mime by response header Content-Type";
            }
            return new Pair<>(mime,msg);
        }

        private URL toHttpUrl(String url) {

            if (url == null || url.length() == 0 || !url.contains("://")) {
                return null;
            }

            String prefix = url.substring(url.indexOf("://"));

            try {
                return new URL("http" + prefix);
            } catch (Exception e) {

                return null;
            }
        }
        /**
         * Clearing the interrupt flag and retry count gives each unfinished part a fresh retry in
         * retryPart for this attempt.
         */
        private void saveBuffer(DownloadBuffer buffer) {
            Iterator iterator = buffer.getBufferParts().iterator();

            while (iterator.hasNext()) {
                DownloadBuffer.BufferPart part = (DownloadBuffer.BufferPart) iterator.next();
                if (part.getHasFinish() == 0) {
                    part.setIsInterrupt(0);
                    part.setRetryNumber(0);
                }
            }

            if (DownLoader.this.repository != null) {
                DownLoader.this.repository.saveBuffer(buffer);
            }

        }

        private void deleteBuffer(String url) {
            if (DownLoader.this.repository != null) {
                DownLoader.this.repository.deleteBuffer(url);
            }

        }

    }

    /**
     * onFinish(false) is sent for a fresh start or a completed resume, and onFinish(true) when a
     * resume still has parts to download.
     */
    public void notifyReady(boolean ready) {
        if (this.callback != null) {
            this.callback.onFinish(ready);
        }
    }


    /**
     * Reloads the record and picks the first part whose end offset matches, acting only if that
     * part is unfinished and interrupted. The first failure sets retryNumber to 1, saves and
     * restarts the part from its finished length. A second failure hands over to
     * checkAllPartsFinished through status 4103. Returns without action when the record is
     * missing, has more buffered than the file length, or has no parts.
     */
    private synchronized void retryPart(long partEndLength, Exception e) {
        if (this.repository == null) return;
        this.buffer = this.repository.getBuffer(this.request.getRealUrl());
        if (this.buffer == null) return;
        if (this.buffer.getBufferLength() > this.buffer.getFileLength()) return;
        if (this.buffer.getBufferParts() == null) return;

        for (DownloadBuffer.BufferPart part : buffer.getBufferParts()) {
            if (partEndLength != part.getEndLength()) continue;
            DownloadLogger.log(TAG + " ,hasFinish:" + part.getHasFinish() + ",isInterrupt:" + part.getIsInterrupt() + ",retryNumber:" + part.getRetryNumber() + ",startLength:" + part.getStartLength() + ",endLength:" + part.getEndLength() + ",hasFinishLength:" + part.getHasFinishLength());
            if (part.getHasFinish() == 0 && part.getIsInterrupt() == 1) {
                if (part.getRetryNumber() >= 1) {
                    this.onProgressUpdate(4103, part.getStartLength(), part.getEndLength(), e);
                } else {
                    part.setRetryNumber(part.getRetryNumber() + 1);
                    if (this.repository != null) {
                        this.repository.saveBuffer(this.buffer);
                    }

                    DownloadLogger.log(TAG + " ," + part.getStartLength() + "start retry");
                    this.startPart(part.getHasFinishLength(), part.getStartLength(), part.getEndLength());
                }
            }
            break;
        }
    }


    /**
     * Fails the whole download with 4101 once every part is either finished or has used its retry.
     * For example, 3 parts with 2 finished and 1 already retried give total 3 and fail, while a
     * part still on retry 0 holds off the failure.
     */
    private void checkAllPartsFinished(Exception e) {

        if (this.repository == null) {
            DownloadLogger.log(TAG + "---repository==null");
            return;
        }
        this.buffer = repository.getBuffer(this.request.getRealUrl());

        if (this.buffer == null) {
            DownloadLogger.log(TAG + "---upgradeBuffer==null");
            return;
        }
        if (this.buffer.getBufferParts() == null) {
            DownloadLogger.log(TAG + "---upgradeBuffer.getBufferParts==null");
            return;
        }
        int total = 0;
        for (DownloadBuffer.BufferPart part : this.buffer.getBufferParts()) {
            if (part.getHasFinish() == 1 || part.getRetryNumber() >= 1) {
                ++total;
            }
        }
        DownloadLogger.log(TAG + "---total:" + total + "---BufferPartSize:" + this.buffer.getBufferParts().size());
        if (total == this.buffer.getBufferParts().size()) {
            this.status = 4101;
            this.updateStatus3(this.status);
            this.onErrorOccurred(this.status, e);
        }

    }

    /**
     * Passes the current download info, status, buffer, repository, total length and shared
     * counter to the factory, then calls startDownloadThread for the range. At every call site
     * here, the first argument is 0 or the part's finished length.
     */
    private void startPart(long smallTime, long startLength, long endLength) {
        if (this.factory != null && this.request != null) {
            this.factory.configure(this.downloadInfo, this.status, this.buffer, this.repository, this.fileLength, this.downloadedLength);
            this.factory.startDownloadThread(smallTime, startLength, endLength );
        }

    }

}
