/*
 * Builds request-signature headers. initWithUrl installs a shared LogCacheFlusher and a check
 * timestamp on WPFEncrypt when none exists yet. genSignature2 uses them, at most once per ten
 * seconds, to check and flush. It then asks NativeManager.a for a signature string and splits it
 * into prefixed header entries. The Request overload collects query parameters and, for JSON or
 * form POST bodies, the body text, strips the scheme and query from the URL, calls the map
 * overload and adds the entries as headers on a rebuilt OkHttp request. setLogConfig sets the log
 * switches these paths read, and reset clears the cached key and its stored preferences.
 */
package com.ellenia.wp;

import encryptlib.internal.sync.LogCacheFlusher;
import encryptlib.internal.key.KeyCache;
import encryptlib.internal.common.HeaderPrefix;
import encryptlib.internal.common.PreferenceHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.ellenia.wp.foundation.Foundation;
import com.ellenia.wp.inner.WPFEncrypt;
import com.ellenia.wp.listeners.InitListener;
import com.ellenia.wp.listeners.LogListener;
import com.ellenia.wp.manager.NativeManager;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Request;

import okio.Buffer;

public class EncryptUtil {

    private static final String TAG = "WPFEncrypt";

    /**
     * 初始化配置
     */
    public static void initWithUrl(Context context, String secretId, String url) {
        // Delegates to the five-argument form with autoSync true and no listener.
        initWithUrl(context, secretId, url, true, null);
    }

    /**
     * 初始化配置
     */
    public static void initWithUrl(Context context, String secretId, String url, InitListener listener) {
        initWithUrl(context, secretId, url, true, listener);
    }

    /**
     * 初始化配置
     */
    public static void initWithUrl(Context context, String secretId, String url,
                                   boolean autoSync, InitListener listener) {
        // Only the first valid call creates the flusher. Because of the null check, later valid
        // calls keep the existing flusher with its original secretId and URL.
        if (context != null && !TextUtils.isEmpty(secretId) && !TextUtils.isEmpty(url)) {
            if (WPFEncrypt.logCacheFlusher == null) {
                WPFEncrypt.logCacheFlusher = new LogCacheFlusher(context, secretId, url);
                // Seeds lastCheckTime so that the ten-second check in genSignature2 counts from
                // initialization.
                WPFEncrypt.lastCheckTime = SystemClock.elapsedRealtime();
            }
        } else {
            // Invalid arguments are only reported: through Log.i when logging is enabled and
            // through the LogListener when one is set. No flusher is created.
            String msg = "init params illegal： context : " + context +
                    ", secretId : " + secretId + ", url :" + url;
            if (PreferenceHelper.logEnabled) {
                Log.i(TAG, msg);
            }
            LogListener logListener = PreferenceHelper.logListener;
            if (logListener != null) {
                logListener.log(TAG, msg);
            }
        }

        // The listener is called whether the arguments were valid or a flusher already existed, so
        // onInitFinished does not mean a flusher was created.
        if (listener != null) {
            listener.onInitFinished();
        }
    }

    /**
     * 是否开启SDK调试日志
     *
     * @param enableLog
     *         是否开启调试日志
     * @param logListener
     *         日志回调，android端默认使用Log.i输出日志
     */
    public static void setLogConfig(boolean enableLog, LogListener logListener) {
        // initWithUrl reads these static fields when reporting bad arguments. A null logListener
        // turns off only the callback path.
        PreferenceHelper.logEnabled = enableLog;
        PreferenceHelper.logListener = logListener;
    }

    /**
     * 是否开启nativelib日志
     */
    public static void openNativeLog(boolean logEnable, boolean crashLogEnable) {
        NativeManager.c(logEnable, crashLogEnable);
    }

    /**
     * @param httpMethod
     *         post or get
     */
    @SuppressWarnings("checkstyle:finalparameters")
    public static synchronized HashMap<String, String> genSignature2(Context context, String httpMethod,
                                                                     String path, HashMap<String, String> params, String timestamp, boolean param2isUTF8, String secretId) {
        // Locks WPFEncrypt.class in addition to the EncryptUtil.class monitor of the synchronized
        // method, so the read and update of WPFEncrypt.lastCheckTime here happen under both locks.
        synchronized (WPFEncrypt.class) {
            // A null or empty secretId reports a radar event and returns an empty map, which the
            // Request overload treats as a reason to return the request unchanged.
            if (TextUtils.isEmpty(secretId)) {
                Foundation.getUniLog().radar("encrypt_secretid_empty", "secretid is empty");
                return new HashMap<String, String>();
            } else {
                // Throttle example: lastCheckTime 5,000 and now 16,000 gives 11,000 > 10,000, so
                // the timestamp moves to 16,000 and the flusher is checked. At 14,000 the
                // difference is 9,000 and the check is skipped. A flush happens only when
                // check(context, false) returns false.
                if ((SystemClock.elapsedRealtime() - WPFEncrypt.lastCheckTime) > 10 * 1000) {
                    WPFEncrypt.lastCheckTime = SystemClock.elapsedRealtime();
                    LogCacheFlusher logCacheFlusher = WPFEncrypt.logCacheFlusher;
                    if (logCacheFlusher != null && !logCacheFlusher.check(context, false)) {
                        logCacheFlusher.flush(context);
                    }
                }

                String formatPath = path;
                if (path.startsWith("http://")) {
                    formatPath = path.substring(path.indexOf("http://") + 7,
                            path.indexOf("?") != -1 ? path.indexOf("?") : path.length());
                } else if (path.startsWith("https://")) {
                    formatPath = path.substring(path.indexOf("https://") + 8,
                            path.indexOf("?") != -1 ? path.indexOf("?") : path.length());
                }

                // Method and path are joined with no separator: "GET" and "a.b/c" give "GETa.b/c".
                // timestamp must parse as a long, otherwise NumberFormatException propagates.
                String combinedSignature = NativeManager.a(context, httpMethod + formatPath,
                        params, secretId, Long.parseLong(timestamp), param2isUTF8);

                HashMap<String, String> header = new HashMap<>();
                if (!TextUtils.isEmpty(combinedSignature)) {
                    // Drops the first character of the native result and reads the rest as
                    // '&'-separated key=value pairs. For example, "?k1=v1&k2=v2" yields
                    // PREFIX+"k1" → "v1" and PREFIX+"k2" → "v2". Each value keeps everything after
                    // the first '=', and every pair must contain '='.
                    combinedSignature = combinedSignature.substring(1);
                    String[] parts = combinedSignature.split("&");
                    for (String str : parts) {
                        String key = str.substring(0, str.indexOf("="));
                        String value = str.substring(str.indexOf("=") + 1);
                        header.put(HeaderPrefix.PREFIX + key, value);
                    }
                }
                return header;
            }
        }
    }

