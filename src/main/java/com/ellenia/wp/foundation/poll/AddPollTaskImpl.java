package com.ellenia.wp.foundation.poll;

/** Bridge to the keep-alive poll service that runs registered tasks. */
public interface AddPollTaskImpl {
    void register(long intervalTime, WPFPollTask task);

    void unregister(String pollName);
}
