/*
 * Integer codes for the flow that opened the address selection page, limited by IntDef to thirteen
 * values, 0 through 12. The leading numbers in the notes below are a sequence of their own, not
 * the constant values; ADDRESS_HOME_END_POI, for example, is 2 although its note starts with 3.
 */
package com.wellaria.zenverex.xlmap.common.enums;

import androidx.annotation.IntDef;

/**
 * 选址页面类型
 */
@IntDef({
        // IntDef order differs from value order: ADDRESS_SELECT_UPDATE_DESTINATION_BY_NEAR, value
        // 12, comes last here but is declared between 4 and 5.
        AddressSelectType.ADDRESS_SELECT_NORMAL,
        AddressSelectType.ADDRESS_HOME_START_POI,
        AddressSelectType.ADDRESS_HOME_END_POI,
        AddressSelectType.ADDRESS_SELECT_BY_OLDER,
        AddressSelectType.ADDRESS_SELECT_UPDATE_DESTINATION,
        AddressSelectType.ADDRESS_HOME_BUBBLE_POI,
        AddressSelectType.ADDRESS_ORDER_ON_WAY,
        AddressSelectType.ADDRESS_COMPANY_START_POI,
        AddressSelectType.ADDRESS_COMPANY_END_POI,
        AddressSelectType.ADDRESS_MODIFY_START_POI,
        AddressSelectType.ADDRESS_PERSONAL_END_POI,
        AddressSelectType.ADDRESS_ORDER_RESERVATION,
        AddressSelectType.ADDRESS_SELECT_UPDATE_DESTINATION_BY_NEAR,
})
public @interface AddressSelectType {

    //1为普通人从首页选址,历史直接输入--0
    int ADDRESS_SELECT_NORMAL = 0;

    //2为人从首页添加家--1
    int ADDRESS_HOME_START_POI = 1;

    //3为常用地址添加家
    int ADDRESS_HOME_END_POI = 2;

    //4为呼单乘客端APP【修改目的地】按钮呼单页没上车从选址页
    int ADDRESS_SELECT_BY_OLDER = 3;

    //5为呼单乘客端APP——首页选址未上车司机改派逻辑中点击【修改】——【修改目的地】按钮
    //这个按钮调到选址页面
    int ADDRESS_SELECT_UPDATE_DESTINATION = 4;

    //6为呼单乘客端APP——首页选址未上车司机改派逻辑中点击【修改】——【修改目的地】按钮
    // 变为直接在首页选址页句修改目的地
    //其中5访问地址选址页是订单附近
    //6访问地址选址页是首页改地址
    int ADDRESS_SELECT_UPDATE_DESTINATION_BY_NEAR = 12;

    //7首页选址，点击添加家图标（用户发单前，首页-选址页）
    int ADDRESS_HOME_BUBBLE_POI = 5;

    //8添加在途地址2.0，从我起的地方修改,两个统一--6
    int ADDRESS_ORDER_ON_WAY = 6;

    //10首页点击“公司图标修改-7
    int ADDRESS_COMPANY_START_POI = 7;

    //11常用地址列表中选择常用的公司
    int ADDRESS_COMPANY_END_POI = 8;

    //12修改呼单起点
    int ADDRESS_MODIFY_START_POI = 9;

    //13首页从常用地址选址
    int ADDRESS_PERSONAL_END_POI = 10;

    // Value 11 fills the gap before 12, so the set has no holes from 0 to 12.
    int ADDRESS_ORDER_RESERVATION = 11;

}
