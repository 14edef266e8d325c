/*
 * Supplies the model side of the group-rename contract by passing the request to the group-chat
 * service from the RetrofitUtils singleton and returning its Observable as is, with no subscribing
 * or scheduling here.
 */
package com.wellaria.zenverex.im.mvp.model;

import com.wellaria.zenverex.im.bean.remotebean.BaseObjectResponse;
import com.wellaria.zenverex.im.bean.remotebean.BaseResponse;
import com.wellaria.zenverex.im.bean.remotebean.request.ModifyGroupNameRequest;
import com.wellaria.zenverex.im.mvp.ModifyGroupNameContract;
import com.wellaria.zenverex.im.net.retrofit.RetrofitUtils;

import io.reactivex.Observable;

public class ModifyGroupNameModel implements ModifyGroupNameContract.IMode {

    @Override
    public Observable<BaseObjectResponse<BaseResponse>> modifyGroupName(ModifyGroupNameRequest request) {
        return RetrofitUtils.getInstance().getGroupChatService().modifyGroupName(request);
    }
}
