package com.wellaria.zenverex.car.core;

/**
 * <p>
 * 周边运力回调
 */
public interface ICarListener {

    /**
     * 运力准备完毕
     * <p>
     * 算完路即为准备完毕
     */
    void onCarsReady();

    /**
     * 算路失败
     *
     * @param errorCode 错误码
     * @param message 错误信息
     */
    void onRouteFailed(int errorCode, String message);

}
