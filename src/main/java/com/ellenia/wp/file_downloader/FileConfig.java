/*
 * Wires an HTTP client, a local store of per-type file records, an upgrade checker, a downloader,
 * a manager, an acknowledgement sender and an AES decryptor into one process-wide instance.
 * Builder.init2 reads the app key and device id from Foundation and creates that instance; the
 * static entry points throw until it exists. Upgrade responses are merged into the stored records.
 * Download dispatch compares each local file's digest with the stored md5 and queues only stale or
 * missing files. After a download, the file is copied into the app's config directory, decrypted
 * if flagged, verified, and recorded, and the replaced file is deleted later; acks report decrypt
 * and caller-reported results.
 */
package com.ellenia.wp.file_downloader;

import com.ellenia.wp.library.Cancellable;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.ellenia.wp.file_downloader.aes.Aes;
import com.ellenia.wp.file_downloader.bean.FileConfigAckRequestEntity;
import com.ellenia.wp.file_downloader.bean.FileConfigUpgradeResponseEntity;
import com.ellenia.wp.file_downloader.callback.FileStatusListener;
import com.ellenia.wp.file_downloader.db.FileConfigBuffer;
import com.ellenia.wp.file_downloader.db.FileConfigRepository;
import com.ellenia.wp.file_downloader.interceptor.RetryInterceptor;
import com.ellenia.wp.foundation.Foundation;
import com.ellenia.wp.foundation.exception.FoundationException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Only one instance exists per process; later init2 calls with a different Builder leave the first
 * configuration in place.
 */
public final class FileConfig {
    /**
     * Volatile so the unsynchronized read in createInstance sees a fully constructed object
     * written by another thread.
     */
    private volatile static FileConfig instance;
    private final Context context;
    /**
     * Replaced by each newRequestBuilder call, so it always refers to the most recently handed-out
     * builder.
     */
    private FileConfigRequest.Builder requestBuilder;
    private final FileConfigUpgrade upgrade;
    private final FileConfigManager manager;
    private final FileConfigDownloader downloader;
    private final FileConfigAck ack;
    private final Aes aes;
    /**
     * Kept so env, device id and the enabled flag can be read later when requests and acks are
     * built.
     */
    private final Builder builder;
    private final static CompositeFileConfigListener listeners = new CompositeFileConfigListener();

    /**
     * setContext and setEnv reject null immediately; enabled defaults to true and the OkHttp
     * client may stay null.
     */
    public static final class Builder {
        private Context context;
        private FileConfigEnv env;
        private String deviceId;
        private String appKey;
        private boolean enabled = true;
        private OkHttpClient okHttpClient;

        public Builder() { }

        public Builder setContext(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("context == null");
            }
            this.context = context;
            return this;
        }

        public Builder setEnv(FileConfigEnv env) {
            if (env == null) {
                throw new IllegalArgumentException("FileConfigEnv == null");
            }
            this.env = env;
            return this;
        }

        public Builder setEnabled(boolean status) {
            this.enabled = status;
            return this;
        }

        /**
         * Null is accepted here; the constructor then obtains a client from Foundation instead.
         */
        public Builder setOkHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        /**
         * On: the SDK's log also goes to logcat.
         */
        public Builder setDebug(boolean debug) {
            // Writes a static logger flag, so it applies at once, even before init2 and regardless
            // of which builder sets it.
            FileConfigLogger.debug = debug;
            return this;
        }

