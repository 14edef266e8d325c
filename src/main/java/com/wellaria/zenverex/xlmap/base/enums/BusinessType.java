package com.wellaria.zenverex.xlmap.base.enums;

/**
 * sctx的业务前缀
 */
public class BusinessType {
    /**
     * 用户端 刷新服务 业务前缀
     */
    public static final String MAP_SCTX_USER_REFRESH = "sctx_user_refresh";
    /**
     * 司机端 上传 业务前缀
     */
    public static final String MAP_SCTX_DRIVER_UPLOAD = "sctx_driver_upload";
    /**
     * 路线优化
     */
    public static final String MAP_DROPOFF_OPTIMISATION = "dropoff_optimisation";

    /**
     * 合单乘客点位优化
     */
    public static final String MAP_DRIVER_NAVI_MULTISTART = "navi_multistart";

}
