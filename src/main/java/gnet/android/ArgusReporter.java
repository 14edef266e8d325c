/*
 * Forwards analytics events and stats to one IArgusReporter held in a static field. If none is
 * registered, the data is dropped and a warning is logged. Event and stat names get a GNet_ prefix
 * unless they already start with it, so "dns" becomes "GNet_dns". Event maps keep their name
 * unchanged.
 */
package gnet.android;

import java.util.Map;

final class ArgusReporter {

    private static final String TAG = "ArgusReporter";
    private static IArgusReporter reporter;

    static void registerReporter(IArgusReporter reporter) {
        ArgusReporter.reporter = reporter;
    }

    static void reportEvent(String eventName, String eventValue) {
        // Reads the field once, so the null check and the call use the same reporter even if
        // registerReporter runs in between.
        IArgusReporter reporter = ArgusReporter.reporter;
        if (reporter != null) {
            reporter.reportEvent(withGNetPrefix(eventName), eventValue);
        } else {
            GNetLog.warn(TAG, "impl not register");
        }
    }

    static void reportStat(String eventName, String eventValue) {
        IArgusReporter reporter = ArgusReporter.reporter;
        if (reporter != null) {
            reporter.reportStat(withGNetPrefix(eventName), eventValue);
        } else {
            GNetLog.warn(TAG, "impl not register");
        }
    }

    static void reportEventMap(String eventName, Map<String, String> eventMap) {
        IArgusReporter reporter = ArgusReporter.reporter;
        if (reporter != null) {
            reporter.reportEventMap(eventName, eventMap);
        } else {
            GNetLog.warn(TAG, "impl not register");
        }
    }

    private static String withGNetPrefix(String name) {
        return name.startsWith("GNet_") ? name : "GNet_" + name;
    }
}
