/*
 * IntDef limiting the address page type to 0 for the origin or 1 for the destination.
 */
package com.wellaria.zenverex.xlmap.common.enums;

import androidx.annotation.IntDef;

@IntDef({
    PageType.ORIGIN_ADDRESS,
    PageType.DESTINATION_ADDRESS
})
public @interface PageType {

    int ORIGIN_ADDRESS = 0;// 选址页面起点
    int DESTINATION_ADDRESS = 1;//终点页面
}
