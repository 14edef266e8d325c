package com.wellaria.zenverex.map.common.eventbus;

/**
 * 宿主提供给地图内部通知用的 EventBus
 */
public interface IEventBusDelegate {
}
