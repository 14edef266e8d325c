/*
 * Serves the group chat screen's four remote calls: creating a group, fetching its info, finding a
 * group id from an order id, and checking whether the order has ended. Each request is forwarded
 * unchanged to the group chat service from the shared RetrofitUtils instance. The returned
 * Observables are cold and send nothing until subscribed.
 */
package com.wellaria.zenverex.im.mvp.model;

import com.wellaria.zenverex.im.bean.remotebean.BaseObjectResponse;
import com.wellaria.zenverex.im.bean.remotebean.request.CheckIsOrderEndRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.CreateGroupChatRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.QueryGroupIdByOrderIdRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.QueryGroupInfoRequest;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupChatInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupIdBean;
import com.wellaria.zenverex.im.mvp.GroupChatContract;
import com.wellaria.zenverex.im.net.retrofit.RetrofitUtils;

import io.reactivex.Observable;

import java.util.Map;

public class GroupChatModel implements GroupChatContract.IMode {
    /**
     * Both createGroupChat and queryGroupIdByOrderId yield a GroupIdBean inside
     * BaseObjectResponse.
     */
    @Override
    public Observable<BaseObjectResponse<GroupIdBean>> createGroupChat(CreateGroupChatRequest request) {
        return RetrofitUtils.getInstance().getGroupChatService().createGroupChat(request);
    }

    @Override
    public Observable<BaseObjectResponse<GroupChatInfo>> queryGroupInfo(QueryGroupInfoRequest request) {
        return RetrofitUtils.getInstance().getGroupChatService().queryGroupInfo(request);
    }

    @Override
    public Observable<BaseObjectResponse<GroupIdBean>> queryGroupIdByOrderId(QueryGroupIdByOrderIdRequest request) {
        return RetrofitUtils.getInstance().getGroupChatService().queryGroupIdByOrderId(request);
    }

    /**
     * Uses the same order.orderEnd operation as CommonChatModel.checkIsOrderEnd, routed through
     * GroupChatService instead. The Boolean map's keys are not defined here.
     */
    @Override
    public Observable<BaseObjectResponse<Map<String, Boolean>>> checkIsOrderEnd(CheckIsOrderEndRequest request) {
        return RetrofitUtils.getInstance().getGroupChatService().checkIsOrderEnd(request);
    }
}
