/*
 * Singleton that forwards poll-task registration and removal to an AddPollTaskImpl bridge supplied
 * from outside. Until a bridge is set, or after it is removed, both calls are logged and dropped
 * rather than queued.
 */
package com.ellenia.wp.foundation.poll;

import com.ellenia.wp.foundation.innerlog.InnerLogger;

public class WPFLXManager {
    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed instance.
     */
    private static volatile WPFLXManager sInstance;

    private WPFLXManager() {
    }

    public static WPFLXManager getInstance() {
        if (sInstance == null) {
            synchronized (WPFLXManager.class) {
                if (sInstance == null) {
                    sInstance = new WPFLXManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * register a poll task through the poll task bridge.
     * <p>
     * if you need auto-stop, you need {@link WPFPollTask#setAlive(boolean)}
     */
    public void registerPollTask(long intervalTime, WPFPollTask task) {
        // Without a bridge the task is not kept anywhere, so it must be registered again once a
        // bridge is set.
        if (!hasSetPollTaskBridge()) {
            return;
        }
        mAddPollTaskImpl.register(intervalTime, task);
    }

    public void unregisterPollTask(String pollName) {
        if (!hasSetPollTaskBridge()) {
            return;
        }
        mAddPollTaskImpl.unregister(pollName);
    }

    private AddPollTaskImpl mAddPollTaskImpl;

    public void setAddPollTaskBridge(AddPollTaskImpl task) {
        this.mAddPollTaskImpl = task;
    }

    public void removePollTaskBridge() {
        if (mAddPollTaskImpl != null) {
            mAddPollTaskImpl = null;
        }
    }

    private boolean hasSetPollTaskBridge() {
        if (mAddPollTaskImpl == null) {
            InnerLogger.i("PollTaskBridge is not currently set");
            return false;
        }
        return true;
    }
}
