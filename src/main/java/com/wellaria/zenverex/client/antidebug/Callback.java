/*
 * A standalone version of the callback that AntiDetector registers inline. A debug report goes to
 * the app's IOnDebugCallback and skips reporting. Otherwise the results from collectResults are
 * merged with the non-null native results and passed to report, using package-visible members of
 * AntiDetector.
 */
package com.wellaria.zenverex.client.antidebug;

import com.wellaria.zenverex.client.antidebug.log.AntiLog;

import java.util.List;

public class Callback implements IAntiDebugCallback {
    private static final String TAG = "Callback";

    private AntiDetector mAntiDetector;

    public Callback(AntiDetector antiDetector) {
        mAntiDetector = antiDetector;
    }

    @Override
    public void onDebug(boolean isDebug, DetectResult[] nativeResult) {
        AntiLog.logError(TAG, "isdebugc = " + isDebug);
        if (isDebug) {
            if (mAntiDetector.callback != null) {
                mAntiDetector.callback.onDebug();
            }
            return;
        }

        List<DetectResult> results = mAntiDetector.collectResults();
        for (DetectResult result : nativeResult) {
            if (result != null) {
                results.add(result);
            }
        }

        mAntiDetector.report(results);
    }
}
