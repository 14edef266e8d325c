package com.wellaria.zenverex.xlmap.pick.model;

/**
 * 地址类型：起，终，途
 */
public @interface AddressType {

    /**
     * 起点
     */
    int ORIGIN_ADDRESS = 0;

    /**
     * 终点
     */
    int DESTINATION_ADDRESS = 1;

    /**
     * 途经点
     */
    int WAY_POINT = 2;
}
