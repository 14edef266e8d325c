/*
 * Implements the common chat data operations by handing each request unchanged to the common chat
 * service from the shared RetrofitUtils instance. No caching or mapping happens here. Each
 * returned Observable is cold: the HTTP POST is made once per subscription. A non-2xx reply or an
 * I/O failure arrives through onError rather than as a response object, so subscribers need an
 * error handler.
 */
package com.wellaria.zenverex.im.mvp.model;

import com.wellaria.zenverex.im.bean.remotebean.BaseObjectResponse;
import com.wellaria.zenverex.im.bean.remotebean.BaseResponse;
import com.wellaria.zenverex.im.bean.remotebean.request.AccountInfoRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.CheckIsOrderEndRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.CommonLanguageRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.DeleteCommonWordsRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.PopPeopleListRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.QueryChatModeRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.RiskManagementRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.SecreatPhoneRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.SwitchChatButtonRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.SwitchStatusByTypeRequest;
import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.CommonWord;
import com.wellaria.zenverex.im.bean.remotebean.response.PopPeopleListResponse;
import com.wellaria.zenverex.im.bean.remotebean.response.QueryChatModeResponse;
import com.wellaria.zenverex.im.bean.remotebean.response.RiskManagementConfig;
import com.wellaria.zenverex.im.bean.remotebean.response.SwitchChatButtonResponse;
import com.wellaria.zenverex.im.bean.remotebean.response.SwitchResponse;
import com.wellaria.zenverex.im.mvp.CommonChatContract;
import com.wellaria.zenverex.im.net.retrofit.RetrofitUtils;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class CommonChatModel implements CommonChatContract.IMode {
    /**
     * The payload is a bare String inside BaseObjectResponse, fetched by the
     * order.queryVirtualNumber operation.
     */
    @Override
    public Observable<BaseObjectResponse<String>> getPrivacyNumberInfoByOrderId(SecreatPhoneRequest request) {
        return RetrofitUtils.getInstance().getCommonChatService().getPrivacyNumberInfoByOrderId(request);
    }

    @Override
    public Observable<BaseObjectResponse<List<CommonWord>>> queryCommonLanguage(CommonLanguageRequest request) {
        return RetrofitUtils.getInstance().getCommonChatService().queryCommonLanguage(request);
    }

    /**
     * Adding and querying phrases use the same CommonLanguageRequest type, and only the service
     * header picks the operation.
     */
    @Override
    public Observable<BaseResponse> addCommonLanguage(CommonLanguageRequest request) {
        return RetrofitUtils.getInstance().getCommonChatService().addCommonLanguage(request);
    }

    @Override
    public Observable<BaseResponse> deleteCommonLanguage(DeleteCommonWordsRequest request) {
        return RetrofitUtils.getInstance().getCommonChatService().deleteCommonLanguage(request);
    }

    /**
     * Returns a single AccountInfo for one request. The service also has a batch lookup that
     * returns a list.
     */
    @Override
    public Observable<BaseObjectResponse<AccountInfo>> getAccountInfo(AccountInfoRequest request) {
        return RetrofitUtils.getInstance().getCommonChatService().getAccountInfo(request);
    }

    /**
     * Unlike its neighbours, this returns RiskManagementConfig unwrapped, with no
     * BaseObjectResponse around it, so callers must read any status from that type directly.
     */
    @Override
    public Observable<RiskManagementConfig> getRiskManagerConfig(RiskManagementRequest request) {
        return RetrofitUtils.getInstance().getCommonChatService().getRiskManagerConfig(request);
    }

    @Override
    public Observable<BaseObjectResponse<SwitchResponse>> getSwitchConfig(SwitchStatusByTypeRequest request) {
        return RetrofitUtils.getInstance().getCommonChatService().getSwitchConfig(request);
    }

    /**
     * Sends the same order.orderEnd operation as GroupChatModel.checkIsOrderEnd, but through a
     * different service interface. The reply is a String-to-Boolean map whose keys this code does
     * not define.
     */
    @Override
    public Observable<BaseObjectResponse<Map<String, Boolean>>> checkIsOrderEnd(CheckIsOrderEndRequest request) {
        return RetrofitUtils.getInstance().getCommonChatService().checkIsOrderEnd(request);
    }

    /**
     * Uses im.silun.queryChatButton, one of the three im.silun operations along with
     * getPopPeopleList and getChatMode.
     */
    @Override
    public Observable<BaseObjectResponse<SwitchChatButtonResponse>> getAchatAuthConfig(SwitchChatButtonRequest request) {
        return RetrofitUtils.getInstance().getCommonChatService().getAchatAuthConfig(request);
    }

    @Override
    public Observable<BaseObjectResponse<PopPeopleListResponse>> getPopPeopleList(PopPeopleListRequest request) {
        return RetrofitUtils.getInstance().getCommonChatService().getPopPeopleList(request);
    }

    @Override
    public Observable<BaseObjectResponse<QueryChatModeResponse>> getChatMode(QueryChatModeRequest request) {
        return RetrofitUtils.getInstance().getCommonChatService().getChatMode(request);
    }

}
