package com.wellaria.zenverex.hllpaykit.monitor;

import java.util.Map;

/**
 * Receives the cashier's monitoring events: counters and summaries with their tags.
 */
public interface PayMonitorCallback {
    void onMonitorCounter(String metricsName, float counter, Map<String, String> data, String attachData);

    void onMonitorSummary(String metricsName, float value, Map<String, String> data, String attachData);
}
