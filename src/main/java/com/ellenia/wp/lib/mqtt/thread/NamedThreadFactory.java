/*
 * Creates threads named by the prefix plus a counter starting at 0, so "wp_mqtt-" gives
 * "wp_mqtt-0", "wp_mqtt-1" and so on, and makes each one a non-daemon thread.
 */
package com.ellenia.wp.lib.mqtt.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.paho.android.service.MqttSdkLogger;

public final class NamedThreadFactory implements ThreadFactory {
    protected final String namePrefix;
    protected final AtomicInteger threadNumber = new AtomicInteger(0);

    public NamedThreadFactory(String prefix) {
        super();
        this.namePrefix = prefix;
    }

    public Thread newThread(String threadname, Runnable r){
        return new Thread(r, threadname);
    }

    @Override
    public Thread newThread(Runnable r) {
        String threadName = this.namePrefix + threadNumber.getAndIncrement();
        final Thread thread = newThread(threadName, r);
        MqttSdkLogger.d("NamedThreadFactory newThread() thread = " + thread.getName());
        // A new thread inherits daemon status from the thread that creates it, so it is cleared
        // here.
        if(thread.isDaemon()) {
            thread.setDaemon(false);
        }
        return thread;
    }

}
