/*
 * Turns an encrypted, gzip-compressed config payload into JSON and writes its entries into MMKV,
 * keeping a record of which config keys changed. decryptData produces the JSONObject that
 * parseConfigData expects. parseConfigData rejects payloads whose env or appCode do not match the
 * running environment, and otherwise hands the normal and grey config blocks to updateConfig. For
 * each of the two blocks, saveConfigToMMKV keeps a stored list of the keys it wrote last time, so
 * keys missing from a new payload are deleted and reported as changed. The environment is captured
 * once, when the object is built.
 */
package cn.zenverex.wp.config.core;

import android.content.Context;
import android.text.TextUtils;

import cn.zenverex.wp.config.Logger;
import cn.zenverex.wp.config.utils.EncryptUtil;
import cn.zenverex.wp.config.utils.GsonUtil;
import cn.zenverex.wp.config.utils.GzipUtil;
import cn.zenverex.wp.config.utils.ObjectUtil;
import cn.zenverex.wp.config.utils.StringUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseManager {
    private final MarsConfigEnv marsConfigEnv;

    /**
     * Reads the environment from the MarsConfigImpl singleton once. If the singleton does not
     * exist yet, the field stays null for this object's lifetime, and getContext and
     * parseConfigData return null.
     */
    public BaseManager() {
        marsConfigEnv = MarsConfigImpl.getInstance() == null ? null : MarsConfigImpl.getInstance().getMarsConfigEnv();
    }

    protected final MarsConfigEnv getMarsConfigEnv() {
        return marsConfigEnv;
    }
    protected final Context getContext() {
        if (getMarsConfigEnv() == null) {
            return null;
        }
        return getMarsConfigEnv().getContext();
    }
    protected final MMKVManager getMMKVManager() {
        return MMKVManager.getInstance();
    }

    public MarsDataManager getMarsDataManager() {
        return MarsConfigImpl.getInstance().getMarsDataManager();
    }


    /**
     * Decrypts with the app context, then decompresses the result read as ISO-8859-1, a charset
     * that maps each byte value 0–255 to one char. Returns null for empty input, an empty
     * intermediate result or invalid JSON. Calls are serialized on this instance.
     */
    public synchronized JSONObject decryptData(String data) {
        if(TextUtils.isEmpty(data))return  null;
        String jsonData = EncryptUtil.decryptData(getContext(),data);
        if (TextUtils.isEmpty(jsonData)) {
            Logger.d("decryptData decryptData:null");
            return null;
        }
        String unCompressData = GzipUtil.unCompressToString(jsonData, "ISO-8859-1");
        Logger.d("decryptData unCompressData:" + unCompressData);
        if (TextUtils.isEmpty(unCompressData))return null;
        try {
            return new JSONObject(unCompressData);
        } catch (JSONException e) {
            Logger.e("decryptData error:"+e);
        }
        return null;
    }


    /**
     * 先分拣出各个配置项，然后在通过key拿到对应的值逐条存储到MMKV
     * 同时将key集合存储到MMKV
     *
     * @return 已更改的配置key
     */
    @SuppressWarnings("all")
    public Set<String> parseConfigData(JSONObject rootObject) {
        // A null result means the payload was rejected or failed. An empty set means the payload
        // was applied and nothing changed.
        if (rootObject == null || getMarsConfigEnv() == null) return null;
        try {
            String uuid = rootObject.optString("uuid");
            String env = rootObject.optString("env", "prd");
            // The uuid is required, and env falls back to "prd" only when the key is absent. For
            // example, a payload with env "dev" on channel "prd" returns null and writes nothing.
            if(TextUtils.isEmpty(uuid) || TextUtils.isEmpty(env) || !getMarsConfigEnv().getChannel().equals(env))return null;
            JSONObject marsData = rootObject.getJSONObject("mars");
            if(marsData == null )return null;
            if (!marsData.optString("appCode").equals(getMarsConfigEnv().getAppId())) {
                return null;
            }
            Set<String> changeConfigSet = updateConfig(marsData.optJSONObject("configs"), marsData.optJSONObject("greyConfigs"));
            // The uuid is stored only after both blocks are written. A JSONException thrown
            // earlier leaves the previous uuid in place.
            getMarsConfigEnv().setUuid(uuid);
            return changeConfigSet;
        } catch (JSONException e) {
            Logger.e("updateMemoryData error : " + e.getMessage(), e);
        }
        return null;
    }


    /**
     * Normal configs live under getKeyPrefix (e.g. "prd_") and grey configs under getGreyKeyPrefix
     * (e.g. "prd_grey_"), each with its own key list at prefix + "mars_config_keys". Both blocks
     * add unprefixed names to one set, so a name changed in both blocks appears once.
     */
    protected Set<String> updateConfig(JSONObject configs, JSONObject grayConfigs) {
        Set<String> changeConfigSet = new HashSet<>();
        String grayKeyPrefix = getMarsConfigEnv().getKeyPrefix();
        saveConfigToMMKV(grayKeyPrefix , grayKeyPrefix+"mars_config_keys",configs,changeConfigSet);
        String keysSpace = getMarsConfigEnv().getGreyKeyPrefix();
        saveConfigToMMKV(keysSpace , keysSpace+"mars_config_keys",grayConfigs,changeConfigSet);
        Logger.e("updateConfig changeConfigSet:"+GsonUtil.toJson(changeConfigSet));
        return changeConfigSet;
    }

    private void saveConfigToMMKV(String prefix, String keysKey, JSONObject json, Set<String> changeConfigSet) {
        if (StringUtil.isEmpty(prefix) || StringUtil.isEmpty(keysKey)) return;
        // A missing block is treated as empty, which deletes every key previously stored for this
        // prefix.
        if(json==null)json = new JSONObject();
        MMKVManager mmkvManager = getMMKVManager();
        // Starts as the prefixed keys from the last save. Each key present in the new payload is
        // removed from it, so only stale keys remain after the loop.
        Set<String> oldKeysSet = mmkvManager.decodeSet(keysKey, new HashSet<>());
        Set<String> keysSet = new HashSet<>();
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (StringUtil.isEmpty(key)) continue;
            String newKey = prefix + key;
            oldKeysSet.remove(newKey);
            keysSet.add(newKey);
            Object value = json.opt(key);
            if (value != null) {
                // Values are stored as their toString form, so numbers and nested objects are kept
                // as strings.
                value = value.toString();
            }
            // Writes the value and reports the unprefixed key only when
            // ObjectUtil.notContentEquals finds the stored and new values different, so unchanged
            // entries cause no write.
            if(ObjectUtil.notContentEquals(mmkvManager.decode(String.class, prefix + key, null),value)){
                changeConfigSet.add(key);
                mmkvManager.encode(String.class, prefix + key, value);
            }
        }
        // Stale keys are deleted in one call and reported without their prefix. For example, with
        // prefix "prd_", the stale key "prd_a" is reported as "a".
        if (oldKeysSet.size() > 0) {
            String[] oldKeys = oldKeysSet.toArray(new String[0]);
            mmkvManager.removeValuesForKeys(oldKeys);
            for (String oldKey : oldKeys) {
                changeConfigSet.add(oldKey.substring(prefix.length()));
            }
        }
        // Written last so the stored list matches exactly the keys of this payload.
        mmkvManager.encodeSet(keysKey, keysSet);
    }

}
