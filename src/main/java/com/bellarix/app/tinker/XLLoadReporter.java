package com.bellarix.app.tinker;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;

/**
 * Patch-load events; handled as the base reporter does.
 */
public class XLLoadReporter extends DefaultLoadReporter {

    public XLLoadReporter(Context context) {
        super(context);
    }
}
