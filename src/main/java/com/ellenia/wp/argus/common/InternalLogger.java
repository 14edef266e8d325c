/*
 * Package-private sink that InternalLog writes through, with one plain and one Throwable-taking
 * method for each level from debug to error.
 */
package com.ellenia.wp.argus.common;

interface InternalLogger {

    void debug(String tag, String msg);

    void debug(String tag, String msg, Throwable tr);

    void info(String tag, String msg);

    void info(String tag, String msg, Throwable tr);

    void warn(String tag, String msg);

    void warn(String tag, String msg, Throwable tr);

    void error(String tag, String msg);

    void error(String tag, String msg, Throwable tr);

}
