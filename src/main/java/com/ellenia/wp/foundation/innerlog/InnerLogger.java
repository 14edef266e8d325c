/*
 * Routes the foundation's own internal messages to the offline log at info or error level under
 * one fixed tag, formatting with the given arguments.
 */
package com.ellenia.wp.foundation.innerlog;

import com.ellenia.wp.foundation.Foundation;

public class InnerLogger {
    private final static String INNER_TAG = "Foundation_Inner_Log";

    public static void i(String message, Object... args) {
        Foundation.getLog().offlineI(INNER_TAG, message, args);
    }

    public static void e(String message, Object... args) {
        Foundation.getLog().offlineE(INNER_TAG, message, args);
    }

}
