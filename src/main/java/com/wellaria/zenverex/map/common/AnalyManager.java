package com.wellaria.zenverex.map.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 地图 SDK 埋点入口：各种 report/track 都整理成一个事件交给宿主 delegate 的神策上报；
 * 带 (类型, 业务 id, 事件名) 的形式把前两者放进参数 map_report_type / map_report_id。
 */
public class AnalyManager {
    private static final AnalyManager INSTANCE = new AnalyManager();
    private IAnalyDelegate delegate;

    private final IAnalyDelegate sensorsReporter = new IAnalyDelegate() {
        @Override
        public void onMobEventObject(String eventId, Map<String, Object> map) {
            if (delegate != null) delegate.onMobEventObject(eventId, map);
        }

        @Override
        public void onMobClickEvent(String eventId) {
            if (delegate != null) delegate.onMobClickEvent(eventId);
        }

        @Override
        public void reportSensorsData(String eventId, Map<String, Object> params) {
            if (delegate != null) delegate.reportSensorsData(eventId, params);
        }
    };

    public static AnalyManager getInstance() {
        return INSTANCE;
    }

    public void setDelegate(IAnalyDelegate delegate) {
        this.delegate = delegate;
    }

    public IAnalyDelegate getSensorsReporter() {
        return sensorsReporter;
    }

    private void send(String event, Map<String, ?> params) {
        if (delegate == null || event == null) return;
        Map<String, Object> map = new HashMap<>();
        if (params != null) map.putAll(params);
        delegate.reportSensorsData(event, map);
    }

    private void send(String type, String id, String event, Map<String, ?> params) {
        Map<String, Object> map = new HashMap<>();
        if (params != null) map.putAll(params);
        map.put("map_report_type", type);
        map.put("map_report_id", id);
        send(event, map);
    }

    public void report(String event, Map<String, ?> params) {
        send(event, params);
    }

    public void report(String type, String id, String event, Map<String, ?> params) {
        send(type, id, event, params);
    }

    public void reportEvent(String event, Map<String, ?> params) {
        send(event, params);
    }

    public void reportEvent(String type, String id, String event, Map<String, ?> params) {
        send(type, id, event, params);
    }

    public void reportSdkEvent(String type, String id, String event, Map<String, ?> params) {
        send(type, id, event, params);
    }

    public void track(String event, Map<String, ?> params) {
        send(event, params);
    }

    public void track(String type, String id, String event, Map<String, ?> params) {
        send(type, id, event, params);
    }

    public void trackEvent(String event, Map<String, ?> params) {
        send(event, params);
    }

    public void trackEvent(String type, String id, String event, Map<String, ?> params) {
        send(type, id, event, params);
    }

    public void trackRequest(String type, String id, String event, Map<String, ?> params) {
        send(type, id, event, params);
    }

    public static AnalyManager getAnalyManager() {
        return getInstance();
    }
}
