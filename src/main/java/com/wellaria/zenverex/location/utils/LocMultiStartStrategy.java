/*
 * Holds the settings for multi start point correction and for routing error handling. Gson maps it
 * from JSON through the @SerializedName keys, and LocMdapAdapterUtils.getMultiStartPointStrategy
 * reads it with a LocStrategyConfig default. The no-argument constructor sets the defaults. Gson
 * uses it when present, so keys missing from the JSON keep these values. There are only getters.
 */
package com.wellaria.zenverex.location.utils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * description :多起点修正策略对象
 */
public final class LocMultiStartStrategy implements Serializable {

    /**
     * The JSON key is fixed by the annotation, so renaming a field is harmless but changing the
     * key string breaks mapping of stored data.
     */
    @SerializedName("multi_start_switch")
    private int multiStartSwitch;
    @SerializedName("multi_start_latest_track_time")
    private int multiStartLatestTrackTime;
    @SerializedName("multi_start_max_track_time_interval")
    private int multiStartMaxTrackTimeInterval;
    @SerializedName("multi_start_accuracy")
    private int multiStartAccuracy;
    @SerializedName("multi_start_distance")
    private int multiStartDistance;
    @SerializedName("multi_start_max_count")
    private int multiStartMaxCount;
    @SerializedName("routing_error_latest_track_time")
    private int routingErrorLatestTrackTime;
    @SerializedName("routing_error_accuracy")
    private int routingErrorAccuracy;
    @SerializedName("strategy_version")
    private int strategyVersion;
    @SerializedName("routing_error_use_local_cache")
    private boolean routingErrorUseLocalCache;

    /**
     * Defaults: switch 0 (off), latest track time 5, max track interval 3, accuracy 50, distance
     * 0, max count 40. Routing error uses track time 300 and accuracy 500 with the local cache
     * enabled, and the strategy version is 1.
     */
    public LocMultiStartStrategy() {

        multiStartSwitch = 0;//默认跟踪策略不开启
        multiStartLatestTrackTime = 5;
        multiStartMaxTrackTimeInterval = 3;
        multiStartAccuracy = 50;
        multiStartDistance = 0;
        multiStartMaxCount = 40;

        routingErrorLatestTrackTime = 300;
        routingErrorAccuracy = 500;

        routingErrorUseLocalCache = true;

        strategyVersion = 1;
    }

    public int getMultiStartMaxCount() {
        return multiStartMaxCount;
    }

    public int getMultiStartAccuracy() {
        return multiStartAccuracy;
    }

    public int getMultiStartDistance() {
        return multiStartDistance;
    }

    public int getMultiStartLatestTrackTime() {
        return multiStartLatestTrackTime;
    }

    public int getMultiStartMaxTrackTimeInterval() {
        return multiStartMaxTrackTimeInterval;
    }

    public int getMultiStartSwitch() {
        return multiStartSwitch;
    }

    public int getRoutingErrorAccuracy() {
        return routingErrorAccuracy;
    }

    public int getRoutingErrorLatestTrackTime() {
        return routingErrorLatestTrackTime;
    }

    public boolean isRoutingErrorUseLocalCache() {
        return routingErrorUseLocalCache;
    }

    public int getStrategyVersion() {
        return strategyVersion;
    }

    /**
     * Lists every field by its Java name rather than its JSON key.
     */
    @Override
    public String toString() {
        return "LocMultiStartStrategy{" +
                "multiStartSwitch=" + multiStartSwitch +
                ", multiStartLatestTrackTime=" + multiStartLatestTrackTime +
                ", multiStartMaxTrackTimeInterval=" + multiStartMaxTrackTimeInterval +
                ", multiStartAccuracy=" + multiStartAccuracy +
                ", multiStartDistance=" + multiStartDistance +
                ", multiStartMaxCount=" + multiStartMaxCount +
                ", routingErrorLatestTrackTime=" + routingErrorLatestTrackTime +
                ", routingErrorAccuracy=" + routingErrorAccuracy +
                ", strategyVersion=" + strategyVersion +
                ", routingErrorUseLocalCache=" + routingErrorUseLocalCache +
                '}';
    }
}