    public static synchronized Request genSignature2(Context context, Request request, String timestamp,
                                                     boolean param2isUTF8, String secretId) {
        // A null request, or one without a URL, is returned as is.
        if (request != null && request.url() != null) {
            boolean needSign = false;
            // Only GET, and POST whose content subtype contains "json" or "x-www-form-urlencoded"
            // (case-insensitive), are signed. A multipart POST or a PUT comes back unchanged.
            if ("GET".equals(request.method())) {
                needSign = true;
            } else if ("POST".equals(request.method())
                    && request.body() != null
                    && request.body().contentType() != null
                    && request.body().contentType().subtype() != null) {
                String subtype = request.body().contentType().subtype().toLowerCase();
                if (subtype.contains("json") || subtype.contains("x-www-form-urlencoded")) {
                    needSign = true;
                } else {
                    needSign = false;
                }
            } else {
                needSign = false;
            }
            if (!needSign) {
                return request;
            }

            HashMap<String, String> params = new HashMap<>();

            // get query body
            HttpUrl httpUrl = request.url();
            // For a repeated query key, queryParameter returns only its first value, so later
            // values are not signed.
            Set<String> paramKeys = httpUrl.queryParameterNames();

            for (String key : paramKeys) {
                params.put(key, httpUrl.queryParameter(key));
            }

            // get post params
            if ("POST".equals(request.method())) {
                String postBody = null;
                try {
                    // The body is copied into an okio Buffer and read as UTF-8. On an IOException
                    // postBody stays null and no post_body entry is added.
                    Request postReq = request.newBuilder().build();
                    final Buffer buffer = new Buffer();
                    postReq.body().writeTo(buffer);
                    postBody = buffer.readUtf8();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(postBody)) {
                    try {
                        // When param2isUTF8 is set, the body is URL-decoded before signing, so
                        // "a%3D1" is signed as "a=1".
                        String encodePostBody = param2isUTF8 ? URLDecoder.decode(postBody, "utf-8") : postBody;
                        params.put("post_body", encodePostBody);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A body that does not decode (a stray '%') is signed as sent.
                        params.put("post_body", postBody);
                    }
                }
            }

            // format url
            String formatUrl = null;
            String pathPlusParams = httpUrl.toString();
            if (pathPlusParams != null) {
                if (pathPlusParams.startsWith("https://")) {
                    pathPlusParams = pathPlusParams.substring("https://".length());
                } else if (pathPlusParams.startsWith("http://")) {
                    pathPlusParams = pathPlusParams.substring("http://".length());
                }
                int indexOfQuestion = pathPlusParams.indexOf("?");

                if (indexOfQuestion >= 0) {
                    formatUrl = pathPlusParams.substring(0, indexOfQuestion);
                } else {
                    formatUrl = pathPlusParams;
                }
            }

            // Passes false for param2isUTF8. The caller's flag only affects how post_body was
            // decoded above.
            HashMap<String, String> extParam = genSignature2(context, request.method(), formatUrl,
                    params, timestamp, false, secretId);

            // addHeader keeps any existing header with the same name next to the new one instead
            // of replacing it.
            if (!extParam.isEmpty()) {
                Request.Builder newBuilder = request.newBuilder();
                for (Map.Entry<String, String> entry : extParam.entrySet()) {
                    newBuilder.addHeader(entry.getKey(), entry.getValue());
                }
                return newBuilder.build();
            } else {
                return request;
            }

        }
        return request;
    }

    public static void reset(Context context) {
        // Clears the in-memory key, zeroes the ttl and expire_time preferences and blanks both
        // stored encrypted keys in ud_encrypt. Each edit uses apply, so the disk writes complete
        // asynchronously.
        KeyCache.key = null;
        PreferenceHelper.setValue(context, "ttl", 0L);
        SharedPreferences sharedPreferences = context.getSharedPreferences("ud_encrypt", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("encrypted_secretkey", "");
        editor.apply();
        sharedPreferences = context.getSharedPreferences("ud_encrypt", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("encrypted_tkey", "");
        editor.apply();
        PreferenceHelper.setValue(context, "expire_time", 0L);
    }
}
