package welnolor.caughtexp.rspBeans;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/** Caught-exception settings from api/crash/config, cached under configKey. */
public class CaughtExpRspConfigBean {
    public static final String configKey = "hades_caught_exp_config";

    /** Share (0..1) of exceptions kept, per crash type; types not listed use defaultSampleRate. */
    @SerializedName("sampleRates")
    private Map<String, Float> sampleRates;
    @SerializedName("defaultSampleRate")
    private float defaultSampleRate = 1f;
    /** Seconds between batch checks. */
    @SerializedName("customBatchInterval")
    private int customBatchInterval = 30;
    @SerializedName("customBatchSize")
    private int customBatchSize = 20;

    public float getSampleRate(String crashType) {
        if (sampleRates != null && crashType != null && sampleRates.get(crashType) != null) {
            return sampleRates.get(crashType);
        }
        return defaultSampleRate;
    }

    public int getCustomBatchInterval() {
        return customBatchInterval;
    }

    public int getCustomBatchSize() {
        return customBatchSize;
    }

    @Override
    public String toString() {
        return "CaughtExpRspConfigBean{sampleRates=" + sampleRates + ", defaultSampleRate=" + defaultSampleRate
                + ", customBatchInterval=" + customBatchInterval + ", customBatchSize=" + customBatchSize + "}";
    }
}
