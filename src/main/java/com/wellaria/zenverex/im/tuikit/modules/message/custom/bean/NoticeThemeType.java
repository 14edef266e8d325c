/*
 * Integer theme codes 0 and 1, matching CustomMsgItem.NoticeThemeType.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.bean;

/**
 * 提示主题
 */
public interface NoticeThemeType {
    int SYSTEM_NOTICE = 0;
    int SYSTEM_TIP = 1;
}
