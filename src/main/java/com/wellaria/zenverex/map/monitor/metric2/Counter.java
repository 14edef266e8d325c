/*
 * Counter metric built on the shared metric base. It tags itself with the type name "Counter",
 * keeps chained calls typed as Counter, and replaces any non-positive amount with one, so 0 or -2
 * count as 1.
 */
package com.wellaria.zenverex.map.monitor.metric2;

import com.wellaria.zenverex.map.monitor.core.AbsMapMetric;

import java.util.Collections;
import java.util.List;

public class Counter extends AbsMapMetric<Counter> {
    /**
     * Placeholder with an empty indicator, labels and description, returned by the factory before
     * metrics are ready.
     */
    public static final Counter EMPTY = new Counter("", Collections.emptyList(), "");

    public Counter(String indicator, List<String> labels, String desc) {
        super(indicator, "Counter", labels, desc);
    }

    @Override
    public Counter amount(double amount) {
        // a non-positive amount counts as one
        return super.amount(amount > 0 ? amount : 1.0D);
    }

    @Override
    public Counter uvLabelName(String uvLabelName) {
        return super.uvLabelName(uvLabelName);
    }

    @Override
    public Counter labelValues(String... labelValues) {
        return super.labelValues(labelValues);
    }

    @Override
    public Counter subIndicatorLabelName(String subIndicatorLabelName) {
        return super.subIndicatorLabelName(subIndicatorLabelName);
    }
}
