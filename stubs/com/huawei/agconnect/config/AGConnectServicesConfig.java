// Stand-in for AppGallery Connect config (Huawei): reads keys from the app's agconnect-services.json asset when present.
package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

public class AGConnectServicesConfig {
    private final JSONObject json;

    private AGConnectServicesConfig(JSONObject json) {
        this.json = json;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        try (InputStream in = context.getAssets().open("agconnect-services.json");
             Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new AGConnectServicesConfig(new JSONObject(s.hasNext() ? s.next() : "{}"));
        } catch (Exception e) {
            return new AGConnectServicesConfig(new JSONObject());
        }
    }

    /** A path such as "client/app_id"; null when a part is missing. */
    public String getString(String path) {
        JSONObject node = json;
        String[] parts = path.split("/");
        for (int i = 0; i < parts.length - 1; i++) {
            node = node.optJSONObject(parts[i]);
            if (node == null) return null;
        }
        return node.has(parts[parts.length - 1]) ? node.optString(parts[parts.length - 1]) : null;
    }
}
