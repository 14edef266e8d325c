/*
 * Routes download-status events to one FileStatusListener per file type. addListener stores a
 * wrapped listener under its type, and each notify method looks up that type and forwards a single
 * call. A notify call does nothing when the type is blank or has no listener, and registering a
 * second listener for a type replaces the first.
 */
package com.ellenia.wp.file_downloader;

import android.text.TextUtils;

import com.ellenia.wp.file_downloader.callback.FileStatusListener;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

class CompositeFileStatusListener {

    /**
     * ConcurrentHashMap lets notify calls read without locking while addListener writes. It
     * rejects null keys and values, which is why addListener checks both arguments first.
     */
    private final ConcurrentHashMap<String, FileStatusListener> listeners = new ConcurrentHashMap<>();

    public void addListener(String fileType, FileStatusListener fileStatusListener) {
        if (fileType == null){
            throw new IllegalArgumentException("fileType == null");
        }
        if (fileStatusListener == null) {
            throw new IllegalArgumentException("fileStatusListener == null");
        }
        synchronized (listeners) {
            // The stored value is the object returned by FileConfigUtils.createMainThreadProxy,
            // not the caller's listener, so every notify call goes through that proxy.
            FileStatusListener statusListener = FileConfigUtils.createMainThreadProxy(FileStatusListener.class, fileStatusListener);
            listeners.put(fileType, statusListener);
        }

    }

    public void notifyAvailable(String fileType, boolean available) {
        // The isEmpty check also catches null, which would make ConcurrentHashMap.get throw a
        // NullPointerException.
        if (TextUtils.isEmpty(fileType)){
            return;
        }
        FileStatusListener listener = listeners.get(fileType);
        if (listener != null) {
            listener.onAvailable(available);
        }

    }

    public void notifyProgress(String fileType, int p) {
        if (TextUtils.isEmpty(fileType)){
            return;
        }
        FileStatusListener listener = listeners.get(fileType);
        if (listener != null) {
            listener.onProgress(p);
        }
    }

    public void notifyStart(String fileType) {
        if (TextUtils.isEmpty(fileType)){
            return;
        }
        FileStatusListener listener = listeners.get(fileType);
        if (listener != null) {
            listener.onStart();
        }
    }

    public void notifyDownloading(String fileType, boolean downloading) {
        if (TextUtils.isEmpty(fileType)){
            return;
        }
        FileStatusListener listener = listeners.get(fileType);
        if (listener != null) {
            listener.onDownloading(downloading);
        }
    }

    public void notifyCached(String fileType, boolean cached) {
        if (TextUtils.isEmpty(fileType)){
            return;
        }
        FileStatusListener listener = listeners.get(fileType);
        if (listener != null) {
            listener.onCached(cached);
        }
    }

    /**
     * file and changed are passed on unchanged, with no null or range check here.
     */
    public void notifyFileReady(String fileType, File file, int changed) {
        if (TextUtils.isEmpty(fileType)){
            return;
        }
        FileStatusListener listener = listeners.get(fileType);
        if (listener != null) {
            listener.onFileReady(file, changed);
        }
    }

    public void notifyError(String fileType, Exception e) {
        if (TextUtils.isEmpty(fileType)){
            return;
        }
        FileStatusListener listener = listeners.get(fileType);
        if (listener != null) {
            listener.onError(e);
        }
    }

    public void notifyUpdated(String fileType, boolean updated) {
        if (TextUtils.isEmpty(fileType)){
            return;
        }
        FileStatusListener listener = listeners.get(fileType);
        if (listener != null) {
            listener.onUpdated(updated);
        }
    }
}
