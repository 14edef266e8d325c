package com.ellenia.wp.foundation.constant;

public final class WPFConstant {
    /** Set from Foundation.init's debug flag; console logging only while true. */
    public static volatile boolean enableConsoleLog = false;
}
