package com.wellaria.zenverex.im.bean.remotebean.request;

import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;

/**
 * Request body for the risk settings (which chat features are shown) of an account.
 */
public class RiskManagementRequest {
    private String userId;
    private String bizType;
    private String imId;

    public static RiskManagementRequest create(AccountInfo accountInfo) {
        RiskManagementRequest request = new RiskManagementRequest();
        request.userId = accountInfo.getAccountId();
        request.bizType = accountInfo.getBizType();
        request.imId = accountInfo.getImId();
        return request;
    }

    public String getUserId() {
        return userId;
    }

    public String getBizType() {
        return bizType;
    }

    public String getImId() {
        return imId;
    }
}
