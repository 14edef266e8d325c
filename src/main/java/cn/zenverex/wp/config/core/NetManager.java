/*
 * Fetches the latest config over HTTP with one reused OkHttp client and handles the reply on
 * OkHttp's callback thread. A successful reply first updates the loop time from the Sdk-Loop-Time
 * header, then its body is decrypted and parsed. The changed keys that come back, written as
 * "appId:key", are grouped by app id, and one change notification per app id is sent through
 * MarsConfigImpl.
 */
package cn.zenverex.wp.config.core;

import android.text.TextUtils;

import cn.zenverex.wp.config.Logger;
import cn.zenverex.wp.config.utils.StringUtil;

import com.ellenia.wp.foundation.Foundation;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class NetManager extends BaseManager {

    private OkHttpClient okHttpClient;

    /**
     * Builds the client on first use; later calls reuse it.
     */
    private OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .build();
        }
        return okHttpClient;
    }

    /**
     * Asynchronous: this returns once the call is queued. The request is a GET with a "Connection:
     * close" header, and Foundation's common headers are added before it is sent.
     */
    public void loadNetConfig(String lastestConfigUrl) {
        Logger.d(lastestConfigUrl);

        okHttpClient = getOkHttpClient();

        Request request = new Request.Builder()
                .get()
                .url(lastestConfigUrl)
                .addHeader("Connection", "close")
                .build();

        request = Foundation.getWPFRequest().addCommonHeaders(request);
        Request finalRequest = request;
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("loadNetConfig onFailure: " + finalRequest, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Logger.d("loadNetConfig onResponse: " + response);
                try {
                    if (getMarsDataManager() != null) {
                        if (!response.isSuccessful() || response.body() == null) {
                            if (!response.isSuccessful()) {
                                Logger.d("loadNetConfig response is failed");
                            }
                            return;
                        }
                        parseHeader(response);
                        handleResponse(response.body().string());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("loadNetConfig onResponse error:" + e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * The header is read as a whole number of seconds, which the refresh gate multiplies by 1000.
     * A missing or non-numeric value leaves the current loop time unchanged.
     */
    private void parseHeader(Response response) {
        if (getMarsConfigEnv() == null || response == null || response.headers() == null || TextUtils.isEmpty(response.headers().get("Sdk-Loop-Time"))) {
            return;
        }

        try {
            int sdkLoopTime = Integer.parseInt(response.headers().get("Sdk-Loop-Time"));
            Logger.d("parseHeader sdkLoopTime:" + sdkLoopTime);

            getMarsConfigEnv().setSdkLoopTime(sdkLoopTime);
        } catch (Exception e) {
            Logger.e("parseHeader sdkLoopTime error:" + e);
        }
    }

    /**
     * Stops early on an empty body or when decryptData returns null; otherwise the changed keys
     * from parseConfigData go to notifyChangeKey.
     */
    private void handleResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            Logger.d("handleResponse response:null");
            return;
        }

        Logger.log("net config:" + response);

        JSONObject readyDataJSONObject = decryptData(response);

        if (readyDataJSONObject == null) {
            Logger.d("handleResponse readyDataJSONObject:null");
            return;
        }

        notifyChangeKey(parseConfigData(readyDataJSONObject));
    }


    /**
     * Entries are split on ":". For example, "app1:color" adds "color" under "app1", and "a:b:c"
     * adds only "b" under "a". Entries with no colon, such as "app1:", or with an empty part, such
     * as ":x", are skipped.
     */
    private void notifyChangeKey(Set<String> hashSetChangeKey) {
        if (hashSetChangeKey == null || hashSetChangeKey.size() == 0) {
            return;
        }

        Map<String, HashSet<String>> diffKeys = new HashMap<>();

        for (String changeKey : hashSetChangeKey) {
            String[] split = changeKey.split(":");
            if (split.length <= 1) {
                continue;
            }
            if (StringUtil.isEmpty(split[0]) || StringUtil.isEmpty(split[1])) {
                continue;
            }

            HashSet<String> iDiffKeys = diffKeys.get(split[0]);
            if (iDiffKeys == null) {
                iDiffKeys = new HashSet<>();
                diffKeys.put(split[0], iDiffKeys);
            }
            iDiffKeys.add(split[1]);
        }

        // Sends one notification per app id, carrying all of that id's keys together.
        for (Map.Entry<String, HashSet<String>> h:diffKeys.entrySet()) {
            MarsConfigImpl.getInstance().notifyMarsConfigChange(h.getKey(), h.getValue());
        }
    }
}
