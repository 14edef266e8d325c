package com.wellaria.zenverex.map.monitor.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A named metric (indicator, type, label names, description) and the values of one sample:
 * the amount, the label values and the uv / sub-indicator label names. Setters return the metric.
 */
public abstract class AbsMapMetric<T extends AbsMapMetric<T>> {

    private final String indicator;
    private final String type;
    private final List<String> labels;
    private final String desc;
    private double amount;
    private List<String> labelValues = Collections.emptyList();
    private String uvLabelName;
    private String subIndicatorLabelName;

    protected AbsMapMetric(String indicator, String type, List<String> labels, String desc) {
        this.indicator = indicator;
        this.type = type;
        this.labels = labels == null ? Collections.<String>emptyList() : labels;
        this.desc = desc;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T amount(double amount) {
        this.amount = amount;
        return self();
    }

    /**
     * Values in the order of the label names; extra values are dropped.
     */
    public T labelValues(String... labelValues) {
        List<String> values = labelValues == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(labelValues));
        this.labelValues = values.size() > labels.size() ? values.subList(0, labels.size()) : values;
        return self();
    }

    public T uvLabelName(String uvLabelName) {
        this.uvLabelName = uvLabelName;
        return self();
    }

    public T subIndicatorLabelName(String subIndicatorLabelName) {
        this.subIndicatorLabelName = subIndicatorLabelName;
        return self();
    }

    public String getIndicator() {
        return indicator;
    }

    public String getType() {
        return type;
    }

    public List<String> getLabels() {
        return labels;
    }

    public String desc() {
        return desc;
    }

    public double getAmount() {
        return amount;
    }

    public List<String> getLabelValues() {
        return labelValues;
    }

    public String getUvLabelName() {
        return uvLabelName;
    }

    public String getSubIndicatorLabelName() {
        return subIndicatorLabelName;
    }
}
