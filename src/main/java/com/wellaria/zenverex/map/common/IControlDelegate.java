package com.wellaria.zenverex.map.common;

/**
 * 宿主提供的云控配置
 */
public interface IControlDelegate {
    <T> T getControlConfig(String key, Class<T> classType, T value);
}
