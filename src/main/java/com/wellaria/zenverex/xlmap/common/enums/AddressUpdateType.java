/*
 * IntDef codes for what caused the selected address to update, running from -1 to 11 with no gaps.
 */
package com.wellaria.zenverex.xlmap.common.enums;

import androidx.annotation.IntDef;

@IntDef({
        AddressUpdateType.INIT_VALUE,
        AddressUpdateType.DRAG_MAP,
        AddressUpdateType.CLICK_LOCATION,
        AddressUpdateType.CITY_CHANGE,
        AddressUpdateType.MAP_DEFAULT_LOADED,
        AddressUpdateType.POI_SEARCH,
        AddressUpdateType.FIRST_LOCATION,
        AddressUpdateType.ATTACH_RECOMMEND_SPOT,  // 挂角按钮点击更新
        AddressUpdateType.CLICK_RECOMMEND_SPOT,   // 上车点推荐，地图优点点击更新
        AddressUpdateType.REC_SUGGEST,
        AddressUpdateType.RESET_LOCATION,
        AddressUpdateType.IN_STATION,
        AddressUpdateType.COMMON_ADDRESS

})
public @interface AddressUpdateType {
    // The only negative code, lying below every real cause from 0 to 11.
    int INIT_VALUE = -1;
    // DRAG_MAP is 0, the default value of a Java int, so an int field never assigned reads as a
    // drag rather than INIT_VALUE.
    int DRAG_MAP = 0;                 // 拖动地图 或 上车点推荐
    int CLICK_LOCATION = 1;
    int CITY_CHANGE = 2;
    int MAP_DEFAULT_LOADED = 3;
    int POI_SEARCH = 4;               // 通过 poi搜索页面
    int FIRST_LOCATION = 5;
    int ATTACH_RECOMMEND_SPOT = 6;    // 挂角按钮点击更新
    int CLICK_RECOMMEND_SPOT = 7;     // 上车点推荐，地图优点点击更新
    int REC_SUGGEST = 8;              //联想词入口
    int RESET_LOCATION = 9;           // 点击地图上的定位按钮
    int IN_STATION = 10;              // 入站包机点击更新起点
    int COMMON_ADDRESS = 11;          // 通过常用地址
}