        /**
         * Reads app key and device id from Foundation and creates the singleton.
         */
        public void init2() {
            // Foundation user data must already hold the app key and device id; they are captured
            // once and not re-read.
            this.appKey = Foundation.getWPFUserData().getAppKey();
            this.deviceId = Foundation.getWPFUserData().getDeviceId();
            createInstance(this);
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Double-checked locking: the outer check skips the lock once created, and the inner check
     * stops two racing threads from both constructing.
     */
    private static void createInstance(Builder builder) {
        if (instance == null) {
            synchronized (FileConfig.class) {
                if (instance == null) {
                    instance = new FileConfig(builder);
                }
            }
        }
    }

    /**
     * Returns a fresh builder preset with the env, the device id as tag and the enabled flag.
     */
    public static FileConfigRequest.Builder getRequestBuilder() {
        if (instance == null) {
            throw new java.lang.IllegalArgumentException("instance==null; please ensure you had invoke init()");
        }
        return instance.newRequestBuilder();
    }

    public static void download(String fileType, boolean force, FileStatusListener statusListener) {
        if (instance == null) {
            throw new java.lang.IllegalArgumentException("instance==null; please ensure you had invoke init()");
        }
        instance.startDownload(fileType, statusListener, force);
    }

    /**
     * Reports an operate result to the server; only OPERATE_SUCCESS and OPERATE_FAIL are sent.
     */
    public static void ack(String fileType, FileConfigAckRequestEntity.AckStatus ackStatus) {
        if (instance == null) {
            throw new java.lang.IllegalArgumentException("instance==null; please ensure you had invoke init()");
        }
        if (ackStatus == null) {
            return;
        }
        // Compared by numeric value, so decrypt statuses and any other values are dropped here
        // without sending anything.
        if (ackStatus.getValue() == FileConfigAckRequestEntity.AckStatus.OPERATE_SUCCESS.getValue()
                || ackStatus.getValue() == FileConfigAckRequestEntity.AckStatus.OPERATE_FAIL.getValue()) {
            instance.ackFileType(fileType, ackStatus);
        }
    }

    private FileConfig(Builder builder) {
        this.builder = builder;
        // The application context is kept so the long-lived singleton does not hold on to a
        // caller's Activity or Service.
        this.context = builder.context.getApplicationContext();
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        OkHttpClient okHttpClient;
        // Without a caller client, a Foundation factory named "FileConfig" is set up with a
        // RetryInterceptor; an init failure is only printed, and the client is still fetched from
        // the factory by that name.
        if (builder.okHttpClient == null) {
            try {
                Foundation.getWPFOkHttpManager().initWPFOkHttpFactory("FileConfig", null, null, null, null, null, new RetryInterceptor());
            } catch (FoundationException e) {
                e.printStackTrace();
            }
            okHttpClient = Foundation.getWPFOkHttpManager().getWPFOkHttpFactory("FileConfig").getOkHttpClient();
        } else {
            // newBuilder derives a separate client from the caller's configuration, so adding the
            // RetryInterceptor leaves the caller's client unchanged.
            okHttpClient = builder.okHttpClient.newBuilder()
                    .addInterceptor(new RetryInterceptor())
                    .build();
        }
        // Lets Gson write NaN and infinite floats instead of throwing when serializing.
        Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
        // The repository is initialized before any component is created, because every later
        // lookup and save goes through it.
        FileConfigRepository.getInstance().init(context);
        requestBuilder = new FileConfigRequest.Builder(this);
        upgrade = new FileConfigUpgrade(this, okHttpClient, gson, builder.appKey);
        ack = new FileConfigAck(okHttpClient, gson, builder.appKey);
        downloader = new FileConfigDownloader(this, okHttpClient, context);
        manager = new FileConfigManager(this, downloader);
        aes = new Aes();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(ApplicationLifecycle.getInstance());
    }

    FileConfigRequest.Builder newRequestBuilder() {
        requestBuilder = new FileConfigRequest.Builder(this);
        requestBuilder.setEnv(builder.env);
        requestBuilder.setTag(builder.deviceId);
        // The user-facing enabled flag is passed on as the request's multi-thread setting.
        requestBuilder.setMultiThread(builder.enabled);
        return requestBuilder;
    }

    Cancellable checkUpgrade(FileConfigRequest request) {
        if (upgrade == null) {
            throw new IllegalArgumentException("fileConfigUpgrade == null");
        }
        return upgrade.upgrade(request);
    }

    void startDownload(String type, FileStatusListener statusListener, boolean force) {
        scheduleDownload(type, statusListener, force);
    }

    void scheduleDownload(String type, FileStatusListener statusListener, boolean force) {
        if (manager == null) {
            throw new IllegalArgumentException("fileConfigManager == null");
        }
        manager.getFile2(type, statusListener, force);
    }

    /**
     * A null list throws here, while dispatchUpdateData2 itself just returns on null.
     */
    void updateData(List<FileConfigUpgradeResponseEntity> responseEntities) {
        if (responseEntities == null) {
            throw new IllegalArgumentException("FileConfigUpgradeResponseEntity == null");
        }
        dispatchUpdateData2(responseEntities);
    }

    /**
     * For each entity with a fileType, loads or creates its record; an existing record first
     * copies its current version and md5 into the old/last fields. Example: stored version 3, md5
     * A; server sends version 4, md5 B; saved record has old version 3, last md5 A, version 4, md5
     * B. The file path is left as is, so the previous local file stays current until a new
     * download verifies.
     */
    void dispatchUpdateData2(List<FileConfigUpgradeResponseEntity> responseEntities) {
        if (responseEntities == null) {
            return;
        }
        // An exception on one entity ends the loop, so later entities in the list are not saved;
        // the error is only logged.
        try {
            for (FileConfigUpgradeResponseEntity entity : responseEntities) {
                if (entity == null || entity.fileType == null) {
                    continue;
                }
                StringBuilder log = new StringBuilder();
                log.append("dispatchUpdateData() fileType=").append(entity.fileType);
                FileConfigBuffer fileConfigBuffer = FileConfigRepository.getInstance()
                        .findByFileType(entity.fileType);
                log.append(",db exist=").append(fileConfigBuffer != null);
                if (fileConfigBuffer == null) {
                    fileConfigBuffer = new FileConfigBuffer();
                } else {
                    fileConfigBuffer.setOldFileVersion(fileConfigBuffer.getFileVersion());
                    fileConfigBuffer.setLastFileMd5(fileConfigBuffer.getFileMd5());
                }
                log.append(",db fileConfigBuffer=").append(fileConfigBuffer.toString());
                fileConfigBuffer.setFileType(entity.fileType);
                fileConfigBuffer.setDownloadUrl(entity.url);
                fileConfigBuffer.setFileMd5(entity.md5);
                fileConfigBuffer.setFileVersion(entity.fileVersion);
                fileConfigBuffer.setFileId(entity.fileId);
                fileConfigBuffer.setSize(entity.size);
                fileConfigBuffer.setUrgentStatus(entity.urgentStatus);
                fileConfigBuffer.setEncryptStatus(entity.encryptStatus);
                fileConfigBuffer.setEncryptSize(entity.encryptSize);
                fileConfigBuffer.setEncryptFileMd5(entity.encryptMd5);
                fileConfigBuffer.setDecryptKey(entity.publicKey);
                fileConfigBuffer.setLastModified(System.currentTimeMillis());
                log.append(",update fileConfigBuffer=")
                        .append(fileConfigBuffer.toString());
                FileConfigRepository.getInstance().save(fileConfigBuffer);
                FileConfigLogger.logInfo(log.toString());
            }
        } catch (Exception e) {
            FileConfigLogger.logInfo(e.getMessage());
        }
    }

    void updateFile(CompositeFileStatusListener compositeFileStatusListener, String fileType, FileConfigBuffer fileConfigBuffer, String oldPath, File file, FileConfigEnv env) {
        decryptAndUpdateFile(compositeFileStatusListener, fileType, fileConfigBuffer, oldPath, file, env);
    }

    /**
     * Returns without notifying when the record, old path or file is null. Otherwise the listener
     * receives at most one notifyUpdated, from the verification or from the catch block.
     */
    void decryptAndUpdateFile(CompositeFileStatusListener compositeFileStatusListener, String fileType, FileConfigBuffer fileConfigBuffer, String oldPath, File file, FileConfigEnv env) {
        if (null == fileConfigBuffer || null == oldPath || null == file) {
            return;
        }
        boolean updateNotified = false;
        try {
            // Keeps only the name after the last '/', so the copy in the config directory has the
            // same file name as the download.
            String fileName = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf('/') + 1);
            File userDownloadFile = FileConfigUtils.getConfigFile(this.context, "fileConfig", fileName);
            if (userDownloadFile != null) {
                FileConfigUtils.copyFile(file, userDownloadFile);
                // Decryption runs in place on the copy, only when encryptStatus is 1 and a key is
                // present, and leaves the downloaded file untouched.
                if (aes != null && fileConfigBuffer.getEncryptStatus() == 1 && !TextUtils.isEmpty(fileConfigBuffer.getDecryptKey())) {
                    boolean decryptResult = aes.cryptPath(false, fileConfigBuffer.getDecryptKey(), userDownloadFile.getAbsolutePath());
                    FileConfigLogger.logInfo("decrypt file" + userDownloadFile.getPath() + ",result=" + decryptResult);
                    //notify decrypted
                    if (compositeFileStatusListener != null) {
                        compositeFileStatusListener.notifyDownloading(fileType, decryptResult);
                    }
                    //server ack for decrypting
                    ackBuffer(fileConfigBuffer, env,
                            (decryptResult ? FileConfigAckRequestEntity.AckStatus.DECRYPT_SUCCESS : FileConfigAckRequestEntity.AckStatus.DECRYPT_FAIL));
                }
                // Verification uses the plain-file md5, not the encrypted md5, so it checks the
                // decrypted content when decryption ran.
                boolean downloadResult = FileConfigUtils.getDigestVerifyHandler().verifyFile(userDownloadFile, fileConfigBuffer.getFileMd5());
                //notify update finish
                updateNotified = true;
                if (compositeFileStatusListener != null) {
                    compositeFileStatusListener.notifyUpdated(fileType, downloadResult);
                }
                // On mismatch the record is not saved, so its file path still points to the
                // previous file.
                if (!downloadResult) {
                    FileConfigLogger.logInfo("md5 mismatch, keep previous file fileType=" + fileType + ",file=" + userDownloadFile.getPath());
                    return;
                }
                String olePath = fileConfigBuffer.getFilePath();
                fileConfigBuffer.setFilePath(userDownloadFile.getAbsolutePath());
                fileConfigBuffer.setLastModified(System.currentTimeMillis());
                FileConfigRepository.getInstance().save(fileConfigBuffer);
                FileConfigLogger.logInfo("updateFileConfigBuffer to db fileType=" + fileType + ",buffer=" + fileConfigBuffer.toString());
                //delete old file
                if (olePath != null && !olePath.equals(userDownloadFile.getAbsolutePath())) {
                    // Deletion runs on Foundation's default handler after 3000 ms instead of on
                    // this thread.
                    Foundation.getWPFHandlerThread().getDefaultHandler().postDelayed(() -> {
                        deleteOldFile(olePath);
                    }, 3 * 1000);
                }
            }

        } catch (Exception e) {
            FileConfigLogger.logInfo(e.getMessage());
            if (!updateNotified && compositeFileStatusListener != null) {
                compositeFileStatusListener.notifyUpdated(fileType, false);
            }
        }
    }

