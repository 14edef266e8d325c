package com.wellaria.zenverex.xlmap.base.init;

/**
 * 描述:
 * 城市信息是否匹配的枚举: 用于抽象行业无关性
 */
public enum CityMatch {

    /**
     * 什么都没匹配
     */
    EMPTY,

    /**
     * 完全精确匹配
     */
    SUCCESS,

    /**
     * 没有正确
     */
    FAIL
}
