package com.wellaria.zenverex.xlmap.base.init;

/**
 * 描述:
 * 多端需要用到IBASE外的一些其他接口, 用于对IBASE接口补全
 */
public interface XLIBaseDelegate {

    /**
     * 获取用户id/司机id
     */
    String getUserId();

    /**
     * 空运起飞时间
     * @return 起飞时间
     */
    long getAerialTime();

    /**
     * 判断城市是否开通.
     *
     * @param adcode 	地址描述码 address describe code
     * @param matchType 匹配类型
     * @return {@link CityMatch}
     */
    CityMatch isOpenCity(String adcode, int matchType);

    /**
     * 依据城市名字获取城市id
     * @param cityName  => 城市名字
     * @param matchType => 匹配类型
     * @return => 城市id
     */
    String getCityIdFromCityName(String cityName, int matchType);


    /**
     * 依据城市id获取城市名字
     * @param cityId =>城市id
     * @param matchType => 匹配类型
     * @return => 城市名字
     */
    String getCityNameFromCityId(String cityId, int matchType);
}
