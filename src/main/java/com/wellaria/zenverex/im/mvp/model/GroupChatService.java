/*
 * Declares the Retrofit endpoints for group chats: creating, looking up and dismissing groups,
 * changing members and the name, and order-linked queries for group info, members, drivers and
 * order state. Each method POSTs its request body to /api and names the server operation in a path
 * header, so a new endpoint needs a new header value, not a new URL. Most replies come wrapped in
 * BaseObjectResponse, and only the batch driver query uses BaseArrayResponse. Adding and removing
 * members share AddOrDeleteGroupMemberRequest, so the header is all that tells them apart.
 */
package com.wellaria.zenverex.im.mvp.model;

import com.wellaria.zenverex.im.bean.remotebean.BaseArrayResponse;
import com.wellaria.zenverex.im.bean.remotebean.BaseObjectResponse;
import com.wellaria.zenverex.im.bean.remotebean.BaseResponse;
import com.wellaria.zenverex.im.bean.remotebean.request.AddOrDeleteGroupMemberRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.BatchQueryDriverInfosRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.CheckCreatedGroupByOrderIDRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.CheckIsOrderEndRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.CreateGroupChatRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.DismissGroupChatRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.GroupOrderDetailRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.MemberInfosByOrderIdRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.ModifyGroupNameRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.QueryGroupIdByOrderIdRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.QueryGroupInfoRequest;
import com.wellaria.zenverex.im.bean.remotebean.response.DriverInfoBean;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupChatInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupIdBean;
import com.wellaria.zenverex.im.bean.remotebean.response.MemberInfos;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Some operation names look alike but are separate. checkOnceCreateGroupChatByOrderId sends
 * order.queryGroupInfo, while queryGroupInfo sends group.queryGroupInfo.v2. The four change
 * operations (add, remove, rename and dismiss) all wrap a BaseResponse inside a
 * BaseObjectResponse.
 */
public interface GroupChatService {
    /**
     * Retrofit splits at the colon and trims the value. For example, "path:" + " group.create"
     * becomes header path with the value group.create.
     */
    String PATH_KEY_QUOT = "path:";
    String API_KEY_PATH = "/api";

    /**
     * 创建群聊
     */
    @Headers(PATH_KEY_QUOT + " group.create")
    @POST(API_KEY_PATH)
    Observable<BaseObjectResponse<GroupIdBean>> createGroupChat(@Body CreateGroupChatRequest body);

    /**
     * 获取订单信息(群聊)
     */
    @Headers(PATH_KEY_QUOT + " im.queryChatInfoGroup")
    @POST(API_KEY_PATH)
    Observable<BaseObjectResponse<OrderDetail>> queryOrderInfoByGroupId(@Body GroupOrderDetailRequest body);

    /**
     * 获取群详情
     */
    @Headers(PATH_KEY_QUOT + " group.queryGroupInfo.v2")
    @POST(API_KEY_PATH)
    Observable<BaseObjectResponse<GroupChatInfo>> queryGroupInfo(@Body QueryGroupInfoRequest body);


    /**
     * 根据订单id查询群id
     */
    @Headers(PATH_KEY_QUOT + " group.queryGroupIdByOrderId")
    @POST(API_KEY_PATH)
    Observable<BaseObjectResponse<GroupIdBean>> queryGroupIdByOrderId(@Body QueryGroupIdByOrderIdRequest body);


    /**
     * 查询订单是否结束
     */
    @Headers(PATH_KEY_QUOT + " order.orderEnd")
    @POST(API_KEY_PATH)
    Observable<BaseObjectResponse<Map<String, Boolean>>> checkIsOrderEnd(@Body CheckIsOrderEndRequest body);
    /**
     * 添加成员
     */
    @Headers(PATH_KEY_QUOT + " group.addMember")
    @POST(API_KEY_PATH)
    Observable<BaseObjectResponse<BaseResponse>> addGroupMember(@Body AddOrDeleteGroupMemberRequest body);

    /**
     * 移除成员
     */
    @Headers(PATH_KEY_QUOT + " group.removeMember")
    @POST(API_KEY_PATH)
    Observable<BaseObjectResponse<BaseResponse>> removeGroupMember(@Body AddOrDeleteGroupMemberRequest body);

    /**
     * 编辑群名称
     */
    @Headers(PATH_KEY_QUOT + " group.editGroupName")
    @POST(API_KEY_PATH)
    Observable<BaseObjectResponse<BaseResponse>> modifyGroupName(@Body ModifyGroupNameRequest body);

    /**
     * 解散群
     */
    @Headers(PATH_KEY_QUOT + " group.free")
    @POST(API_KEY_PATH)
    Observable<BaseObjectResponse<BaseResponse>> dismissGroup(@Body DismissGroupChatRequest body);

    /**
     * 是否能够创建群
     */
    @Headers(PATH_KEY_QUOT + " order.queryGroupInfo")
    @POST(API_KEY_PATH)
    Observable<BaseObjectResponse<BaseResponse>> checkOnceCreateGroupChatByOrderId(@Body CheckCreatedGroupByOrderIDRequest body);


    /**
     * 批量获取司机信息
     */
    @Headers(PATH_KEY_QUOT + " group.batchQueryDriverInfoById")
    @POST(API_KEY_PATH)
    Observable<BaseArrayResponse<DriverInfoBean>> batchQueryDriverInfoById(@Body BatchQueryDriverInfosRequest body);

    /**
     * 获取订单成员列表
     */
    @Headers(PATH_KEY_QUOT + " order.queryOrderMember.v2")
    @POST(API_KEY_PATH)
    Observable<BaseObjectResponse<MemberInfos>> getMemberInfoList(@Body MemberInfosByOrderIdRequest body);
}
