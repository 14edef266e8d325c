/*
 * Integer codes for how the current order shares a ride; the codes run from 1 to 5, with no zero.
 */
package com.wellaria.zenverex.xlsctx.model;

public class CarSharingState {
    public static final int CAR_SHARE_NO_SHARE = 1;
    public static final int CAR_SHARE_RECIVE_ME = 2;//前置单顺风
    public static final int CAR_SHARE_RECIVE_OTHER = 3;
    public static final int CAR_SHARE_SEND_ME = 4;
    public static final int CAR_SHARE_SEND_OTHER = 5;//当前订单顺风前置单
}
