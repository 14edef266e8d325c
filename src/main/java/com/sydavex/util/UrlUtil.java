/*
 * Builds and refreshes the app's WebView user-agent, tests and parses URLs, and appends query
 * parameters. appendUserAgentSuffix either cuts off an existing "/zenverex(" tail or starts from
 * the fixed getUserAgent string, and in both cases adds the suffix from buildUserAgentSuffix.
 */
package com.sydavex.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bellarix.llandroidutilcode.util.ObjectUtils;

import java.util.Map;

public class UrlUtil {

    /**
     * Produces "/zenverex(versionCode,android,versionName,model,package,end-deviceId)";
     * appendUserAgentSuffix finds an existing suffix by its "/zenverex(" prefix.
     */
    public static String buildUserAgentSuffix(Context activity){
        Log.e("CommonWebViewActivity", "getUserAgentSuffix...");
        return "/zenverex(" + AppManager.getInstance(activity.getApplicationContext()).getVersionCode() + ","
                + "android,"
                + AppManager.getInstance(activity.getApplicationContext()).getVersionName() + ","
                + Build.MODEL + ","
                + AppManager.getInstance(activity.getApplicationContext()).getPackageName() + ","
                + "end-"
                + DevicesUtils.getDeviceId(activity.getApplicationContext())
                + ")";
    }

    /**
     * Everything from the first "/zenverex(" is replaced, so repeated calls don't stack suffixes. A
     * null, empty or unmarked ua is discarded and the fixed getUserAgent string is used instead.
     */
    public static String appendUserAgentSuffix(String ua, Context activity){
        if (TextUtils.isEmpty(ua) || !ua.contains("/zenverex(")){
            return getUserAgent() + buildUserAgentSuffix(activity);
        }
        try {
            int index = ua.indexOf("/zenverex(");
            // This is always true after the contains check above, so the final return is reached
            // only when this block throws.
            if (index != -1) {
                return ua.substring(0, index) + buildUserAgentSuffix(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getUserAgent() + buildUserAgentSuffix(activity);
    }

    /**
     * 判断链接是否是http或者https类型的链接
     *
     * @param url 待判断的链接
     */
    public static boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && !(url.equals(" ")) && (url.startsWith("https://") || url.startsWith("http://"));
    }


    /**
     * 获取url中的域名
     */
    public static String getHost2(String url) {
        // getHost returns null when the URL has no authority, for example "a/b".
        Uri uri = Uri.parse(url);
        return uri.getHost();
    }

    /**
     * 将一组参数拼接到url上面
     *
     * @param url    原始url
     * @param params 需要拼接到后面的参数列表
     * @return 返回拼接后的新url
     */
    public static String appendParams(String url, Map<String, Object> params) {
        if (ObjectUtils.isEmpty(params)) {
            return url;
        }
        // Keys and values are appended as given, without encoding, in the map's iteration order.
        StringBuilder urlStringBuilder = new StringBuilder(url);
        boolean isFistParam = !url.contains("?");
        if (isFistParam) {
            urlStringBuilder.append("?");
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // For example, "h?x=1" with {y=2} gives "h?x=1&y=2", and "h" with {y=2, z=3} gives
            // "h?y=2&z=3". A url that already ends in "?" gets no leading "&".
            if (!urlStringBuilder.toString().endsWith("?")) {
                urlStringBuilder.append("&");
            }
            urlStringBuilder.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return urlStringBuilder.toString();
    }

    public static String getUserAgent(){

        // The trailing space separates this fixed string from the suffix appended after it.
        return "Mozilla/5.0 (Linux; Android 11; KB2000 Build/RP1A.201005.001; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/77.0.3865.120 MQQBrowser/6.2 TBS/045714 Mobile Safari/537.36 ";
    }
}
