package com.wellaria.zenverex.im.bean.remotebean.response;

/**
 * Driver of one group chat, as batchQueryDriverInfoById answers.
 */
public class DriverInfoBean {
    private String imId;
    private String name;
    private String accountUrl;

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccountUrl() {
        return accountUrl;
    }

    public void setAccountUrl(String accountUrl) {
        this.accountUrl = accountUrl;
    }
}
