package welnolor;

import android.util.Log;

import com.ellenia.wp.foundation.Foundation;

/** Logs to logcat; lines marked online also go to Foundation's online log. */
class DefaultLogger implements ILogger {
    @Override
    public void d(String tag, String msg) {
        d(false, tag, msg);
    }

    @Override
    public void d(boolean online, String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
        if (online) {
            Foundation.getLog().onlineD(tag, String.valueOf(msg));
        }
    }

    @Override
    public void i(String tag, String msg) {
        i(false, tag, msg);
    }

    @Override
    public void i(boolean online, String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        if (online) {
            Foundation.getLog().onlineI(tag, String.valueOf(msg));
        }
    }

    @Override
    public void e(String tag, String msg) {
        e(false, tag, msg, null);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        e(false, tag, msg, tr);
    }

    @Override
    public void e(boolean online, String tag, String msg) {
        e(online, tag, msg, null);
    }

    @Override
    public void e(boolean online, String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
        if (online) {
            Foundation.getLog().onlineE(tag, msg + (tr == null ? "" : ": " + tr));
        }
    }
}
