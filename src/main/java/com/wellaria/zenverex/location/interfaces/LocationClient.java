package com.wellaria.zenverex.location.interfaces;

import com.wellaria.zenverex.location.HLLLocationClientOption;

/**
 * Contract for a location client. Options are set through setOption, and results are delivered to
 * the listeners added here.
 */
public interface LocationClient {

    /**
     * Reports whether the client is currently running.
     */
    boolean isRunning();

    /**
     * 启动定位SDK
     */
    void start();

    /**
     * 停止定位SDK
     */
    void stop();

    /**
     * 销毁定位客户端
     */
    void destroy();

    /**
     * 设置定位参数
     *
     * @param option 定位参数类
     */
    void setOption(HLLLocationClientOption option);

    /**
     * 获取定位参数
     *
     * @return 定位参数
     */
    HLLLocationClientOption getOption();

    /**
     * add listener
     */
    void addListener(IHLLLocationListener listener);

    /**
     * remove listener
     */
    void removeListener(IHLLLocationListener listener);

    /**
     * 检查当前提供方是否可用
     */
    boolean isProviderAvailable(String provider);
}
