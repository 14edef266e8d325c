/*
 * Mutable settings read by the pick map and data sources, with defaults set inline.
 */
package com.wellaria.zenverex.xlmap.pick.map;

/**
 * 地址库的功能配置类
 */
public class PickOptions {
    /**
     * 地址类型
     */
    public int addressType;

    /**
     * 是否显示备案号
     */
    public boolean showApprovalNumber = false;

    public boolean showMoveCar = true;

    public boolean showStation = true;
}
