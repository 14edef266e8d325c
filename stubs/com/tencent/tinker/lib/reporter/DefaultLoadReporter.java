// Stand-in for Tinker (hot-patch library): receives patch-load events.
package com.tencent.tinker.lib.reporter;

import android.content.Context;

public class DefaultLoadReporter {
    protected final Context context;

    public DefaultLoadReporter(Context context) {
        this.context = context;
    }
}
