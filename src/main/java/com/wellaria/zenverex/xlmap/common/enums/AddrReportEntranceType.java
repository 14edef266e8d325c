/*
 * StringDef for the address report entrance; the only allowed value is "0", the search page.
 */
package com.wellaria.zenverex.xlmap.common.enums;

import androidx.annotation.StringDef;

@StringDef({
        AddrReportEntranceType.ENTRANCE_TYPE_SEARCH_PAGE
})
public @interface AddrReportEntranceType {
    /**
     * 0: 搜索页反馈
     */
    String ENTRANCE_TYPE_SEARCH_PAGE = "0";
}
