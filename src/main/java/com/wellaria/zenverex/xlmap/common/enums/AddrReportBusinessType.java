/*
 * StringDef limiting the address report business type to "0", new address feedback, or "1",
 * address error report.
 */
package com.wellaria.zenverex.xlmap.common.enums;

import androidx.annotation.StringDef;

@StringDef({
        AddrReportBusinessType.BUSINESS_TYPE_NEW_ADDRESS,
        AddrReportBusinessType.BUSINESS_TYPE_ERR_REPORT
})
public @interface AddrReportBusinessType {
    /**
     * 0: 新地址反馈
     */
    String BUSINESS_TYPE_NEW_ADDRESS = "0";

    /**
     * 1: 地址报错
     */
    String BUSINESS_TYPE_ERR_REPORT = "1";
}
