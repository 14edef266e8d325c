package com.wellaria.zenverex.location.interfaces;

import com.wellaria.zenverex.location.collect.model.HLLLocation;

/**
 * xl 司机端上报的扩展
 */
public interface IXLDriverReport {

    /**
     * 是否是前台
     *
     * @return 是否前台
     */
    boolean isAppFront();

    /**
     * 获取当前定位的城市id
     *
     * @return 城市id
     */
    String getLocationCityId();

    /**
     * 获取司机当前订单号
     *
     * @return 订单号
     */
    String getOnGoingHllOrderId();

    /**
     * 获取司机的MD5
     *
     * @return 司机MD5
     */
    String getDriverMd5();

    /**
     * 返回订单状态 {@link com.wellaria.zenverex.location.LbsConstants.OrderStatus}
     *
     * @return 订单状态
     */
    int getOrderStatus();

    /**
     * 获取司机工作状态 {@link com.wellaria.zenverex.location.LbsConstants.DriverWorkStatus}
     *
     * @return 工作状态
     */
    int getDriverWorkStatus();

    /**
     * 接口上报成功
     */
    void lbsReportSuccess();

    /**
     * 获取司机是否是飞单状态
     *
     * @return 飞单状态
     */
    long getAerialTime();

    /**
     * xl 设置最近一次定位的位置
     *
     * @param hllLocation 定位结果
     */
    void setLatestLocation(HLLLocation hllLocation);

    /**
     * token 失效
     */
    void onTokenInvalided();
}
