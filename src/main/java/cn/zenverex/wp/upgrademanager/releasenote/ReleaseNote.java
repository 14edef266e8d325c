package cn.zenverex.wp.upgrademanager.releasenote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.zenverex.wp.upgrademanager.Platform;
import cn.zenverex.wp.upgrademanager.UpgradeEnv;

import com.ellenia.wp.library.Cancellable;
import com.bellarix.llandroidutilcode.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the upgrade server (the host of the last UpgradeEnv) for the release notes of the installed
 * version, on the "latest release with version" path.
 */
public final class ReleaseNote {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private ReleaseNote() {
    }

    public static Cancellable getReleaseNote(final ReleaseNoteListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(UpgradeEnv.mHost)) {
            main.post(listener::onFail);
            return Cancellable.EMPTY;
        }
        Context app = Utils.getApp();
        String versionName;
        try {
            versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            versionName = "";
        }
        HttpUrl url = new HttpUrl.Builder()
                .scheme(TextUtils.isEmpty(UpgradeEnv.mScheme) ? "https" : UpgradeEnv.mScheme)
                .host(UpgradeEnv.mHost)
                .port(UpgradeEnv.mPort > 0 ? UpgradeEnv.mPort
                        : HttpUrl.defaultPort(TextUtils.isEmpty(UpgradeEnv.mScheme) ? "https" : UpgradeEnv.mScheme))
                .encodedPath("/latestreleasewithversion")
                .addQueryParameter("appId", app.getPackageName())
                .addQueryParameter("platform", Platform.ANDROID.getPlatform())
                .addQueryParameter("appVersion", versionName)
                .build();
        final Call call = CLIENT.newCall(new Request.Builder().url(url).get().build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) main.post(listener::onFail);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String notes = null;
                try {
                    // Envelope {code, message, data}; code 200 with release notes is a success.
                    JSONObject json = new JSONObject(response.body().string());
                    JSONObject data = json.optJSONObject("data");
                    JSONArray list = data == null ? null : data.optJSONArray("releaseNotes");
                    if (json.optInt("code") == 200 && list != null) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < list.length(); i++) {
                            if (i > 0) sb.append('\n');
                            sb.append(list.optString(i));
                        }
                        notes = sb.toString();
                    }
                } catch (Exception ignored) {
                } finally {
                    response.close();
                }
                final String result = notes;
                if (call.isCanceled()) return;
                main.post(() -> {
                    if (result != null) listener.onSuccess(result);
                    else listener.onFail();
                });
            }
        });
        return new Cancellable() {
            @Override
            public void cancel() {
                call.cancel();
            }

            @Override
            public boolean isCancelled() {
                return call.isCanceled();
            }
        };
    }
}
