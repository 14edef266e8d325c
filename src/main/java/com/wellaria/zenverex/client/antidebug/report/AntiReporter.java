/*
 * Forwards each event name and parameter map to the installed IAntiReport; until one is set, or
 * after setting null, events are silently dropped.
 */
package com.wellaria.zenverex.client.antidebug.report;

import java.util.HashMap;

public class AntiReporter {

    private static IAntiReport reporter = null;

    public static void setReporter(IAntiReport reporter) {
        AntiReporter.reporter = reporter;
    }

    public static void report(String event, HashMap<String, Object> params) {
        if (reporter == null) {
            return;
        }
        reporter.report(event, params);
    }

}
