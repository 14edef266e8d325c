/*
 * Top-level order detail response that flattens its nested orderInfo and chatModeInfo into plain
 * getters. When orderInfo is absent, each orderInfo getter returns a default: an empty string for
 * text, 0 for numbers, null for lists and -1 for order type. createOrderPath copies these values
 * into an OrderPathInfo.
 */
package com.wellaria.zenverex.im.bean.remotebean.response;

import com.google.gson.annotations.SerializedName;
import com.wellaria.zenverex.im.ui.fragment.orderpath.OrderPathInfo;

import java.util.List;

public class OrderDetail {

    /**
     * NO_ORDER and FINISHED_ORDER are two separate empty instances with null orderInfo and
     * chatModeInfo. They can be told apart only by reference, because the class does not override
     * equals.
     */
    public static final OrderDetail NO_ORDER = new OrderDetail();
    public static final OrderDetail FINISHED_ORDER = new OrderDetail();//已完成订单

    private int sendMsgEnable;
    @SerializedName("orderInfo")
    private OrderInfo orderInfo;
    @SerializedName("chatModeInfo")
    private ChatModeInfo chatModeInfo;
    private int showCard;

    private String placeholder;
    private Integer orderType;

    public List<MemberInfo> getMemberList() {
        if(orderInfo != null){
            return orderInfo.getMemberList();
        }
        return null;
    }

    public String getOrderUuid() {
        if(orderInfo != null){
            return orderInfo.getOrderUuid();
        }
        return "";
    }

    public String getOrderDisplayId() {
        if(orderInfo != null){
            return orderInfo.getOrderDisplayId();
        }
        return "";
    }

    public int getSubscribe() {
        if(orderInfo != null){
            return orderInfo.getSubscribe();
        }
        return 0;
    }

    public int getOrderStatus() {
        if(orderInfo != null){
            return orderInfo.getOrderStatus();
        }
        return 0;
    }

    public long getOrderTime() {
        if(orderInfo != null){
            return orderInfo.getOrderTime();
        }
        return 0;
    }

    public List<OrderPathInfo.AddrInfo> getAddrInfo() {
        if(orderInfo != null){
            return orderInfo.getAddrInfo();
        }
        return null;
    }

    public String getOrderDetailRoute() {
        if(orderInfo != null){
            return orderInfo.getOrderDetailRoute();
        }
        return "";
    }

    public String getOrderStatusDesc() {
        if(orderInfo != null){
            return orderInfo.getOrderStatusDesc();
        }
        return "";
    }

    public int getShowCard() {
        return showCard;
    }

    public int getSendMsgEnable() {
        return sendMsgEnable;
    }

    /**
     * This flag and the two below it need chatModeInfo to be present and the value to be exactly
     * 1. A missing block or a 0 gives false.
     */
    public boolean isProcessOrder() {
        return chatModeInfo != null && chatModeInfo.getProcessOrder() == 1;
    }

    public boolean isFleet(){
        return chatModeInfo != null && chatModeInfo.getFleetDriver() == 1;
    }

    public boolean isCollectDriver(){
        return chatModeInfo != null && chatModeInfo.getCollectDriver() == 1;
    }

    /**
     * Null and empty both come back as "", so callers never get null here.
     */
    public String getPlaceholder() {
        return placeholder == null || placeholder.isEmpty()? "" : placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * Returns -1 only when orderInfo is null; otherwise it passes through whatever orderInfo
     * reports.
     */
    public Integer getOrderType() {
        if(null != orderInfo){
            return orderInfo.getOrderType();
        }else {
            return -1;
        }
    }

    /**
     * Each value goes through this class's getters, so a sentinel such as NO_ORDER yields an empty
     * id, null addresses, time 0, status 0, an empty placeholder and type -1.
     */
    public OrderPathInfo createOrderPath() {
        OrderPathInfo orderPathInfo = new OrderPathInfo();
        orderPathInfo.setOrderId(getOrderDisplayId());
        orderPathInfo.setAddrInfo(getAddrInfo());
        orderPathInfo.setOrderTime(getOrderTime());
        orderPathInfo.setOrderStatus(getOrderStatus());
        orderPathInfo.setSubscribe(getSubscribe());
        orderPathInfo.setOrderStatusDesc(getOrderStatusDesc());
        orderPathInfo.setPlaceHolder(getPlaceholder());
        orderPathInfo.setOrderType(getOrderType());
        return orderPathInfo;
    }

}
