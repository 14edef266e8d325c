package com.wellaria.zenverex.im.proxy;

import com.wellaria.zenverex.im.bean.remotebean.BaseObjectResponse;
import com.wellaria.zenverex.im.bean.remotebean.BaseResponse;
import com.wellaria.zenverex.im.bean.remotebean.request.CommonLanguageRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.DeleteCommonWordsRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.GroupOrderDetailRequest;
import com.wellaria.zenverex.im.bean.remotebean.response.CommonWord;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupChatInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;

import java.util.List;

import io.reactivex.Observable;

/**
 * Group chat requests a host app may serve its own way (ImDefaultGroupRequest is the chat
 * server's).
 */
public interface ImGroupRequest {
    Observable<BaseObjectResponse<OrderDetail>> queryOrderInfoByGroupId(GroupOrderDetailRequest orderGroupRequest);

    Observable<BaseObjectResponse<List<CommonWord>>> queryCommonLanguage(CommonLanguageRequest request);

    List<CommonWord> queryDefaultCommonLanguage(int sceneType);

    Observable<BaseResponse> addCommonLanguage(CommonLanguageRequest request);

    Observable<BaseResponse> deleteCommonLanguage(DeleteCommonWordsRequest request);

    Observable<GroupChatInfo> chooseToCallAndCallPhone(Observable<GroupChatInfo> chatInfoObservable);
}
