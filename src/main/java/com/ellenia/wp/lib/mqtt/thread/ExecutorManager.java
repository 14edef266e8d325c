/*
 * Holds one process-wide executor for MQTT background work, reached through getInstance().
 * getExecutorService() builds a default pool when none is stored or the stored one is shut down.
 * submit() only uses whatever executor is currently stored, so tasks are dropped while none has
 * been set or built. shutdown() stops only a pool built here and clears the field, so the next
 * getExecutorService() builds a new one.
 */
package com.ellenia.wp.lib.mqtt.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.android.service.MqttSdkLogger;

public final class ExecutorManager {
    public static final String THREAD_NAME_PREFIX = "wp_mqtt";
    public static final String DISPATCH_THREAD_NAME = THREAD_NAME_PREFIX + "-";

    private ExecutorService executorService;

    /**
     * True when the stored executor is the one built here; an executor passed to
     * setExecutorService is left running by shutdown().
     */
    private boolean isDefaultExecutorService = true;

    public static ExecutorManager getInstance(){
        return Inner.instance;
    }

    public void setExecutorService(ExecutorService executorService){
        this.executorService = executorService;
        isDefaultExecutorService = (executorService == null || executorService.isShutdown());
    }

    public synchronized ExecutorService getExecutorService(){
        //executorService异常关闭兼容
        if(null == executorService || this.executorService.isShutdown()){
            // One core thread, up to five threads, and idle extra threads end after one second.
            // Extra threads start only once the 1024-slot queue is full, and tasks beyond that go
            // to RejectedHandler, which only logs them.
            executorService = new ThreadPoolExecutor(1,
                    5,
                    1,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(1024),
                    new NamedThreadFactory(DISPATCH_THREAD_NAME),
                    new RejectedHandler());
            isDefaultExecutorService = true;
        }
        return executorService;
    }

    public void submit(Runnable runnable){
        ExecutorService executor = executorService;
        if (runnable != null && executor != null && !executor.isShutdown()) {
            try{
                executor.execute(runnable);
            }catch (Throwable t){
                MqttSdkLogger.d("submit runnable exception:" + t.getMessage());
            }
        }
    }

    public synchronized void shutdown() {
        if (this.executorService != null) {
            if (isDefaultExecutorService) {
                try {
                    this.executorService.shutdownNow();
                } catch (Throwable t) {
                }
            }
            this.executorService = null;
        }
    }

    /**
     * True on threads of the default pool, whose names, such as "wp_mqtt-0", start with the
     * prefix.
     */
    public static boolean isWpMqttThread() {
        Thread thread = Thread.currentThread();
        return thread.getName().startsWith(THREAD_NAME_PREFIX);
    }

    public static class Inner{
        private static ExecutorManager instance = new ExecutorManager();
    }

    private static class RejectedHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor tpe) {

            MqttSdkLogger.d("a task was rejected r=" + r);
        }
    }

}
