package com.ellenia.wp.file_downloader.callback;

/** Told when the app comes to the foreground (true) or leaves it (false). */
public interface LifecycleCallback {
    void onForegroundChanged(boolean foreground);
}
