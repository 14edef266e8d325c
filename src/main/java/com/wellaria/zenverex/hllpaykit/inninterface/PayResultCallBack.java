package com.wellaria.zenverex.hllpaykit.inninterface;

/**
 * SDK只返回支付方式的结果（状态）
 */
public interface PayResultCallBack {
    /**
     * 支付结果 回调入口
     *
     * @param type        支付类型
     * @param status      结果状态码
     */
    void payResult(int type, int status);

    /**
     * 请求发生错误，回调
     * @param errCode 错误码
     * @param errMsg  错误信息
     */
    void getError(int errCode, String errMsg);

}
