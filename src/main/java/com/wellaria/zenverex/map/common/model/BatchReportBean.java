package com.wellaria.zenverex.map.common.model;

import java.util.List;

/**
 * 成功请求批量上报的配置：开关、接口白名单（空为全部）、攒够条数或间隔秒数后上报
 */
public class BatchReportBean {
    private boolean batchReportFreqEnabled = true;
    private List<String> apiList;
    private int batchLimitCount = 20;
    private long batchLimitTime = 300;
    private int appSource;

    public BatchReportBean() {
    }

    public BatchReportBean(int appSource) {
        this.appSource = appSource;
    }

    public boolean isBatchReportFreqEnabled() {
        return batchReportFreqEnabled;
    }

    public List<String> getApiList() {
        return apiList;
    }

    public int getBatchLimitCount() {
        return batchLimitCount;
    }

    public long getBatchLimitTime() {
        return batchLimitTime;
    }

    public int getAppSource() {
        return appSource;
    }
}
