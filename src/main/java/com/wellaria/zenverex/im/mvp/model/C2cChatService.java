/*
 * Declares the Retrofit call that fetches order details for a one-to-one chat. It POSTs the
 * request as the body to /api and names the server operation in a path header.
 */
package com.wellaria.zenverex.im.mvp.model;

import com.wellaria.zenverex.im.bean.remotebean.BaseObjectResponse;
import com.wellaria.zenverex.im.bean.remotebean.request.OrderDetailRequest;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface C2cChatService {
    /**
     * Retrofit splits a header at its first colon and trims the value. For example, "path:" + "
     * im.queryChatInfoC2C" is sent as header path with the value im.queryChatInfoC2C.
     */
    String PATH_KEY_QUOT = "path:";
    String API_KEY_PATH = "/api";
    /**
     * 查询订单信息
     */
    @Headers(PATH_KEY_QUOT + " im.queryChatInfoC2C")
    @POST(API_KEY_PATH)
    Observable<BaseObjectResponse<OrderDetail>> getOrderInfo(@Body OrderDetailRequest body);

}
