/*
 * Retries a request whose response is not 2xx, sending the same request up to two more times
 * (three attempts at most), and returns the last response whether or not it succeeded.
 */
package com.ellenia.wp.file_downloader.interceptor;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载请求重连拦截器
 */
public class RetryInterceptor implements Interceptor {
  
  @NonNull @Override public Response intercept(@NonNull Chain chain) throws IOException {
    Request request = chain.request();
    int retryCount = 0;
    
    Response response = chain.proceed(request);
    while (!response.isSuccessful() && retryCount < 2) {
      retryCount++;
      // Each failed response is closed before the next try so its body is released; exceptions
      // from proceed are not caught, so only non-2xx responses are retried.
      response.close();
      response = chain.proceed(request);
    }
    return response;
  }
}
