package com.wellaria.zenverex.map.common.model;

/**
 * 一个接口成功请求的累计统计：次数、总耗时、最大耗时、加密方式、网络码
 */
public class RequestReportBean {
    private String apiPath;
    private int times;
    private long costTime;
    private long maxCostTime;
    private int isReqEncrypt;
    private int isRspEncrypt;
    private String netCode;

    public String getApiPath() {
        return apiPath;
    }

    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public long getMaxCostTime() {
        return maxCostTime;
    }

    public void setMaxCostTime(long maxCostTime) {
        this.maxCostTime = maxCostTime;
    }

    public int getIsReqEncrypt() {
        return isReqEncrypt;
    }

    public void setIsReqEncrypt(int isReqEncrypt) {
        this.isReqEncrypt = isReqEncrypt;
    }

    public int getIsRspEncrypt() {
        return isRspEncrypt;
    }

    public void setIsRspEncrypt(int isRspEncrypt) {
        this.isRspEncrypt = isRspEncrypt;
    }

    public String getNetCode() {
        return netCode;
    }

    public void setNetCode(String netCode) {
        this.netCode = netCode;
    }
}
