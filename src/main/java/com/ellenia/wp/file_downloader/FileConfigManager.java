/*
 * Answers file requests for a file type by checking the locally stored record and the downloader's
 * current work. getFile2 either forces a fresh download request, or reads the record from
 * FileConfigRepository and decides whether a file already on disk can go to the listener right
 * away. A file counts as usable when it matches the current md5, and is then delivered with
 * fileVersion. It also counts when it matches the previous md5, and is then delivered with
 * oldFileVersion. When no usable file exists, the listener waits on the downloader if the type is
 * in progress, and otherwise gets an error.
 */
package com.ellenia.wp.file_downloader;

import android.text.TextUtils;

import com.ellenia.wp.file_downloader.callback.FileStatusListener;
import com.ellenia.wp.file_downloader.db.FileConfigBuffer;
import com.ellenia.wp.file_downloader.db.FileConfigRepository;

import java.io.File;

class FileConfigManager {

    private final FileConfigDownloader downloader;
    private final FileConfig config;

    public FileConfigManager(FileConfig config, FileConfigDownloader downloader) {
        this.config = config;
        this.downloader = downloader;
    }

    /**
     * A null listener throws. Every later problem goes to listener.onError, so callers see those
     * errors only through the callback.
     */
    public void getFile2(String fileType, FileStatusListener listener, boolean retry) {
        if (listener == null) {
            throw new IllegalArgumentException("fileStatusListener == null");
        }


        if (fileType == null) {
            listener.onError(new Exception("fileType == null"));
            return;
        }

        // A retry skips the local record entirely and always submits a new request.
        if (retry) {
            requestDownload(fileType, listener);
            return;
        }
        // 查找数据库中是否有该 fileType 的记录
        FileConfigBuffer fileConfigBuffer = FileConfigRepository.getInstance().findByFileType(fileType);

        if (fileConfigBuffer == null) {
            listener.onError(new Exception("can't find fileType=" + fileType + " in local db, "
                    + "please ensure invoke buildFileConfig() is before invoke getFile(String fileType)"
                    + " or fileType is not exist in server"));
            return;
        }

        // 判断是否正在下载
        boolean isContains = downloader.containsFileType(fileType);

        // 如果正在下载就把 listener 存起来
        if (isContains) {
            // The download state is reported first, before any file check or ready callback.
            listener.onDownloading(true);

            // 下载器为 null 代表没有初始化或初始化异常
            if (downloader == null) {
                listener.onError(new Exception("init has Exception or not init"));
                return;
            }

            // 没有 filePath,直接存 listener
            if (TextUtils.isEmpty(fileConfigBuffer.getFilePath())) {
                // With no file on disk yet, the listener waits for this download's events.
                downloader.addFileStatusListener(fileType, listener);
            } else {
                // 如果有 filePath,先判断 filePath 下的 md5 是否可用
                if (isFileValid(fileType)) {
                    FileConfigLogger.logInfo("getFile() fileType=" + fileType + " has downloaded!!" + "filePath=" + fileConfigBuffer.getFilePath() + ",fileVersion=" + fileConfigBuffer.getFileVersion());
                    listener.onFileChecked(true);
                    listener.onFileAvailable(true);
                    // Callbacks run in the order onFileChecked, onFileAvailable, onFileReady, here
                    // with the current fileVersion.
                    listener.onFileReady(new File(fileConfigBuffer.getFilePath()),
                            fileConfigBuffer.getFileVersion());
                } else {
                    // file md5 不可用,再判断 lastFileMd5 是否可用
                    if (fileConfigBuffer.getLastFileMd5() == null) {
                        downloader.addFileStatusListener(fileType, listener);
                        return;
                    }

                    // 判断 filePath 下的文件是否匹配 lastFileMd5
                    if (FileConfigUtils.getDigestVerifyHandler().verifyFile(
                            new File(fileConfigBuffer.getFilePath()), fileConfigBuffer.getLastFileMd5())) {
                        FileConfigLogger.logInfo("getFile() fileType=" + fileType + " has downloaded!!" + "filePath=" + fileConfigBuffer.getFilePath() + ",fileVersion=" + fileConfigBuffer.getFileVersion());
                        listener.onFileChecked(true);
                        listener.onFileAvailable(true);
                        // A file matching the previous md5 is still served, tagged with
                        // oldFileVersion, while the new download continues.
                        listener.onFileReady(new File(fileConfigBuffer.getFilePath()),
                                fileConfigBuffer.getOldFileVersion());
                    } else {
                        // Neither digest matches, so the listener waits for the running download.
                        downloader.addFileStatusListener(fileType, listener);
                    }
                }
            }
        } else {
            // Same checks as above, but with no download running each dead end becomes an error,
            // labelled case 1 to 3.
            listener.onDownloading(false);

            // 记录里没有 filePath 且不在下载中,返回错误
            if (TextUtils.isEmpty(fileConfigBuffer.getFilePath())) {
                listener.onError(new Exception("the file about fileType " + fileType + " download fail (case 1)"));
            } else {
                if (isFileValid(fileType)) {
                    FileConfigLogger.logInfo("getFile() fileType=" + fileType + " has downloaded!!" + "filePath=" + fileConfigBuffer.getFilePath() + ",fileVersion=" + fileConfigBuffer.getFileVersion());
                    listener.onFileChecked(true);
                    listener.onFileAvailable(true);
                    listener.onFileReady(new File(fileConfigBuffer.getFilePath()),
                            fileConfigBuffer.getFileVersion());
                } else {
                    // file md5 不可用,再判断 lastFileMd5 是否可用
                    if (fileConfigBuffer.getLastFileMd5() == null) {
                        listener.onError(new Exception("the file about fileType " + fileType + " download fail  (case 2)"));
                        return;
                    }

                    // 判断 filePath 下的文件是否匹配 lastFileMd5
                    if (FileConfigUtils.getDigestVerifyHandler().verifyFile(
                            new File(fileConfigBuffer.getFilePath()), fileConfigBuffer.getLastFileMd5())) {
                        FileConfigLogger.logInfo("getFile() fileType=" + fileType + " has downloaded!!" + "filePath=" + fileConfigBuffer.getFilePath() + ",fileVersion=" + fileConfigBuffer.getFileVersion());
                        listener.onFileChecked(true);
                        listener.onFileAvailable(true);
                        listener.onFileReady(new File(fileConfigBuffer.getFilePath()),
                                fileConfigBuffer.getOldFileVersion());
                    } else {
                        listener.onError(new Exception("the file about fileType " + fileType + " download fail  (case 3)"));
                    }
                }

            }
        }
    }

