package com.wellaria.zenverex.xlmap.base;

/**
 * 描述:
 * 多端结构下, 难免要有一些分端的机制
 */
public class ExtensionKey {
    /**
     * Extension 中的key -> 资源样式的文件目录.
     * 在某些情况下, 需要给一些类似于小车icon填充各种颜色等
     */
    public static String RES_CAR_PATH = "res_car_path";

    /**
     * 公共extension kv -> 加密 设备id
     */
    public static String KEY_DEVICE_ID = "device_id";

    /**
     * 公共extension kv -> 加密 设备id
     */
    public static String KEY_HLL_DEVICE_ID = "hll_device_id";

    /**
     * Like the other keys here this field is not final, so assigning it changes the key that every
     * reader looks up.
     */
    public static String KEY_G_TIME = "gTime";

    /**
     * in 判断地图界面是否是后台显示
     */
    public static String KEY_IS_BACKGROUND = "key_is_background";

    /**
     * out 获取权限dialog是否正在显示以及正在申请
     */
    public static String PERMISSION_DIALOG_SHOWING = "permission_dialog_showing";
}
