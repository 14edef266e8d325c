// Stand-in for Chuck's RetentionManager (Chuck AAR): drops recorded requests older than the retention period.
package com.readystatesoftware.chuck.internal.support;

import android.content.Context;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;

public class RetentionManager {
    private final Context context;
    private final long periodMs;

    public RetentionManager(Context context, ChuckInterceptor.Period period) {
        this.context = context;
        switch (period) {
            case ONE_HOUR:
                periodMs = 60L * 60 * 1000;
                break;
            case ONE_DAY:
                periodMs = 24L * 60 * 60 * 1000;
                break;
            case ONE_WEEK:
                periodMs = 7L * 24 * 60 * 60 * 1000;
                break;
            default:
                periodMs = 0;
        }
    }

    public synchronized void doMaintenance() {
        if (periodMs > 0) {
            context.getContentResolver().delete(ChuckContentProvider.TRANSACTION_URI, "requestDate < ?",
                    new String[]{String.valueOf(System.currentTimeMillis() - periodMs)});
        }
    }
}
