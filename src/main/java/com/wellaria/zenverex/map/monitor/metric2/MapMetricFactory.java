/*
 * Turns metric names into fresh Counter and Histogram objects, using a config read from an asset
 * properties file. init queues the load on the monitor thread pool and returns at once. Until that
 * load succeeds, both create methods log a warning and hand back the shared EMPTY placeholder.
 * Each created metric copies the indicator, labels and description from the config's template, so
 * changes made on it do not touch the template.
 */
package com.wellaria.zenverex.map.monitor.metric2;

import android.content.Context;

import com.wellaria.zenverex.map.monitor.core.MonitorThreadPool;

import config.MetricConfig;

import logger.MapLogger;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class MapMetricFactory {

    private static final MapMetricFactory INSTANCE = new MapMetricFactory();

    public static void init(Context context) {
        MonitorThreadPool.EXECUTOR.submit(()-> {
            loadConfigAsync(context);
        });
    }

    private MapMetricFactory() {}

    /**
     * Volatile so that a flag written on the pool thread is seen by callers on other threads; it
     * is set only after metricConfig.
     */
    private volatile boolean initialized;

    private volatile MetricConfig metricConfig;

    private static void loadConfigAsync(Context context) {
        loadConfig(context);
    }

    public static Counter createCounter(String metricName) {
        if (!INSTANCE.initialized) {
            MapLogger.warn("MapMetricFactory", "MapMetricFactory 尚未初始化");
            return Counter.EMPTY;
        }
        Counter template = INSTANCE.metricConfig.getMetric(metricName, Counter.class);
        Counter result = new Counter(template.getIndicator(), template.getLabels(), template.desc());
        // New counters start with an amount of one set up front.
        result.amount(1D);
        return result;
    }

    public static Histogram createHistogram(String metricName) {
        if (!INSTANCE.initialized) {
            MapLogger.warn("MapMetricFactory", "MapMetricFactory 尚未初始化");
            return Histogram.EMPTY;
        }
        Histogram template = INSTANCE.metricConfig.getMetric(metricName, Histogram.class);
        return new Histogram(template.getIndicator(), template.getLabels(), template.desc());
    }

    private static void loadConfig(Context context) {
        Properties props = new Properties();
        InputStreamReader reader = null;
        try {
            // The stream is decoded as UTF-8, rather than the ISO-8859-1 that Properties.load uses
            // for raw byte streams.
            reader = new InputStreamReader(context.getAssets().open("metric_config.properties"), StandardCharsets.UTF_8);
            props.load(reader);
            MetricConfig config = new MetricConfig(props);
            config.parse();
            INSTANCE.metricConfig = config;
            // Set after metricConfig, so a reader that sees true also sees the config.
            INSTANCE.initialized = true;
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable file leaves the factory uninitialized, and every create call
            // keeps returning EMPTY.
            INSTANCE.initialized = false;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
