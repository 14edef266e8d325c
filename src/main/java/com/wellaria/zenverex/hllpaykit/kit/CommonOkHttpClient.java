/*
 * Builds one shared OkHttpClient on the first init call, then sendRequest runs every request on it
 * asynchronously. init must run before sendRequest, because mClient stays null until then. The
 * client uses 5-second timeouts, follows redirects and checks hostnames with the platform default
 * verifier. It takes TLS settings, an executor and a header interceptor only when those arguments
 * are non-null.
 */
package com.wellaria.zenverex.hllpaykit.kit;

import com.wellaria.zenverex.hllpaykit.callback.HeaderCallback;
import com.wellaria.zenverex.hllpaykit.utils.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class CommonOkHttpClient {
  private static OkHttpClient mClient;
  private static boolean mHasInit = false;

  public static void init(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager,
      ExecutorService executorService, HeaderCallback callback) {
    if (!mHasInit) {
      // The flag is set before building, so any later init call is ignored even when its arguments
      // differ.
      mHasInit = true;
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.connectTimeout(5, TimeUnit.SECONDS);
      builder.readTimeout(5, TimeUnit.SECONDS);
      builder.writeTimeout(5, TimeUnit.SECONDS);
      builder.followRedirects(true);

      builder.hostnameVerifier((s, sslSession) -> verifyHost(s, sslSession));
      LogUtil.i("CommonOkHttpClient init PayNetInterceptor sslSocketFactory :"+sslSocketFactory+",trustManager="+trustManager+",executorService = "+executorService+",headerCallback ="+callback);
      // When both TLS arguments are given, they are used as a pair. A factory alone goes through
      // the single-argument overload. With no factory, OkHttp keeps its own TLS defaults.
      if (sslSocketFactory != null && trustManager != null) {
        builder.sslSocketFactory(sslSocketFactory, trustManager);
      } else if (sslSocketFactory != null) {
        builder.sslSocketFactory(sslSocketFactory);
      }

      if (executorService != null) {
        // Wrapping the executor in a Dispatcher makes async calls run on the caller's executor
        // instead of OkHttp's own pool.
        Dispatcher dispatcher = new Dispatcher(executorService);
        builder.dispatcher(dispatcher);
      }
      if (callback != null){
        builder.addInterceptor(new PayNetInterceptor(callback));
      }
      mClient = builder.build();
    }

  }

  // 使用系统默认的校验器，校验证书是否匹配请求的域名
  private static boolean verifyHost(String s, SSLSession sslSession) {
    HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
    return hv.verify(s, sslSession);
  }

  public static Call sendRequest(Request request, Callback callback) {
    Call call = mClient.newCall(request);
    // enqueue returns at once and reports to the callback from a dispatcher thread, and the
    // returned Call lets the caller cancel the request.
    call.enqueue(callback);
    return call;
  }
}
