/*
 * Adds headers supplied by a HeaderCallback to each outgoing OkHttp request. For each call,
 * intercept collects the URL's query parameters and the current headers into maps. It passes them,
 * with the full URL, to the callback. It then adds each returned entry to a copy of the request
 * and passes that copy down the chain. Both collecting helpers catch their own exceptions, so the
 * callback always receives a map, though it may be partial.
 */
package com.wellaria.zenverex.hllpaykit.kit;

import com.wellaria.zenverex.hllpaykit.callback.HeaderCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description:网络回调
 */
public class PayNetInterceptor implements Interceptor {
  /**
   * Set once in the constructor and used on every request. It must return a non-null map, because
   * its result is iterated without a check.
   */
  private HeaderCallback mCallback;
  public PayNetInterceptor(HeaderCallback callback) {
    mCallback = callback;
  }
  @Override
  public Response intercept(Chain chain) throws IOException {
    return chain.proceed(onHttpRequestBefore(chain, chain.request()));
  }
  /**
   * 建立连接之前的工作：根据回调返回的结果为请求加入头部信息。
   */
  private Request onHttpRequestBefore(Chain chain, Request request) {
    //从request中获取原有的HttpUrl实例oldHttpUrl
    HttpUrl oldHttpUrl = request.url();

    HashMap<String, String> requestParams = getParamsFromUrl(oldHttpUrl);
    HashMap<String, String> headerMap = getHeaders(request);

    HashMap<String, String> newHeaderMap = mCallback.onHttpRequest(oldHttpUrl.url().toString(),
        requestParams, headerMap);

    Request.Builder builder = request.newBuilder();

    // addHeader appends rather than replaces, so a returned name that the request already carries
    // ends up with both values.
    for (String key:newHeaderMap.keySet()) {
      //添加新的请求头
      builder.addHeader(key, newHeaderMap.get(key));

    }

    //新的请求
    return builder.build();
  }

  /** 从原链接中获取参数，组成键值对后放入hashMap */
  public HashMap<String, String> getParamsFromUrl(HttpUrl httpUrl) {
    //创建一个Map
    HashMap<String, String> param = new HashMap<String, String>(16);
    // A query name that repeats keeps only its first value, because queryParameter returns the
    // first.
    try {
      //参数名的集合
      Set<String> inKeys = httpUrl.queryParameterNames();

      //遍历inKeys获取key和value
      for (String inKey : inKeys) {
        //根据name获取value
        param.put(inKey, httpUrl.queryParameter(inKey));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return param;
  }

  /** 从原请求中获取请求头参数，并放入hashMap */
  public HashMap<String, String> getHeaders(Request request) {
    HashMap<String, String> param = new HashMap<String, String>(16);
    try {
      //从Request中获取headers，它是由name，value组成的
      Headers headers = request.headers();

      if (headers != null) {
        //将headers转化为set集合
        Set<String> names = headers.names();

        //遍历set集合，获取name
        for (String name : names) {
          //根据name获取value的集合
          List<String> values = headers.values(name);

          // Repeated headers are folded into one comma-joined string, e.g. two Accept values a and
          // b become "a,b". Names with no values are skipped.
          if (values.size() > 1) {
            //创建StringBuilder对象
            StringBuilder stringBuilder = new StringBuilder();

            for (int i = 0; i < values.size(); i++) {
              //以,符号隔开
              if (i > 0) {
                stringBuilder.append(',');
              }
              //将集合数据向StringBuilder中添加
              stringBuilder.append(values.get(i));
            }

            //把name和value放入Map
            param.put(name, stringBuilder.toString());
          } else if (values.size() == 1) {
            //如果values中只有一个元素，则直接放入Map
            param.put(name, values.get(0));
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return param;
  }
}
