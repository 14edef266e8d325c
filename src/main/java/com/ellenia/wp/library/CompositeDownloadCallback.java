/*
 * Fans one download's events out to a set of listeners kept in insertion order, with no
 * duplicates. Listeners are accepted only between start() and release(). release() clears the set
 * and blocks adding until the next start(). Each event method walks the set while holding the
 * set's lock. It calls each listener directly when hand-off is off or the caller is on the main
 * thread, and otherwise posts the call to the handler. Both flags are read and written under that
 * same lock.
 */
package com.ellenia.wp.library;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

class CompositeDownloadCallback implements InnerDownloadCallBack {
    private final Set<InnerDownloadCallBack> callbacks;
    private Handler handler;
    /**
     * Starts false. start() sets it and release() clears it, and addCallback checks it.
     */
    private boolean enabled = false;
    // Off the main thread, callbacks are posted to the handler; without a handler they are skipped.
    private boolean dispatchOnHandler = false;

    public CompositeDownloadCallback(Collection<InnerDownloadCallBack> callbacks) {
        // The set is a copy of the given collection, so later changes to that collection do not
        // reach it, and listeners that are equal collapse into one.
        this.callbacks = new LinkedHashSet<>(callbacks);
    }

    /**
     * Starts with no listeners. The handler is used only for events raised off the main thread
     * while dispatchOnHandler is true.
     */
    public CompositeDownloadCallback(Handler handler) {
        this(new LinkedHashSet<>());
        this.handler = handler;
    }


    public void addCallback(InnerDownloadCallBack callback) {
        if (null == callback) {
            Log.i("CompositeDownloadBack", "callback == null");
            return;
        }
        synchronized (callbacks) {
            // Before start() or after release(), the listener is dropped and nothing is logged, so
            // callers must call start() first.
            if (enabled) {
                if (!callbacks.add(callback)) {
                    Log.i("CompositeDownloadBack", "DownloadCallback is already exists.");
                }
            }
        }
    }

    public void release() {
        synchronized (callbacks) {
            callbacks.clear();
            enabled = false;
        }

    }
    public void start(){
        synchronized (callbacks) {
            enabled = true;
        }
    }

    public void setDispatchOnHandler(boolean dispatchOnHandler) {
        synchronized (callbacks) {
            this.dispatchOnHandler = dispatchOnHandler;
        }
    }

    @Override
    public void onProgress(long total, long progress, int status) {

        synchronized (callbacks) {
            Iterator iterator = callbacks.iterator();

            while (iterator.hasNext()) {
                InnerDownloadCallBack callback = (InnerDownloadCallBack) iterator.next();
                if (!dispatchOnHandler || Looper.myLooper() == Looper.getMainLooper()) {
                    callback.onProgress(total, progress, status);
                } else if (handler != null) {


                    int finalStatus = status;

                    // A posted call runs after this method returns and outside the lock, so it
                    // still reaches its listener even if release() clears the set in between.
                    handler.post(() -> {

                        callback.onProgress(total, progress, finalStatus);

                    });
                }
            }

        }
    }

    @Override
    public void onSuccess(File file) {

        synchronized (callbacks) {
            Iterator iterator = callbacks.iterator();

            while (iterator.hasNext()) {
                InnerDownloadCallBack callback = (InnerDownloadCallBack) iterator.next();
                if (!dispatchOnHandler || Looper.myLooper() == Looper.getMainLooper()) {
                    callback.onSuccess(file);
                } else if (handler != null) {

                    File file1 = file;
                    handler.post(() -> {

                        callback.onSuccess(file1);

                    });
                }
            }

        }
    }

    @Override
    public void onFinish(boolean ready) {

        synchronized (callbacks) {
            Iterator iterator = callbacks.iterator();

            while (iterator.hasNext()) {
                InnerDownloadCallBack callback = (InnerDownloadCallBack) iterator.next();
                if (!dispatchOnHandler || Looper.myLooper() == Looper.getMainLooper()) {
                    callback.onFinish(ready);
                } else if (handler != null) {
                    boolean ready1 = ready;
                    handler.post(() -> {

                        callback.onFinish(ready1);

                    });
                }
            }

        }
    }

    @Override
    public void onStart() {

        synchronized (callbacks) {
            Iterator iterator = callbacks.iterator();

            while (iterator.hasNext()) {
                InnerDownloadCallBack callback = (InnerDownloadCallBack) iterator.next();
                if (!dispatchOnHandler || Looper.myLooper() == Looper.getMainLooper()) {
                    callback.onStart();
                } else if (handler != null) {

                    handler.post(() -> {

                        callback.onStart();

                    });
                }
            }

        }
    }

    @Override
    public void onFailure(Throwable e) {
        synchronized (callbacks) {
            Iterator iterator = callbacks.iterator();

            while (iterator.hasNext()) {
                InnerDownloadCallBack callback = (InnerDownloadCallBack) iterator.next();
                if (!dispatchOnHandler || Looper.myLooper() == Looper.getMainLooper()) {
                    callback.onFailure(e);
                } else if (handler != null) {

                    handler.post(() -> {

                        callback.onFailure(e);

                    });
                }
            }

        }

    }
}
