package com.wellaria.zenverex.im.mvp;

import com.wellaria.zenverex.im.bean.remotebean.BaseObjectResponse;
import com.wellaria.zenverex.im.bean.remotebean.BaseResponse;
import com.wellaria.zenverex.im.bean.remotebean.request.ModifyGroupNameRequest;

import io.reactivex.Observable;

/**
 * Renaming a group chat.
 */
public class ModifyGroupNameContract {

    public interface IView {
        void onChangeGroupNameSuccess(boolean success);

        void onChangeGroupNameFail(int code, String message);
    }

    public interface IPresenter extends BaseChatContract.IBasePresenter {
        void changeGroupName(String groupId, String newName, String orderId, String userId, String bizType);
    }

    public interface IMode {
        Observable<BaseObjectResponse<BaseResponse>> modifyGroupName(ModifyGroupNameRequest request);
    }
}
