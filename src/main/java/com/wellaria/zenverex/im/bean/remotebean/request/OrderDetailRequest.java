/*
 * Builds the body of an order-detail query from the two chat parties' account info and the global
 * chat state. The target bizType and chatMode come from ChatModeSingleGlobal rather than from
 * targetInfo. An ext JSON holding an enterprise id is attached only for certain bizType pairs.
 */
package com.wellaria.zenverex.im.bean.remotebean.request;

import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;
import com.wellaria.zenverex.im.order.ChatModeSingleGlobal;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;

public class OrderDetailRequest {
    private String selfId;
    private String targetId;
    private String targetBizType = "";
    private String selfBizType;
    private String orderId = "";
    private int chatMode;
    private String driverPhone;
    /**
     * JSON of an OrderDetailExtRequest, or null when neither bizType branch in create applies.
     */
    private String ext;
    private String userPhone;

    public static OrderDetailRequest create(AccountInfo selfInfo, AccountInfo targetInfo,
                                            String orderId,String userPhone) {
        OrderDetailRequest orderDetailRequest = new OrderDetailRequest();
        orderDetailRequest.selfBizType = selfInfo.getBizType();
        String targetBizType = ChatModeSingleGlobal.getInstance().getTargetBizType();
        orderDetailRequest.selfId = selfInfo.getAccountId();
        orderDetailRequest.targetId = targetInfo.getAccountId();
        orderDetailRequest.targetBizType = targetBizType;
        orderDetailRequest.orderId = orderId;
        orderDetailRequest.chatMode = ChatModeSingleGlobal.getInstance().getChatMode();
        // driverPhone is always taken from selfInfo, whatever bizType the caller has.
        orderDetailRequest.driverPhone=selfInfo.getPhone();
        orderDetailRequest.userPhone=userPhone;
        // For example, self "la_d" with global target "e" serializes the target's epId, and self
        // "e" serializes its own epId whatever the target is. Self "d" with any target other than
        // "e" leaves ext null.
        if (("d".equals(orderDetailRequest.selfBizType)
                || "la_d".equals(orderDetailRequest.selfBizType))
                && "e".equals(targetBizType)) {
            //获取targetBizType的企业id
            OrderDetailExtRequest extRequest = new OrderDetailExtRequest();
            extRequest.epId = targetInfo.getEpId();
            orderDetailRequest.ext = GsonUtils.toJson(extRequest,
                    OrderDetailExtRequest.class);
        } else  if ("e".equals(orderDetailRequest.selfBizType)){
            //获取selfBizType自己的企业ID

            OrderDetailExtRequest extRequest = new OrderDetailExtRequest();
            extRequest.epId = selfInfo.getEpId();
            orderDetailRequest.ext = GsonUtils.toJson(extRequest,
                    OrderDetailExtRequest.class);
        }

        return orderDetailRequest;
    }
}
