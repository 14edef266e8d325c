/*
 * Counts requests per api in a private preferences file. On each init it reports the stored counts
 * as base_request events and resets them to zero. Keys are either an api name or "api-resultCode",
 * and reportSuccess only ever writes the plain form.
 */
package com.wellaria.zenverex.map.xlcommon.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wellaria.zenverex.map.common.AnalyManager;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UtHelper {
    private static SharedPreferences requestPrefs;

    public static void init(Context context) {
        // requestPrefs must be set before the report, because reportAndResetCounts reads it
        // without a null check.
        requestPrefs = context.getSharedPreferences("map_sdk_req_success_prefs", Context.MODE_PRIVATE);
        reportAndResetCounts();
    }

    private static void saveRequestCount(String key, int times) {
        if (requestPrefs == null) {
            return;
        }

        SharedPreferences.Editor editor = requestPrefs.edit();
        editor.putInt(key, times);
        editor.apply();
    }

    private static synchronized void reportAndResetCounts() {
        Map<String, ?> valueMap = requestPrefs.getAll();
        Iterator<? extends Map.Entry<String, ?>> iterator = valueMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) iterator.next();
            String api = entry.getKey();
            Integer value = entry.getValue();
            // Counts already reset to 0 are skipped, so each recorded success is reported once.
            if (!TextUtils.isEmpty(api) && value > 0) {
                Map<String, Object> parameters = new HashMap<>(8);
                parameters.put("times", value);
                // For "search-500" with 3, the event is trackEvent("base_request", bizType,
                // "search", {times 3, resultCode "500"}). Only the first two pieces of the split
                // are used, and a plain key reports resultCode "0".
                if (api.contains("-")) {
                    String[] params = api.split("-");
                    parameters.put("resultCode", params[1]);
                    AnalyManager.getInstance().trackEvent("base_request",String.valueOf( BaseDelegateManager.getInstance().getBizType()), params[0], parameters);
                } else {
                    parameters.put("resultCode", "0");
                    AnalyManager.getInstance().trackEvent("base_request",String.valueOf( BaseDelegateManager.getInstance().getBizType()), api, parameters);
                }
                saveRequestCount(api, 0);
            }
        }
    }

    /**
     * Counts one successful request of the api; the counts are reported at the next init.
     */
    public static synchronized void reportSuccess(String api) {
        if (requestPrefs == null || TextUtils.isEmpty(api)) {
            return;
        }
        // The read and the increment happen under the class lock, so concurrent successes are not
        // lost; apply then saves the new count.
        saveRequestCount(api, requestPrefs.getInt(api, 0) + 1);
    }
}
