/*
 * Integer codes for the state of the other order in a shared ride, starting at 0 for unspecified.
 */
package com.wellaria.zenverex.xlsctx.model;

public class CarShareOtherOrderState {
    public static final int OTHER_ORDER_STATE_UN_SPECIFIED = 0;
    public static final int OTHER_ORDER_STATE_NOT_ON_BOARD = 1;//顺风订单已下单但未上车
    public static final int OTHER_ORDER_STATE_ALREADY_ON_BOARD = 2;//顺风订单已上车
    public static final int OTHER_ORDER_STATE_EXITED_ON_BOARD = 3;//顺风订单已下车
}
