package com.ellenia.wp.hdid.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The ids that make up a device id; cached as JSON and sent as JSON to the id server.
 */
public class DeviceId {
    private String hdid;
    private String oaid;
    private String vaid;
    private String aaid;
    private String androidId;
    private String backupAndroidId;
    private String backupId;
    private String anonymousId;
    private String physicsInfo;
    private String darkPhysicsInfo;
    private String extraId;
    private String overrideId;
    private String packageName;
    private String versionName;

    public String getHdid() { return hdid; }
    public void setHdid(String hdid) { this.hdid = hdid; }
    public String getOaid() { return oaid; }
    public void setOaid(String oaid) { this.oaid = oaid; }
    public String getVaid() { return vaid; }
    public void setVaid(String vaid) { this.vaid = vaid; }
    public String getAaid() { return aaid; }
    public void setAaid(String aaid) { this.aaid = aaid; }
    public String getAndroidId() { return androidId; }
    public void setAndroidId(String androidId) { this.androidId = androidId; }
    public void setBackupAndroidId(String backupAndroidId) { this.backupAndroidId = backupAndroidId; }
    public void setPhysicsInfo(String physicsInfo) { this.physicsInfo = physicsInfo; }
    public void setDarkPhysicsInfo(String darkPhysicsInfo) { this.darkPhysicsInfo = darkPhysicsInfo; }
    public void setExtraId(String extraId) { this.extraId = extraId; }
    public void setOverrideId(String overrideId) { this.overrideId = overrideId; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }

    /** A random id made once per install, used when the system gives no android id. */
    public synchronized String getBackupId() {
        if (TextUtils.isEmpty(backupId)) {
            backupId = UUID.randomUUID().toString().replace("-", "");
        }
        return backupId;
    }

    /** A random id made once per install that names no hardware. */
    public synchronized String getAnonymousId() {
        if (TextUtils.isEmpty(anonymousId)) {
            anonymousId = UUID.randomUUID().toString();
        }
        return anonymousId;
    }

    public boolean isSameOverrideId(String override) {
        return TextUtils.equals(overrideId, override);
    }

    private JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt("hdid", hdid);
        json.putOpt("oaid", oaid);
        json.putOpt("vaid", vaid);
        json.putOpt("aaid", aaid);
        json.putOpt("androidId", androidId);
        json.putOpt("backupAndroidId", backupAndroidId);
        json.putOpt("backupId", backupId);
        json.putOpt("anonymousId", anonymousId);
        json.putOpt("physicsInfo", physicsInfo);
        json.putOpt("darkPhysicsInfo", darkPhysicsInfo);
        json.putOpt("extraId", extraId);
        json.putOpt("overrideId", overrideId);
        json.putOpt("packageName", packageName);
        json.putOpt("versionName", versionName);
        return json;
    }

    public String toCacheString() {
        try {
            return toJson().toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** Takes the ids from a cached string; false (nothing changed) unless it holds an hdid. */
    public boolean restore(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(content);
            if (TextUtils.isEmpty(json.optString("hdid"))) {
                return false;
            }
            hdid = json.optString("hdid");
            oaid = json.optString("oaid", null);
            vaid = json.optString("vaid", null);
            aaid = json.optString("aaid", null);
            androidId = json.optString("androidId", null);
            backupAndroidId = json.optString("backupAndroidId", null);
            backupId = json.optString("backupId", null);
            anonymousId = json.optString("anonymousId", null);
            physicsInfo = json.optString("physicsInfo", null);
            darkPhysicsInfo = json.optString("darkPhysicsInfo", null);
            extraId = json.optString("extraId", null);
            overrideId = json.optString("overrideId", null);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /** Body of the id query, or "" while neither an android id nor a backup id is known. */
    public String buildQueryBody() {
        if (TextUtils.isEmpty(androidId) && TextUtils.isEmpty(backupAndroidId)) {
            return "";
        }
        try {
            return toJson().toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
