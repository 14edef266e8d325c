/*
 * Resolves config values from MMKV storage. Each key is first looked up in its grey form, which
 * holds a JSON object mapping condition strings to values, and the first condition that matches
 * the environment and the custom conditions wins. If no grey value applies, the plain stored value
 * is used, and the result is converted with CastUtil.
 */
package cn.zenverex.wp.config.core;

import cn.zenverex.wp.config.Logger;
import cn.zenverex.wp.config.utils.CastUtil;
import cn.zenverex.wp.config.utils.GreyConditionUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class MemoryManager extends BaseManager {

    /**
     * Custom conditions checked by the grey lookup; a later add overwrites earlier values for the
     * same keys.
     */
    private final HashMap<String, String> mapSelfDefinedCondition = new HashMap<>();

    public void addSelfDefinedCondition(HashMap<String, String> map) {
        // Null or empty maps are ignored.
        if (map != null && map.size() >= 1) {
            mapSelfDefinedCondition.putAll(map);
        }
    }

    /**
     * With key prefix "p_" and key "x", this first looks up "p_grey_x" and then falls back to
     * "p_x".
     */
    public <T> T getValue(String key, Class<T> clazz) {
        Object result = getGreyConditionConfig(key);

        if (result == null) {
            result = getStandardConditionConfig(key);
        }

        return CastUtil.cast(result, clazz);
    }

    /**
     * Any exception, including a missing environment, is logged and gives null.
     */
    private Object getStandardConditionConfig(String key) {
        Object value = null;
        try {
            String realKey = getMarsConfigEnv().getKeyPrefix() + key;
            value = getMMKVManager().decode(String.class, realKey, null);
        } catch (Exception e) {
            Logger.e("getStandardConditionConfig error : " + e.getMessage(), e);
        }
        return value;
    }

    /**
     * Returns null when no grey entry exists, when no condition matches, or when the stored text
     * is not a JSON object. When several conditions match, the first one in the JSONObject key
     * order wins.
     */
    private Object getGreyConditionConfig(String key) {
        try {
            String realKey = getMarsConfigEnv().getKeyPrefix() + "grey_" + key;

            Object objectValue = getMMKVManager().decode(String.class, realKey, null);

            if (objectValue == null) {
                return null;
            }

            JSONObject jsonObject = new JSONObject(objectValue.toString());

            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String condition = iterator.next();
                if (GreyConditionUtil.multiCondition(getMarsConfigEnv(), condition, mapSelfDefinedCondition)) {
                    return jsonObject.opt(condition);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("getGreyConditionConfig error : " + e.getMessage(), e);
        }
        return null;
    }
}