    /**
     * True only when a record exists, has a filePath, and the file there verifies against fileMd5.
     * A verification exception is logged and counts as false. A null type throws.
     */
    private boolean isFileValid(String fileType) {
        // 校验文件 md5 是否有效
        if (fileType == null) {
            throw new IllegalArgumentException("fileType == null");
        }
        try {
            FileConfigBuffer buffer = FileConfigRepository.getInstance().findByFileType(fileType);
            if (buffer == null) {
                return false;
            }
            if (buffer.getFilePath() == null) {
                return false;
            }
            File updateFile = new File(buffer.getFilePath());
            if (FileConfigUtils.getDigestVerifyHandler().verifyFile(updateFile, buffer.getFileMd5())) {
                return true;
            }
        } catch (Exception e) {
            FileConfigLogger.logInfo(e.getMessage());
        }
        return false;
    }

    /*
     * async request a download
     * */
    private void requestDownload(String fileType, FileStatusListener fileStatusListener) {
        // The listener is registered before the request is built, so it receives events from the
        // resulting download.
        downloader.addFileStatusListener(fileType, fileStatusListener);

        boolean isPriority;
        // Priority is true only when the type is neither active nor waiting, so a new single-type
        // request skips the waiting queue in queueDownload. A type the downloader already holds is
        // not prioritised.
        boolean isContains = downloader.containsFileType(fileType);

        if (isContains) {
            isPriority = false;
        } else {
            isPriority = true;
        }
        // build() hands the request to config.checkUpgrade at once. The returned Cancellable is
        // not kept.
        config.newRequestBuilder().setUpdateSingle().setFileTypes(new String[]{fileType}).setPriority(isPriority).setStatusListener(fileStatusListener).build();
    }
}
