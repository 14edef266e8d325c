package com.wellaria.zenverex.im;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The host app's log for the chat library.
 */
public interface IMInternalLogger {
    int LOG_MODEL_LOCAL = 0;
    int LOG_MODEL_ONLINE = 1;

    @IntDef({LOG_MODEL_LOCAL, LOG_MODEL_ONLINE})
    @Retention(RetentionPolicy.SOURCE)
    @interface LogModel {
    }

    void log(String message, @LogModel int logModel);
}
