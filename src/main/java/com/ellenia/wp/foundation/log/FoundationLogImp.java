/*
 * Contract every log sink implements: a leveled, formatted message, and an error message with its
 * stack trace.
 */
package com.ellenia.wp.foundation.log;

//Foundation 自研的Log打印输出的接口
interface FoundationLogImp {
    void log(String tag, WPFLogType lot_type, WPFLogLevel level, String message, Object... args);
    void printErrStackTrace(String tag, WPFLogType wpfLogType, Throwable e, String message, Object... message_args);
}
