package encryptlib.internal.sync;

import android.content.Context;
import android.util.Log;

import com.ellenia.wp.manager.NativeManager;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import encryptlib.internal.common.PreferenceHelper;
import encryptlib.internal.key.KeyCache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the signing key of a secret id fresh: the key server at url answers
 * {"key": "...", "ttl": seconds}; the key goes to the native signer and its expiry is stored.
 */
public class LogCacheFlusher {
    private static final String TAG = "WPFEncrypt";
    private final String secretId;
    private final String url;
    private final OkHttpClient client = new OkHttpClient.Builder().callTimeout(10, TimeUnit.SECONDS).build();
    private volatile boolean flushing;

    public LogCacheFlusher(Context context, String secretId, String url) {
        this.secretId = secretId;
        this.url = url;
        if (!check(context, false)) {
            flush(context);
        }
    }

    /** True while a key is held and has not expired (force: ignore the held key). */
    public boolean check(Context context, boolean force) {
        if (force || KeyCache.key == null) {
            return false;
        }
        return PreferenceHelper.getLong(context, "expire_time", 0L) > System.currentTimeMillis();
    }

    /** Fetches a new key in the background; one fetch at a time. */
    public void flush(final Context context) {
        if (flushing) {
            return;
        }
        flushing = true;
        Request request = new Request.Builder().url(url)
                .post(new FormBody.Builder().add("secretId", secretId).build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, java.io.IOException e) {
                flushing = false;
                if (PreferenceHelper.logEnabled) {
                    Log.i(TAG, "key sync failed: " + e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (r.isSuccessful() && r.body() != null) {
                        JSONObject json = new JSONObject(r.body().string());
                        String key = json.optString("key", null);
                        long ttl = json.optLong("ttl", 0L);
                        if (key != null && !key.isEmpty()) {
                            KeyCache.key = key;
                            PreferenceHelper.setValue(context, "ttl", ttl);
                            PreferenceHelper.setValue(context, "expire_time", System.currentTimeMillis() + ttl * 1000L);
                            NativeManager.safeB(secretId, key);
                        }
                    }
                } catch (Exception e) {
                    if (PreferenceHelper.logEnabled) {
                        Log.i(TAG, "key sync answer unusable: " + e.getMessage());
                    }
                } finally {
                    flushing = false;
                }
            }
        });
    }
}
