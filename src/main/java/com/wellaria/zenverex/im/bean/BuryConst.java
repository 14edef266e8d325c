/*
 * Holds string constants for buried-point tracking: two event type codes, one for a click and one
 * for the chat page being shown, and Chinese labels naming chat actions such as the keyboard,
 * copying, order records and adding or deleting common phrases.
 */
package com.wellaria.zenverex.im.bean;

public class BuryConst {

    public static final String ENVET_TYPE_CLICK = "1";// 埋点事件  点击
    public static final String ENVET_TYPE_SHOW_CHAT_PAGE = "2";// 埋点事件  聊天页 展示

    public static final String CLICK_KEY_BOARD = "键盘";
    public static final String CLICK_ADD_TO_COMMON = "添加到常用语";
    public static final String CLICK_ORDER_RECORD = "订单记录";
    public static final String CLICK_ADD_COMMON = "添加常用语";
    public static final String DELETE_COMMON = "删除常用语";
    public static final String COPY = "复制";
    public static final String ADD_COMMON = "常用语";
    public static final String CONFIRM_ADD_COMMON = "确认添加";

}
