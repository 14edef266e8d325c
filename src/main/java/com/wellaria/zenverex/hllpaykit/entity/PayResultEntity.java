package com.wellaria.zenverex.hllpaykit.entity;

import java.io.Serializable;

/**
 * What the result page shows: whether a balance payment succeeded, the pay channel, the token, the
 * server's code for the token (101, 1300, ...) and whether the result must still be queried.
 */
public class PayResultEntity implements Serializable {

    private final boolean balanceSuccess;
    private final int payType;
    private final String payToken;
    private final int tokenCode;
    private final boolean needQuery;

    public PayResultEntity(boolean balanceSuccess, int payType, String payToken, int tokenCode, boolean needQuery) {
        this.balanceSuccess = balanceSuccess;
        this.payType = payType;
        this.payToken = payToken;
        this.tokenCode = tokenCode;
        this.needQuery = needQuery;
    }

    public boolean isBalanceSuccess() {
        return balanceSuccess;
    }

    public int getPayType() {
        return payType;
    }

    public String getPayToken() {
        return payToken;
    }

    public int getTokenCode() {
        return tokenCode;
    }

    public boolean isNeedQuery() {
        return needQuery;
    }
}
