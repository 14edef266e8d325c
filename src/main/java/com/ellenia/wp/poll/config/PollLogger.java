/*
 * Logs poll messages under the "HDPoll" tag only while the static logEnabled flag is set, which is
 * false by default.
 */
package com.ellenia.wp.poll.config;

import android.util.Log;

public class PollLogger {

    public static boolean logEnabled;

    public static void logInfo(String logInfo) {
        if (logEnabled) Log.i("HDPoll", logInfo);
    }

    public static void logError(String logInfo) {
        if (logEnabled)
            Log.e("HDPoll", logInfo);
    }

}
