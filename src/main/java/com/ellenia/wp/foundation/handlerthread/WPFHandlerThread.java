/*
 * Supplies shared Android Handler objects and background HandlerThreads from one process-wide
 * instance. A main-thread Handler and a single default background thread with its Handler are
 * created lazily on first request and then reused. All accessors are synchronized on the instance,
 * so concurrent first calls create only one of each. getNewHandlerThread instead starts a fresh
 * named thread on every call and records it in a set, dropping entries whose threads have ended.
 */
package com.ellenia.wp.foundation.handlerthread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashSet;
import java.util.Iterator;

public class WPFHandlerThread {
    public final String APM_THREAD_NAME = "default_foundation_thread";

    private HandlerThread defaultHandlerThread;
    private Handler defaultHandler;
    private Handler defaultMainHandler;

    // Foundation 中所有定义的子线程
    private final HashSet<HandlerThread> handlerThreads = new HashSet<>();

    /**
     * Holder idiom: the instance is built when this nested class is first loaded, on the first
     * getInstance call, and class initialization guarantees that happens once without explicit
     * locking.
     */
    private static final class WPFHandlerThreadHolder {
        static final WPFHandlerThread wpfHandlerThread =
            new WPFHandlerThread();
    }

    private WPFHandlerThread() {
    }

    public static WPFHandlerThread getInstance() {
        return WPFHandlerThreadHolder.wpfHandlerThread;
    }

    /**
     * 获取主线程 Handler
     *
     * @return Handler
     */
    public synchronized Handler getDefaultMainHandler() {
        if (defaultMainHandler == null) {
            defaultMainHandler = new Handler(Looper.getMainLooper());
        }
        return defaultMainHandler;
    }


    /**
     * 获取公用部分
     *
     * @return Handler
     * @see #APM_THREAD_NAME
     */
    public synchronized Handler getDefaultHandler() {
        // defaultHandler is only assigned inside getDefaultHandlerThread, so this call creates the
        // thread and its handler together; the nested synchronized call is allowed because the
        // lock is reentrant.
        if (defaultHandler == null) {
            getDefaultHandlerThread();
        }
        return defaultHandler;
    }

    /**
     * 获取默认线程对象
     *
     * @return HandlerThread
     */
    public synchronized HandlerThread getDefaultHandlerThread() {
        if (defaultHandlerThread == null) {
            defaultHandlerThread = new HandlerThread(APM_THREAD_NAME);
            // The thread must be started before getLooper, which waits until the new thread has
            // prepared its Looper; creating the Handler in the same block keeps thread and handler
            // paired.
            defaultHandlerThread.start();
            defaultHandler = new Handler(defaultHandlerThread.getLooper());
        }
        return defaultHandlerThread;
    }

    /**
     * 生成新的HandlerThread
     *
     * @param threadName        HandlerThread Name
     * @param threadPriorityInt 线程优先级
     * @return HandlerThread
     */
    public synchronized HandlerThread getNewHandlerThread(String threadName,
                                             int threadPriorityInt) {
        // Threads that have finished are removed on each call so the set does not hold them
        // forever; live threads stay in it.
        Iterator<HandlerThread> iterator = handlerThreads.iterator();
        while (iterator.hasNext()){
            HandlerThread handlerThread = iterator.next();
            if (!handlerThread.isAlive()) {
                iterator.remove();
            }
        }
        HandlerThread handlerThread = new HandlerThread(threadName);
        // Thread.setPriority accepts 1 to 10 and throws IllegalArgumentException outside that
        // range, so a bad value fails here before the thread is started or recorded.
        handlerThread.setPriority(threadPriorityInt);
        handlerThread.start();
        handlerThreads.add(handlerThread);
        return handlerThread;
    }
}
