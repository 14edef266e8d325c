/*
 * Histogram metric on the shared base, typed as "Histogram" for chaining. Unlike the counter, it
 * clamps non-positive amounts to zero, so -3 records 0 while 2.5 records 2.5.
 */
package com.wellaria.zenverex.map.monitor.metric2;

import com.wellaria.zenverex.map.monitor.core.AbsMapMetric;

import java.util.Collections;
import java.util.List;

public class Histogram extends AbsMapMetric<Histogram> {
    /**
     * Shared fallback returned by the factory before its config has loaded.
     */
    public static final Histogram EMPTY = new Histogram("", Collections.emptyList(), "");

    public Histogram(String indicator, List<String> labels, String desc) {
        super(indicator, "Histogram", labels, desc);
    }

    @Override
    public Histogram amount(double amount) {
        // a non-positive amount is recorded as zero
        return super.amount(amount > 0 ? amount : 0.0D);
    }

    @Override
    public Histogram subIndicatorLabelName(String subIndicatorLabelName) {
        return super.subIndicatorLabelName(subIndicatorLabelName);
    }

    @Override
    public Histogram labelValues(String... labelValues) {
        return super.labelValues(labelValues);
    }
}
