/*
 * Two integer constants identifying where a driver comes from, starting at zero.
 */
package com.wellaria.zenverex.mb.enums;

public class DriverSource {
    /**
     * 司机来源：导航
     */
    public static final int DRIVER_NAVIGATION = 0;
    /**
     * 司机来源：订单大厅
     */
    public static final int DRIVER_ORDER_GRABBING_HALL = 1;
}
