package com.ellenia.wp.lib.mqtt.token;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellenia.wp.lib.mqtt.ChannelTypeEnum;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the broker address and token from the token service on the "mqtt" host
 * (POST {host}/mqtt/token, answer {"ret":0,"data":{"host","port","token","keepAliveInterval"}}; HTTP 401
 * means the access token was refused) and caches the last answer per user and server.
 */
public final class TokenConfigManager {
    static final String TOKEN_PATH = "/mqtt/token";
    private static final TokenConfigManager INSTANCE = new TokenConfigManager();
    private final Gson gson = new Gson();
    private volatile OkHttpClient okHttpClient;

    public static TokenConfigManager getInstance() {
        return INSTANCE;
    }

    public void setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
    }

    private OkHttpClient client() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder().callTimeout(15, TimeUnit.SECONDS).build();
        }
        return okHttpClient;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mqtt_token_config", Context.MODE_PRIVATE);
    }

    public String getTokenKey(Context context, String host, String clientId, ChannelTypeEnum channel, String accessToken) {
        return host + "|" + clientId + "|" + channel + "|" + accessToken;
    }

    public TokenConfigResult getLastTokenConfigResult(Context context, String tokenKey) {
        String json = prefs(context).getString(tokenKey, null);
        return json == null ? null : gson.fromJson(json, TokenConfigResult.class);
    }

    public void clearTokenConfig(Context context, String tokenKey) {
        prefs(context).edit().remove(tokenKey).apply();
    }

    private static String baseUrl(String host) {
        String base = host.startsWith("http") ? host : "https://" + host;
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    public void loadTokenConfig(final Context context, final String host, final ChannelTypeEnum channel, final String clientId,
                                String appChannel, final String accessToken, final TokenListener listener) {
        listener.configStart();
        Request request;
        try {
            request = new Request.Builder().url(baseUrl(host) + TOKEN_PATH)
                    .post(new FormBody.Builder()
                            .add("clientId", clientId)
                            .add("channel", channel == null ? "" : channel.name())
                            .add("appChannel", appChannel == null ? "" : appChannel)
                            .add("accessToken", accessToken == null ? "" : accessToken)
                            .build())
                    .build();
        } catch (IllegalArgumentException e) {
            listener.configFailed(e);
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.configFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (r.code() == 401) {
                        listener.accessTokenInvalid(r.code(), accessToken);
                        return;
                    }
                    if (!r.isSuccessful() || r.body() == null) {
                        listener.configFailed(new IOException("token service answered " + r.code()));
                        return;
                    }
                    JSONObject json = new JSONObject(r.body().string());
                    JSONObject data = json.optJSONObject("data");
                    if (json.optInt("ret", -1) != 0 || data == null) {
                        listener.configFailed(new IOException("token service: " + json.optString("msg")));
                        return;
                    }
                    TokenConfigResult result = gson.fromJson(data.toString(), TokenConfigResult.class);
                    prefs(context).edit().putString(getTokenKey(context, host, clientId, channel, accessToken),
                            gson.toJson(result)).apply();
                    listener.configSuccess(result);
                } catch (Exception e) {
                    listener.configFailed(e);
                }
            }
        });
    }
}
