/*
 * An OkHttp interceptor that joins the request URL's path segments with slashes and lowercases the
 * result before matching it against a fixed path list. A match, or AppUtil.isSnapshot returning
 * true, sends the request to SecurityManager for a replacement. A null replacement falls back to
 * the unchanged request.
 */
package com.wellaria.zenverex.map.common.net;

import android.text.TextUtils;

import com.wellaria.zenverex.map.common.security.SecurityManager;
import com.wellaria.zenverex.map.common.util.AppUtil;
import com.wellaria.zenverex.map.common.util.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Used for app source 5: lets the security manager rewrite requests to the listed paths
 * (every request in debug builds).
 */
public class MapEncryptInterceptor implements Interceptor {
    /**
     * Entries are lowercase and have no leading or trailing slash, so they match joinPath output
     * after lowercasing.
     */
    private static final List<String> encryptPaths;

    static {
        encryptPaths = new ArrayList<>();
        encryptPaths.add("lbs-map/map/place/v1");
        encryptPaths.add("lbs-map/map/place/v2");
        encryptPaths.add("lalamap/lbs/addr/v2/suggest/dot");
    }

    private String joinPath(List<String> segments) {
        StringBuilder segmentBuilder = new StringBuilder();
        for (int i = 0; i < segments.size(); i++) {
            String item = segments.get(i);
            // Empty segments are skipped, so "/lbs-map/map/place/v1/" still joins to
            // "lbs-map/map/place/v1".
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            segmentBuilder.append(item);
            segmentBuilder.append("/");
        }
        String pathSegment = segmentBuilder.toString();
        // The guard keeps substring off an empty string when every segment is empty, as with the
        // root path.
        if (!TextUtils.isEmpty(pathSegment)) {
            pathSegment = pathSegment.substring(0, pathSegment.length() - 1);
        }
        return pathSegment;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String pathSegment = joinPath(chain.request().url().pathSegments());
        boolean intercept = shouldEncrypt(pathSegment);
        LogUtils.d("EncryptInterceptor", "intercept pathSegment = " + pathSegment + ", intercept = " + intercept + ", debug = " + AppUtil.isSnapshot());
        if (!intercept && !AppUtil.isSnapshot()) {
            return chain.proceed(chain.request());
        }
        Request request = SecurityManager.getInstance().getSecurityUniqueId(chain.request());
        if (request == null) {
            return chain.proceed(chain.request());
        }
        return chain.proceed(request);
    }

    public boolean shouldEncrypt(String pathSegment) {
        // Locale.ROOT keeps the lowercasing independent of the device language, so
        // "LBS-Map/map/place/V1" matches.
        return encryptPaths.contains(pathSegment.toLowerCase(Locale.ROOT));
    }
}
