/*
 * Lists map-margin targets. Its only constant is the confirm-order page.
 */
package com.wellaria.zenverex.xlsctx.view;

public enum MarginEnum {
    // 确单界面
    CONFIRM_ORDER_PAGE,
}
