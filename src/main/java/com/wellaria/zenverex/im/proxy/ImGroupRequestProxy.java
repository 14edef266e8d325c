/*
 * Process-wide singleton that forwards every ImGroupRequest call to a delegate set through init.
 * Any call made while no delegate is set first installs an ImDefaultGroupRequest, which then stays
 * in use until init replaces it, so init may come before or after the first request.
 */
package com.wellaria.zenverex.im.proxy;

import com.wellaria.zenverex.im.bean.remotebean.BaseObjectResponse;
import com.wellaria.zenverex.im.bean.remotebean.BaseResponse;
import com.wellaria.zenverex.im.bean.remotebean.request.CommonLanguageRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.DeleteCommonWordsRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.GroupOrderDetailRequest;
import com.wellaria.zenverex.im.bean.remotebean.response.CommonWord;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupChatInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;

import io.reactivex.Observable;

import java.util.List;

public class ImGroupRequestProxy implements ImGroupRequest {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ImGroupRequestProxy imRequestProxy;

    private ImGroupRequest imRealRequest;

    /**
     * The first null check avoids locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating one.
     */
    public static ImGroupRequestProxy getInstance() {
        if (imRequestProxy == null) {
            synchronized (ImGroupRequestProxy.class) {
                if (imRequestProxy == null) {
                    imRequestProxy = new ImGroupRequestProxy();
                }
            }
        }
        return imRequestProxy;
    }

    private ImGroupRequestProxy() {
    }

    /**
     * Replaces the delegate at any time; passing null makes the next call fall back to a new
     * ImDefaultGroupRequest.
     */
    public void init(ImGroupRequest imRequest) {
        imRealRequest = imRequest;
    }

    @Override
    public Observable<BaseObjectResponse<OrderDetail>> queryOrderInfoByGroupId(GroupOrderDetailRequest orderGroupRequest) {
        // The same lazy fallback is repeated in each forwarding method, so a call finds a delegate
        // even when init was never called.
        if (imRealRequest == null) {
            imRealRequest = new ImDefaultGroupRequest();
        }
        return imRealRequest.queryOrderInfoByGroupId(orderGroupRequest);
    }

    @Override
    public Observable<BaseObjectResponse<List<CommonWord>>> queryCommonLanguage(CommonLanguageRequest request) {
        if (imRealRequest == null) {
            imRealRequest = new ImDefaultGroupRequest();
        }
        return imRealRequest.queryCommonLanguage(request);
    }

    @Override
    public List<CommonWord> queryDefaultCommonLanguage(int sceneType) {
        if (imRealRequest == null) {
            imRealRequest = new ImDefaultGroupRequest();
        }
        return imRealRequest.queryDefaultCommonLanguage(sceneType);
    }

    @Override
    public Observable<BaseResponse> addCommonLanguage(CommonLanguageRequest request) {
        if (imRealRequest == null) {
            imRealRequest = new ImDefaultGroupRequest();
        }
        return imRealRequest.addCommonLanguage(request);
    }

    @Override
    public Observable<BaseResponse> deleteCommonLanguage(DeleteCommonWordsRequest request) {
        if (imRealRequest == null) {
            imRealRequest = new ImDefaultGroupRequest();
        }
        return imRealRequest.deleteCommonLanguage(request);
    }

    /**
     * Whatever the delegate returns is passed back as is; the default delegate returns the input
     * observable.
     */
    @Override
    public Observable<GroupChatInfo> chooseToCallAndCallPhone(Observable<GroupChatInfo> chatInfoObservable) {
        if (imRealRequest == null) {
            imRealRequest = new ImDefaultGroupRequest();
        }
        return imRealRequest.chooseToCallAndCallPhone(chatInfoObservable);
    }

}
