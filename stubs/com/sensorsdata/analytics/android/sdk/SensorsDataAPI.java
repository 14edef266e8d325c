// Stand-in for the Sensors Analytics SDK (com.sensorsdata.analytics, AAR only): keeps the ids and super properties, builds each tracked event with them and records it; nothing is sent.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import com.sensorsdata.analytics.android.autotrack.core.plugins.AutoTrackEventPlugin;
import com.sensorsdata.analytics.android.sdk.plugin.property.beans.SAPropertiesFetcher;
import com.sensorsdata.analytics.android.sdk.plugin.property.beans.SAPropertyFilter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SensorsDataAPI {
    public enum DebugMode {
        DEBUG_OFF, DEBUG_ONLY, DEBUG_AND_TRACK
    }

    public interface SensorsDataTrackEventCallBack {
        /** false drops the event. */
        boolean onTrackEvent(String eventName, JSONObject eventProperties);
    }

    private static SensorsDataAPI sInstance;

    private final SAConfigOptions options;
    private final JSONObject superProperties = new JSONObject();
    private final List<JSONObject> events = new ArrayList<>();
    private String distinctId;
    private String loginId;
    private DebugMode debugMode = DebugMode.DEBUG_OFF;
    private SensorsDataTrackEventCallBack trackEventCallBack;

    private SensorsDataAPI(SAConfigOptions options) {
        this.options = options;
    }

    public static synchronized void startWithConfigOptions(Context context, SAConfigOptions options) {
        sInstance = new SensorsDataAPI(options);
    }

    /** Before start a stand-by instance with no server takes the calls. */
    public static synchronized SensorsDataAPI sharedInstance() {
        if (sInstance == null) sInstance = new SensorsDataAPI(new SAConfigOptions(null));
        return sInstance;
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public void login(String loginId) {
        this.loginId = loginId;
    }

    public void logout() {
        loginId = null;
    }

    public synchronized void registerSuperProperties(JSONObject properties) {
        if (properties == null) return;
        for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
            String key = it.next();
            try {
                superProperties.put(key, properties.opt(key));
            } catch (JSONException e) {
                SALog.printStackTrace(e);
            }
        }
    }

    public synchronized void unregisterSuperProperty(String superPropertyName) {
        superProperties.remove(superPropertyName);
    }

    public void setDebugMode(DebugMode debugMode) {
        this.debugMode = debugMode;
    }

    public void setTrackEventCallBack(SensorsDataTrackEventCallBack callBack) {
        trackEventCallBack = callBack;
    }

    public void track(String eventName, JSONObject properties) {
        record("track", eventName, properties);
    }

    public void trackInstallation(String eventName, JSONObject properties) {
        record("track_signup", eventName, properties);
    }

    /** The events recorded so far, oldest first, each as {type, event, distinct_id, login_id, properties}. */
    public synchronized List<JSONObject> getTrackedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    private synchronized void record(String type, String eventName, JSONObject properties) {
        try {
            JSONObject props = new JSONObject(superProperties.toString());
            if (properties != null) {
                for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
                    String key = it.next();
                    props.put(key, properties.opt(key));
                }
            }
            if (trackEventCallBack != null && !trackEventCallBack.onTrackEvent(eventName, props)) return;
            JSONObject event = new JSONObject()
                    .put("type", type)
                    .put("event", eventName)
                    .put("lib", new JSONObject().put("$lib", "Android"))
                    .put("properties", props);
            if (distinctId != null) event.put("distinct_id", distinctId);
            if (loginId != null) event.put("login_id", loginId);
            for (AutoTrackEventPlugin plugin : options.propertyPlugins) {
                if (plugin.isMatchedWithFilter(new SAPropertyFilter(eventName))) plugin.properties(new SAPropertiesFetcher(event));
            }
            events.add(event);
        } catch (JSONException e) {
            SALog.printStackTrace(e);
        }
    }
}
