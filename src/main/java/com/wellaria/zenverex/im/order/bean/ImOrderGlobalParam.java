/*
 * Mutable value holder for one order's IM context: order id, the user's role in the order, IM
 * type, order status and order type. It has only plain getters and setters and does no checks.
 */
package com.wellaria.zenverex.im.order.bean;

public class ImOrderGlobalParam {

    /**
     * 订单id
     */
    private String orderId;
    /**
     * 用户在订单中的角色
     */
    private int userRole;
    /**
     * im的类型
     */
    private int imType;

    /**
     * 订单状态
     */
    private int orderStatus;

    /**
     * 订单类型
     */
    private int orderType;


    public void setOrderId(String orderId){
        this.orderId = orderId;
    }

    public void setUserRole(int userRole){
        this.userRole =userRole;
    }

    public void setImType(int imType){
      this.imType =imType;
    }

    public String getOrderId(){
        return this.orderId;
    }

    public int getImType() {
        return imType;
    }

    public int getUserRole(){
        return this.userRole;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
