/*
 * IntDef codes for a stop's role on a route, numbered from 1: start, end, then the first and
 * second waypoints. Unlike PageType, 0 is not a valid stop type here.
 */
package com.wellaria.zenverex.xlmap.common.enums;

import androidx.annotation.IntDef;

@IntDef({
        StopType.TYPE_START_POINT,
        StopType.TYPE_END_POINT,
        StopType.TYPE_WAY_POINT_ONE,
        StopType.TYPE_WAY_POINT_TWO,
})
public @interface StopType {
    int TYPE_START_POINT = 1;       // 起点
    int TYPE_END_POINT = 2;         // 终点
    int TYPE_WAY_POINT_ONE = 3;     // 第一途经点
    int TYPE_WAY_POINT_TWO = 4;     // 第二途经点
}
