/*
 * A network interceptor that, for app sources 1, 4, 21 and 22, passes the request URL, query
 * parameters and headers to the security delegate and appends every header the delegate returns.
 * With no base delegate, another app source, no security delegate or a null result, the request
 * goes on unchanged.
 */
package com.wellaria.zenverex.map.common.net;

import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.interfaces.IBaseDelegate;
import com.wellaria.zenverex.map.common.security.ISecurityDelegate;
import com.wellaria.zenverex.map.common.security.SecurityManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OblaVexInterceptor implements Interceptor {

    /**
     * Stores only the first value of each parameter name. If an exception occurs it is printed,
     * and whatever was collected so far is returned.
     */
    private HashMap<String, String> mQueryParams(HttpUrl url) {
        HashMap<String, String> hashMap = new HashMap<String, String>(16);
        try {
            Set<String> names = url.queryParameterNames();
            for (String key : names) {
                hashMap.put(key, url.queryParameter(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    private Request doRequestWithOblaVex(Request request) {
        HttpUrl url = request.url();
        HashMap<String, String> queryParams = mQueryParams(url);
        HashMap<String, String> headers = getHeadersMap(request);
        ISecurityDelegate securityDelegate = SecurityManager.getInstance().getDelegate();
        if (securityDelegate == null) {
            return request;
        }
        // The cast assumes the delegate returns a HashMap of header names to values.
        HashMap<String, String>  hashMap = (HashMap<String, String>) securityDelegate.onHttpRequest(url.url().toString(), queryParams, headers);
        if (hashMap == null) {
            return request;
        } else if (BaseDelegateManager.getInstance().getAppSource() == 21){
            hashMap.remove("x-hll-device-id");
        }
        Request.Builder mNewBuilder = request.newBuilder();
        Set<String> keys = hashMap.keySet();
        for (String key : keys) {
            // addHeader appends, so a header that already exists with the same name keeps its old
            // value next to the new one.
            mNewBuilder.addHeader(key, hashMap.get(key));
        }
        request = mNewBuilder.build();
        return request;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        IBaseDelegate delegate = BaseDelegateManager.getInstance().getDelegate();
        if (delegate == null) {
            return chain.proceed(chain.request());
        }
        if ((1 == delegate.getAppSource()) ||
                (4 == delegate.getAppSource()) ||
                (21 == delegate.getAppSource()) ||
                (22 == delegate.getAppSource()))  {
            return chain.proceed(doRequestWithOblaVex(chain.request()));
        } else {
            return chain.proceed(chain.request());
        }
    }

    /**
     * A header with several values is flattened into one string with commas and no spaces, so "a"
     * and "b" become "a,b". Exceptions are printed, and the partial map is returned.
     */
    private HashMap<String, String> getHeadersMap(Request request) {
        HashMap<String, String> headerMap = new HashMap<>(16);
        try {
            Headers headers = request.headers();
            if (headers != null) {
                Set<String> names = headers.names();
                for (String name : names) {
                    List<String> values = headers.values(name);
                    if (values.size() > 1) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < values.size(); i++) {
                            if (i > 0) {
                                sb.append(',');
                            }
                            sb.append(values.get(i));
                        }
                        headerMap.put(name, sb.toString() );
                    } else if (values.size() == 1) {
                        headerMap.put(name, values.get(0) );
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headerMap;
    }
}
