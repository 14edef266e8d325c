package com.ellenia.wp.listeners;

/** Told when the signing SDK's init call has finished. */
public interface InitListener {
    void onInitFinished();
}
