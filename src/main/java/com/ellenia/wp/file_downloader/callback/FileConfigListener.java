package com.ellenia.wp.file_downloader.callback;

/**
 * Result of a file-config check. The SDK calls onSuccess (configs changed), onEmpty (nothing on the
 * server) or onFailure; by default these lead to onUpdate/onUpdated, onNoUpdate/onReady and onError.
 */
public interface FileConfigListener {
    default void onSuccess() {
        onUpdate();
    }

    default void onEmpty() {
        onNoUpdate();
    }

    default void onFailure(Exception e) {
        onError(e);
    }

    default void onUpdate() {
        onUpdated();
    }

    default void onNoUpdate() {
        onReady();
    }

    default void onUpdated() {
    }

    default void onReady() {
    }

    default void onError(Exception exception) {
    }
}
