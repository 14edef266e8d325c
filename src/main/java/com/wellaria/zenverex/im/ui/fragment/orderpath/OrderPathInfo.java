package com.wellaria.zenverex.im.ui.fragment.orderpath;

import java.util.List;

/**
 * Order card shown in the chat: id, time, status and the route's addresses (first is the start, last the end).
 */
public class OrderPathInfo {
    private String orderId;
    private List<AddrInfo> addrInfo;
    private long orderTime;
    private int orderStatus;
    private int subscribe;
    private String orderStatusDesc;
    private String placeHolder;
    private Integer orderType;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<AddrInfo> getAddrInfo() {
        return addrInfo;
    }

    public void setAddrInfo(List<AddrInfo> addrInfo) {
        this.addrInfo = addrInfo;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public String getOrderStatusDesc() {
        return orderStatusDesc;
    }

    public void setOrderStatusDesc(String orderStatusDesc) {
        this.orderStatusDesc = orderStatusDesc;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(String placeHolder) {
        this.placeHolder = placeHolder;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    /**
     * One stop of the route: its name and its address.
     */
    public static class AddrInfo {
        private String name;
        private String addr;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }
    }
}
