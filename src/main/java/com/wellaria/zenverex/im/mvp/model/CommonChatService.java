/*
 * Declares the Retrofit endpoints used across chat screens: phrase query, add and delete; single
 * and batch account lookup; risk and switch settings; the order-end check; the three im.silun
 * queries; and the order's virtual number lookup. Every method POSTs its request object as the
 * body to the one /api path and picks the server operation through a path header, so only that
 * header value separates the calls. Replies are wrapped in BaseObjectResponse or BaseResponse,
 * except the risk query, which returns RiskManagementConfig as is.
 */
package com.wellaria.zenverex.im.mvp.model;

import com.wellaria.zenverex.im.bean.remotebean.BaseObjectResponse;
import com.wellaria.zenverex.im.bean.remotebean.BaseResponse;
import com.wellaria.zenverex.im.bean.remotebean.request.AccountInfoRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.BatchQueryAccountRequest;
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

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * A .v2 suffix, as in account.batchQueryAccountInfo.v2, is sent as part of the header value. That
 * batch call returns a list of AccountInfo, while account.queryAccountInfo returns one.
 * checkIsOrderEnd sends the same order.orderEnd operation as GroupChatService.
 */
public interface CommonChatService {
    /**
     * Retrofit splits a header at its first colon and trims the value. For example, "path:" + "
     * account.queryAccountInfo" is sent as header path with the value account.queryAccountInfo.
     */
    String PATH_KEY_QUOT = "path:";
    /**
     * 键名
     */
    String PATH_KEY = "path";
    String API_KEY_PATH = "/api";

    /**
     * 查询常用语
     */
    @Headers(PATH_KEY_QUOT + " im.queryChatWordsList")
    @POST(API_KEY_PATH)
    Observable<BaseObjectResponse<List<CommonWord>>> queryCommonLanguage(@Body CommonLanguageRequest body);

    /**
     * 添加常用语
     */
    @Headers(PATH_KEY_QUOT + " im.addChatWords")
    @POST(API_KEY_PATH)
    Observable<BaseResponse> addCommonLanguage(@Body CommonLanguageRequest body);


    /**
     * 删除常用语
     */
    @Headers(PATH_KEY_QUOT + " im.deleteChatWords")
    @POST(API_KEY_PATH)
    Observable<BaseResponse> deleteCommonLanguage(@Body DeleteCommonWordsRequest body);

    /**
     * 查询账号信息
     */
    @Headers(PATH_KEY_QUOT + " account.queryAccountInfo")
    @POST(API_KEY_PATH)
    Observable<BaseObjectResponse<AccountInfo>> getAccountInfo(@Body AccountInfoRequest body);


    /**
     * 批量查询账号信息(根据imId)
     */
    @Headers(PATH_KEY_QUOT + " account.batchQueryAccountInfo.v2")
    @POST(API_KEY_PATH)
    Observable<BaseObjectResponse<List<AccountInfo>>> getAccountInfoByImIds(@Body BatchQueryAccountRequest body);


    /**
     * 查询风控配置
     */
    @Headers(PATH_KEY_QUOT + " risk.queryRiskInfo")
    @POST(API_KEY_PATH)
    Observable<RiskManagementConfig> getRiskManagerConfig(@Body RiskManagementRequest body);


    /**
     * 获取开关状态
     */
    @Headers(PATH_KEY_QUOT + " switch.switchStatusByType")
    @POST(API_KEY_PATH)
    Observable<BaseObjectResponse<SwitchResponse>> getSwitchConfig(@Body SwitchStatusByTypeRequest body);


    /**
     * 判断订单是否结束
     */
    @Headers(PATH_KEY_QUOT + " order.orderEnd")
    @POST(API_KEY_PATH)
    Observable<BaseObjectResponse<Map<String, Boolean>>> checkIsOrderEnd(@Body CheckIsOrderEndRequest body);

    /**
     * 查询语聊按钮
     */
    @Headers(PATH_KEY_QUOT + " im.silun.queryChatButton")
    @POST(API_KEY_PATH)
    Observable<BaseObjectResponse<SwitchChatButtonResponse>> getAchatAuthConfig(@Body SwitchChatButtonRequest body);

    /**
     * 查询pop人员列表
     */
    @Headers(PATH_KEY_QUOT + " im.silun.popPeopleList")
    @POST(API_KEY_PATH)
    Observable<BaseObjectResponse<PopPeopleListResponse>> getPopPeopleList(@Body PopPeopleListRequest body);

    /**
     * 查询聊天模式
     */
    @Headers(PATH_KEY_QUOT + " im.silun.queryChatMode")
    @POST(API_KEY_PATH)
    Observable<BaseObjectResponse<QueryChatModeResponse>> getChatMode(@Body QueryChatModeRequest body);

    /**
     * 查询订单隐私号信息
     */
    @Headers(PATH_KEY_QUOT + " order.queryVirtualNumber")
    @POST(API_KEY_PATH)
    Observable<BaseObjectResponse<String>> getPrivacyNumberInfoByOrderId(@Body SecreatPhoneRequest body);
}
