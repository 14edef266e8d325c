/*
 * Collects the delegates a host hands to map SDK setup: the base delegate comes through the
 * constructor, and each other delegate is set by a chained call that returns this same instance.
 * UserMapInitializer.init reads them back through the getters and installs each one in its
 * manager. A delegate whose setter was never called stays null and is passed on as null.
 */
package com.wellaria.zenverex.xlmap.base.init;

import com.wellaria.zenverex.map.common.IAnalyDelegate;
import com.wellaria.zenverex.map.common.IControlDelegate;
import com.wellaria.zenverex.map.common.ILogDelegate;
import com.wellaria.zenverex.map.common.eventbus.IEventBusDelegate;
import com.wellaria.zenverex.map.common.file.IFileConfigDelegate;
import com.wellaria.zenverex.map.common.security.ISecurityDelegate;

/**
 * Map sdk options
 */
public class MapInitOptions {
    /**
     * Given to both BaseDelegateManager and XLDelegateContext during init, and the only delegate
     * taken by the constructor.
     */
    private XLBaseDelegate iBaseDelegate;
    private IAnalyDelegate iAnalyDelegate;
    private IControlDelegate iControlDelegate;
    private ILogDelegate iLogDelegate;
    private IEventBusDelegate iEventBusDelegate;
    private ISecurityDelegate iSecurityDelegate;
    private IFileConfigDelegate iFileConfigDelegate;

    /**
     * Stored as given; a null base delegate is not rejected here, and init would then pass null to
     * both holders.
     */
    public MapInitOptions(XLBaseDelegate iBaseDelegate) {
        this.iBaseDelegate = iBaseDelegate;
    }

    /**
     * 初始化数据统计功能
     *
     * @param iAnalyDelegate 数据统计代理
     */
    public MapInitOptions analyDelegate(IAnalyDelegate iAnalyDelegate) {
        // Replaces any earlier value; init wraps it in XLAnalyDelegate, so sensor reports gain the
        // current order uuid before reaching this delegate.
        this.iAnalyDelegate = iAnalyDelegate;
        return this;
    }

    /**
     * MARS Sdk 在线配置托管
     *
     * @param controlDelegate 在线配置代理
     */
    public MapInitOptions controlDelegate(IControlDelegate controlDelegate) {
        // init wraps this in XLControlDelegate, which caches each config value after its first
        // lookup by key.
        this.iControlDelegate = controlDelegate;
        return this;
    }

    /**
     * 控制地图内部 EventBus 通知使用的 EventBus 管理
     */
    public MapInitOptions eventBusDelegate(IEventBusDelegate iEventBusDelegate) {
        // Like the other setters, it returns this so calls can be chained after the constructor.
        this.iEventBusDelegate = iEventBusDelegate;
        return this;

    }

    public MapInitOptions logDelegate(ILogDelegate iLogDelegate) {
        this.iLogDelegate = iLogDelegate;
        return this;

    }

    public MapInitOptions securityDelegate(ISecurityDelegate iSecurityDelegate) {
        this.iSecurityDelegate = iSecurityDelegate;
        return this;

    }

    public MapInitOptions fileConfigDelegate(IFileConfigDelegate iFileConfigDelegate) {
        this.iFileConfigDelegate = iFileConfigDelegate;
        return this;
    }

    /**
     * Getters return the stored reference, or null when the matching setter was never called.
     */
    public IAnalyDelegate getAnalyDelegate() {
        return iAnalyDelegate;
    }

    public XLBaseDelegate getBaseDelegate() {
        return iBaseDelegate;
    }

    public IControlDelegate getControlDelegate() {
        return iControlDelegate;
    }

    public IEventBusDelegate getEventBusDelegate() {
        return iEventBusDelegate;
    }

    public ILogDelegate getLogDelegate() {
        return iLogDelegate;
    }

    public ISecurityDelegate getSecurityDelegate() {
        return iSecurityDelegate;
    }

    public IFileConfigDelegate getFileConfigDelegate() {
        return iFileConfigDelegate;
    }


}
