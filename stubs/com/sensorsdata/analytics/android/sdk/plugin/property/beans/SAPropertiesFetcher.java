// Stand-in for the Sensors Analytics SDK (com.sensorsdata.analytics, AAR only): the properties of an event being built, open to change by plugins.
package com.sensorsdata.analytics.android.sdk.plugin.property.beans;

import org.json.JSONObject;

public class SAPropertiesFetcher {
    private final JSONObject eventJson;

    public SAPropertiesFetcher(JSONObject eventJson) {
        this.eventJson = eventJson;
    }

    public JSONObject getProperties() {
        return eventJson.optJSONObject("properties");
    }

    public Object getEventJson(String key) {
        return eventJson.opt(key);
    }

    public void setProperties(JSONObject properties) {
        try {
            eventJson.put("properties", properties);
        } catch (org.json.JSONException ignored) {
        }
    }

    public void setEventJson(String key, Object value) {
        try {
            eventJson.put(key, value);
        } catch (org.json.JSONException ignored) {
        }
    }
}
