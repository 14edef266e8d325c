package com.wellaria.zenverex.location.interfaces;

/**
 * 不同端上报的扩展
 */
public interface IReport {

    /**
     * 业务方定义的扩展接口
     *
     * @param operator 操作类型
     * @param extra    额外参数
     * @return 是否调用，根据子类判断
     */
    Object onExtension(int operator, Object extra);

    /**
     * 获取应用前后台状态
     *
     * @return 是否在前台
     */
    boolean isAppFront();

    /**
     * token失效
     */
    void onTokenInvalided();
}
