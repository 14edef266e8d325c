package com.wellaria.zenverex.map.common;

/**
 * 云控配置入口：有宿主 delegate 时从它取值，否则返回调用方给的默认值
 */
public class ControlManager {
    private static final ControlManager INSTANCE = new ControlManager();
    private IControlDelegate delegate;

    public static ControlManager getInstance() {
        return INSTANCE;
    }

    public void setDelegate(IControlDelegate delegate) {
        this.delegate = delegate;
    }

    public <T> T getControlConfig(String key, Class<T> classType, T defValue) {
        if (delegate == null) return defValue;
        T value = delegate.getControlConfig(key, classType, defValue);
        return value == null ? defValue : value;
    }

    public <T> T getValue(String key, Class<T> classType, T defValue) {
        return getControlConfig(key, classType, defValue);
    }

    public <T> T getConfigValue(String key, Class<T> classType, T defValue) {
        return getControlConfig(key, classType, defValue);
    }

    public <T> T getConfig(String key, Class<T> classType, T defValue) {
        return getControlConfig(key, classType, defValue);
    }
}
