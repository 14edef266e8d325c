package com.wp.apmCommon.config;

/**
 * Upload settings from the monitor config: oss switch and url, batch size and interval.
 */
public class ApmCommonConfig {
    // 1: oss on
    public int envType;
    public String ossConfig;
    public int maxCumulativeSize;
    public int uploadInterval;
    public boolean useAws;

    public ApmCommonConfig(int ossSwitch, String ossUrl, int maxCumulativeSize, int uploadInterval, boolean useAws) {
        this.envType = ossSwitch;
        this.ossConfig = ossUrl;
        this.maxCumulativeSize = maxCumulativeSize;
        this.uploadInterval = uploadInterval;
        this.useAws = useAws;
    }
}
