/*
 * Serves group management: adding and removing members, dismissing the group and loading the
 * order's member list. Each request is forwarded unchanged to the group chat service from the
 * shared RetrofitUtils instance. Nothing is sent until the returned Observable is subscribed, and
 * each subscription sends its own request.
 */
package com.wellaria.zenverex.im.mvp.model;

import com.wellaria.zenverex.im.bean.remotebean.BaseObjectResponse;
import com.wellaria.zenverex.im.bean.remotebean.BaseResponse;
import com.wellaria.zenverex.im.bean.remotebean.request.AddOrDeleteGroupMemberRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.DismissGroupChatRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.MemberInfosByOrderIdRequest;
import com.wellaria.zenverex.im.bean.remotebean.response.MemberInfos;
import com.wellaria.zenverex.im.mvp.GroupManageContract;
import com.wellaria.zenverex.im.net.retrofit.RetrofitUtils;

import io.reactivex.Observable;

public class GroupManageModel implements GroupManageContract.IMode {
    @Override
    public Observable<BaseObjectResponse<BaseResponse>> addGroupMember(AddOrDeleteGroupMemberRequest request) {
        return RetrofitUtils.getInstance().getGroupChatService().addGroupMember(request);
    }

    @Override
    public Observable<BaseObjectResponse<BaseResponse>> dismissGroup(DismissGroupChatRequest request) {
        return RetrofitUtils.getInstance().getGroupChatService().dismissGroup(request);
    }

    /**
     * Takes the same AddOrDeleteGroupMemberRequest as addGroupMember. Only the service method, and
     * so the group.removeMember header, makes this a removal rather than an addition.
     */
    @Override
    public Observable<BaseObjectResponse<BaseResponse>> removeGroupMember(AddOrDeleteGroupMemberRequest request) {
        return RetrofitUtils.getInstance().getGroupChatService().removeGroupMember(request);
    }

    /**
     * The member list comes from order.queryOrderMember.v2 and is looked up through
     * MemberInfosByOrderIdRequest.
     */
    @Override
    public Observable<BaseObjectResponse<MemberInfos>> getMemberInfoList(MemberInfosByOrderIdRequest request) {
        return RetrofitUtils.getInstance().getGroupChatService().getMemberInfoList(request);
    }
}