    private static void deleteOldFile(String oldPath) {
        File oldFile = new File(oldPath);
        oldFile.delete();
        FileConfigLogger.logInfo("success delete old file = " + oldPath);
    }

    /**
     * Uses the env from the Builder; if no record exists for the type, sendAck returns without a
     * request.
     */
    void ackFileType(String fileType, FileConfigAckRequestEntity.AckStatus ackStatus) {
        if (fileType == null) {
            return;
        }
        FileConfigBuffer fileConfigBuffer = FileConfigRepository.getInstance().findByFileType(fileType);
        ackBuffer(fileConfigBuffer, builder.env, ackStatus);
    }

    void ackBuffer(FileConfigBuffer fileConfigBuffer, FileConfigEnv env, FileConfigAckRequestEntity.AckStatus ackStatus) {
        sendAck(fileConfigBuffer, env, ackStatus);
    }

    /**
     * A null record sends nothing; a null file id is handled inside FileConfigAck, which then
     * returns without a request.
     */
    void sendAck(FileConfigBuffer fileConfigBuffer, FileConfigEnv env, FileConfigAckRequestEntity.AckStatus ackStatus) {
        if (fileConfigBuffer == null) {
            return;
        }
        ack.sendAck(env, fileConfigBuffer.getFileId(), ackStatus);
    }

