package com.ellenia.wp.file_downloader.callback;

import java.io.File;

/**
 * Events of one file type's download. onFileReady leads to onDownloadSuccess and onError to onFailure
 * and onFail unless overridden.
 */
public interface FileStatusListener {
    default void onAvailable(boolean available) {
    }

    default void onStart() {
    }

    default void onStart(boolean started) {
    }

    default void onFileChecked(boolean checked) {
    }

    default void onFileAvailable(boolean available) {
    }

    default void onProgress(int progress) {
    }

    default void onDownloading(boolean downloading) {
    }

    default void onCached(boolean cached) {
    }

    default void onUpdated(boolean updated) {
    }

    default void onCancel() {
    }

    default void onDecryptResult(boolean decryptResult) {
    }

    default void onVerify(boolean verify) {
    }

    default void onFileReady(File file, int version) {
        onDownloadSuccess(file, version);
    }

    default void onDownloadSuccess(File file, int version) {
    }

    default void onError(Exception e) {
        onFailure(e);
    }

    default void onFailure(Exception e) {
        onFail(e);
    }

    default void onFail(Exception e) {
    }

    /**
     * Whether a download goes on from where a broken one stopped.
     */
    default void onBrokenDownStatus(boolean brokenDown) {
    }
}
