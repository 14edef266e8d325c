/*
 * Serves the one-to-one chat order lookup by passing the request unchanged to the service from the
 * shared RetrofitUtils instance. The returned Observable is cold, so the POST goes out only on
 * subscription, once per subscriber.
 */
package com.wellaria.zenverex.im.mvp.model;

import com.wellaria.zenverex.im.bean.remotebean.BaseObjectResponse;
import com.wellaria.zenverex.im.bean.remotebean.request.OrderDetailRequest;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.mvp.C2cChatContract;
import com.wellaria.zenverex.im.net.retrofit.RetrofitUtils;

import io.reactivex.Observable;

public class C2cChatModel implements C2cChatContract.IMode {
    @Override
    public Observable<BaseObjectResponse<OrderDetail>> getOrderInfo(OrderDetailRequest request) {
        return RetrofitUtils.getInstance().getC2cChatService().getOrderInfo(request);
    }
}
