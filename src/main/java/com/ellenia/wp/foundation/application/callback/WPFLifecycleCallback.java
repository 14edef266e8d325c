package com.ellenia.wp.foundation.application.callback;

/** Told when the app goes to the foreground (true) or the background (false). */
public interface WPFLifecycleCallback {
    void onState(boolean isForeground);
}
