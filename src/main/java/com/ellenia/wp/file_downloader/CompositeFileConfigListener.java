/*
 * Fans each FileConfigListener event out to every listener in its set, in the set's iteration
 * order, skipping null entries.
 */
package com.ellenia.wp.file_downloader;

import com.ellenia.wp.file_downloader.callback.FileConfigListener;

import java.util.concurrent.CopyOnWriteArraySet;

public class CompositeFileConfigListener implements FileConfigListener {
    /**
     * CopyOnWriteArraySet iterates over a snapshot, so listeners added or removed during a
     * dispatch don't throw and only affect later events. It also allows a null element, hence the
     * null checks.
     */
    private final CopyOnWriteArraySet<FileConfigListener> listeners = new CopyOnWriteArraySet<>();


    @Override
    public void onReady() {
        for (FileConfigListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onReady();

        }
    }

    @Override
    public void onUpdated() {
        for (FileConfigListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onUpdated();
        }
    }

    @Override
    public void onError(Exception exception) {
        for (FileConfigListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onError(exception);
        }
    }
}