    void dispatchRequest(FileConfigRequest request) {
        dispatchDownload(request);
    }

    /**
     * For all types, each stored record is queued when it has no local path or its local file
     * fails the md5 check; records with an empty md5 are skipped. Example: A with no path, B
     * matching, C mismatched gives a download list of A and C.
     */
    void dispatchDownload(FileConfigRequest request) {
        try {
            if (request.isUpdateSingle()) {
                //sync one fileType
                dispatchSingleDownload2(request);
            } else {
                //sync all fileType
                List<FileConfigBuffer> allBuffers = FileConfigRepository.getInstance().getAllBuffers();
                List<FileConfigBuffer> downloadBuffers = new ArrayList<>();
                for (FileConfigBuffer buffer : allBuffers) {
                    if (buffer != null) {
                        if (TextUtils.isEmpty(buffer.getFilePath())) {
                            downloadBuffers.add(buffer);
                            FileConfigLogger.logInfo("dispatchDownload: fileType=" + buffer.getFileType() + " need to download,filePath is null");
                        } else {
                            // An empty md5 leaves nothing to verify against, so the record is
                            // neither queued nor reported.
                            if (TextUtils.isEmpty(buffer.getFileMd5())) {
                                FileConfigLogger.logInfo("dispatchDownload: fileType=" + buffer.getFileType() + " md5=null,so skip it!!");
                                continue;
                            }
                            //local has fileType file，to check the file md5 whether same with server
                            boolean hasDownload = FileConfigUtils.getDigestVerifyHandler().verifyFile(new File(buffer.getFilePath()), buffer.getFileMd5());
                            FileConfigLogger.logInfo("dispatchDownload: fileType=" + buffer.getFileType() + " hasDownload=" + hasDownload + ",need to download=" + !hasDownload);
                            if (!hasDownload) {
                                downloadBuffers.add(buffer);
                            }
                        }
                    }
                }
                FileConfigLogger.logInfo("dispatchDownload: it has " + downloadBuffers.size() + " files need to download");
                // The downloader is called even when the list is empty.
                downloader.dispatchDownload(request, downloadBuffers);
            }

        } catch (Exception e) {
            FileConfigLogger.logInfo(e.getMessage());
        }
    }

