/*
 * Integer codes for a user's role in an order, which OrderInfoHolderFactory switches on to pick a
 * card holder. All thirteen codes are distinct. The factory has cases for DRIVER, SENDER,
 * RECEIVER, FOLLOWER, CONTACT and ORDER only.
 */
package com.wellaria.zenverex.im.order.bean;

/**
 * 在 IM 中，根据订单中的用户信息获取用户在订单中的身份
 */
public interface OrderRole {
    //----------------------------------常用订单身份-------------------------------
    /**
     * 司机
     */
    int DRIVER = 1;
    /**
     * 发货人
     */
    int SENDER = 2;
    /**
     * 收货人
     */
    int RECEIVER = 4;
    /**
     * 联系人
     */
    int CONTACT = 5;
    //----------------------------------搬家订单身份-------------------------------
    /**
     * 组长
     */
    int MOVE_TEAM_LEADER = 7;
    /**
     * 组员
     */
    int MOVE_TEAM_MEMBER = 6;
    /**
     * 搬家用户
     */
    int MOVE_USER = 8;
    /**
     * 搬家客服
     */
    int MOVE_CUSTOMER_SERVICE = 9;


    //----------------------------------小拉订单身份-------------------------------
    int XIAO_LA_USER = 10;
    /**
     * Neither XIAO_LA code has a case in OrderInfoHolderFactory, so each gets
     * DefaultOrderInfoHolder unless orderType is 1.
     */
    int XIAO_LA_DRIVER = 11;

    /**
     * 订单
     */
    int ORDER = 0;

    /**
     * Maps to FollowerOrderInfoHolder in the factory.
     */
    int FOLLOWER = 3;

    /**
     * 其他
     */
    int OTHER = -1;
}
