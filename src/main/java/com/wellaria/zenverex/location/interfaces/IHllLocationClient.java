package com.wellaria.zenverex.location.interfaces;

import com.wellaria.zenverex.location.HllLocationClientOption;
import com.wellaria.zenverex.location.collect.model.HLLLocation;

/**
 * 定位sdk 客户端
 */
public interface IHllLocationClient {
    /**
     * 获取版本信息
     *
     * @return string
     */
    String getVersion();

    /**
     * 设置option
     *
     * @param option HllLocationClientOption
     */
    void setLocationClientOption(HllLocationClientOption option);

    /**
     * 获取option
     *
     * @return LocationClientOption
     */
    HllLocationClientOption getClientOption();

    /**
     * 开始定位
     */
    void startLocation();

    /**
     * 停止定位
     */
    void stopLocation();

    /**
     * 是否已经启动
     *
     * @return boolean
     */
    boolean isStarted();

    /**
     * 定位sdk销毁
     */
    void destroy();

    /**
     * 注册provider状态和定位回调监听
     *
     * @param locationListener listener
     */
    void registerLocationListener(IHllLocationListener locationListener);

    /**
     * 注销注册的定位监听
     *
     * @param locationListener listener
     */
    void unRegisterLocationListener(IHllLocationListener locationListener);

    /**
     * 判断指定的定位源是否可用
     *
     * @param provider 定位源
     * @return true表示可用，false表示不可用
     */
    boolean isProviderEnabled(String provider);

    /**
     * 获取指定定位源的最近一次成功上报的数据
     *
     * @param provider 定位源
     * @return 实时性的定位结果，可能是null
     */
    HLLLocation getLastKnownLocation(String provider);
}
