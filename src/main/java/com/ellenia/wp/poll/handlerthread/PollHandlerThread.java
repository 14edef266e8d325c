/*
 * Lazily creates one shared background thread named "poll_thread" and a PollHandler bound to its
 * looper, both under the class lock.
 */
package com.ellenia.wp.poll.handlerthread;

import android.os.Handler;
import android.os.HandlerThread;

import com.ellenia.wp.poll.PollHandler;

public class PollHandlerThread {

    private volatile static HandlerThread handlerThread;
    private volatile static PollHandler pollHandler;

    public static HandlerThread getHandlerThread() {
        synchronized (PollHandlerThread.class) {
            if (handlerThread == null) {
                handlerThread = new HandlerThread("poll_thread");
                handlerThread.start();
                // The handler is created after start(), because getLooper() needs the running
                // thread to provide its looper.
                pollHandler = new PollHandler(handlerThread.getLooper());
            }
            return handlerThread;
        }
    }

    public static Handler getHandler() {
        if(pollHandler == null) getHandlerThread();
        return pollHandler;
    }
}
