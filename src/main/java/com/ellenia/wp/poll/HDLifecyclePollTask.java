package com.ellenia.wp.poll;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.ellenia.wp.poll.config.PollLogger;

public abstract class HDLifecyclePollTask extends HDPollTask implements LifecycleObserver {

    /**
     * On ON_DESTROY the task removes itself from the manager.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected final void destroy() {
        PollLogger.logError("HDLifecyclePollTask->destroy,pollName:" + getPollName());
        HDLXManager.getInstance().unregisterPollTask(this);
    }

    private Lifecycle lifecycle;

    protected final Lifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * Poll time 0 lets the task be submitted on every manager tick while alive. The task observes
     * the given lifecycle, so it unregisters itself when that lifecycle is destroyed.
     */
    protected HDLifecyclePollTask(String pollName, Lifecycle lifecycle) {
        super(pollName,0);
        this.lifecycle = lifecycle;
        lifecycle.addObserver(this);
    }
}
