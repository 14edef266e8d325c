package com.zalteto.pagerecord;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class ServerClient {
    private OkHttpClient httpClient;
    private static ServerClient instance = new ServerClient();
    public final MediaType jsonMediaType = MediaType.get("application/json; charset=utf-8");

    private ServerClient() {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .callTimeout(15L, TimeUnit.SECONDS);
        httpClient = client.build();
    }

    public static ServerClient getInstance() {
        return instance;
    }

    public final String post4(String url, JSONObject params) {
        Log.d("page-record", String.format("request %s the params %s", new Object[]{url, params}));
        //调用RequestBody的create把请求的mediatype和请求消息参数json传入
        RequestBody body = RequestBody.create(jsonMediaType, params.toJSONString());

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        //Response对象是网络请求的响应结果
        Response response =null;

        try {
            response = httpClient.newCall(request).execute();
        } catch (IOException e) {
            Log.e("page-record","okhttp newCall error:"+e.getMessage());
            return null;
        }
        //调用Response对象的方法获取相关内容，可以从中获取请求结果中的内容，状态码等等
        if (response.code() == 200 && response.body() != null) {
            try {
                String result = response.body().string();
                Log.d("page-record",String.format("call server success：%s",result));
                return result;
            } catch (IOException e) {
                Log.e("page-record","okhttp get response error:"+e.getMessage());
            }
        } else {
            Log.e("page-record",String.format("call server success：%s",response.body()));
            response.close();
        }
        return null;
    }
}
