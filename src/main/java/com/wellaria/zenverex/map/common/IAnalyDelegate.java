package com.wellaria.zenverex.map.common;

import java.util.Map;

/**
 * 宿主提供的埋点上报
 */
public interface IAnalyDelegate {
    void onMobEventObject(String eventId, Map<String, Object> map);

    void onMobClickEvent(String eventId);

    void reportSensorsData(String eventId, Map<String, Object> params);
}