    /**
     * The caller's listener is wrapped in a proxy from createMainThreadProxy so callbacks go
     * through it; errors for an unknown type, or a missing md5 when a listener exists, end the
     * method without any download.
     */
    private void dispatchSingleDownload2(FileConfigRequest request) {
        List<FileConfigBuffer> downloadBuffers = new ArrayList<>();
        FileStatusListener fileStatusListener = null;
        if (request.getStatusListener() != null) {
            fileStatusListener = FileConfigUtils.createMainThreadProxy(FileStatusListener.class, request.getStatusListener());
        }
        // Only the first requested file type is used; any further entries are ignored.
        String fileType = request.getFileTypes()[0];
        if (fileType == null && fileStatusListener != null) {
            fileStatusListener.onError(new Exception("dispatchSingleDownload fail because fileType==null"));
            return;
        }
        FileConfigBuffer fileConfigBuffer = FileConfigRepository.getInstance().findByFileType(fileType);
        if (fileConfigBuffer == null) {
            if (fileStatusListener != null) {
                fileStatusListener.onError(new Exception("dispatchSingleDownload fail because db can't find FileConfigBuffer by fileType"));
            }
            return;
        }
        if (TextUtils.isEmpty(fileConfigBuffer.getFileMd5()) && fileStatusListener != null) {
            fileStatusListener.onError(new Exception("dispatchSingleDownload fail because md5==null"));
            return;
        }
        if (TextUtils.isEmpty(fileConfigBuffer.getFilePath())) {
            FileConfigLogger.logInfo("dispatchSingleDownload() local hasn't fileType=" + fileType + " fileType");
            downloadBuffers.add(fileConfigBuffer);
            downloader.dispatchDownload(request, downloadBuffers);
        } else {
            //local has fileType file，to check the file md5 whether same with server
            boolean singleDownload = FileConfigUtils.getDigestVerifyHandler().verifyFile(new File(fileConfigBuffer.getFilePath()), fileConfigBuffer.getFileMd5());
            if (!singleDownload) {
                FileConfigLogger.logInfo("dispatchSingleDownload() local has download fileType=" + fileType + " fileType，but is different with server");
                downloadBuffers.add(fileConfigBuffer);
                downloader.dispatchDownload(request, downloadBuffers);
            } else {
                FileConfigLogger.logInfo("dispatchSingleDownload() local has download fileType=" + fileType + " fileType，and same to server");
                if (fileStatusListener != null) {
                    // The file is already current, so the listener gets onStart, passed whether
                    // the downloader currently holds this type, then onFileReady with the local
                    // file and its version, and no download is started.
                    fileStatusListener.onStart(downloader.containsFileType(fileConfigBuffer.getFileType()));
                    fileStatusListener.onFileReady(new File(fileConfigBuffer.getFilePath()), fileConfigBuffer.getFileVersion());
                }
            }
        }

    }
}
