package com.ellenia.wp.foundation.log.impl;

import com.ellenia.wp.foundation.log.WPFLogLevel;
import com.ellenia.wp.foundation.log.WPFLogType;

/** Bridge from Foundation's log to the Argus logger that the app sets. */
public interface ArgusILogger {
    void log(WPFLogType wpfLogType, WPFLogLevel level, String tag, String msg);

    void queryTaskThenUploadOfflineLog();
}
