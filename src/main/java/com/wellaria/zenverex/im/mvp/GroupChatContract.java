/*
 * Defines the group-chat MVP roles on top of the common chat contract. The view gains loading,
 * created and group-info callbacks, and the model adds calls to create a group, look up a group id
 * by order id and load group info. Each presenter lookup returns an Observable of the unwrapped
 * value.
 */
package com.wellaria.zenverex.im.mvp;

import com.wellaria.zenverex.im.bean.SimpleOrderInfo;
import com.wellaria.zenverex.im.bean.remotebean.BaseObjectResponse;
import com.wellaria.zenverex.im.bean.remotebean.request.CheckIsOrderEndRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.CreateGroupChatRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.QueryGroupIdByOrderIdRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.QueryGroupInfoRequest;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupChatInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupIdBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;

public class GroupChatContract {

    public interface IView extends CommonChatContract.IView {

        /**
         * Shown before a create request starts; the outcome arrives at onCreateGroupChatSuccess or
         * onCreateGroupChatFail.
         */
        void showCreateGroupChatLoading();

        void onCreateGroupChatSuccess(String groupId);

        void onCreateGroupChatFail(int errorCode, String errorMsg);

        void onGetGroupInfoSuccess(GroupChatInfo groupChatInfo);

        void onGetGroupInfoFail(int errorCode, String errorMsg);
    }

    public interface IMode {

        Observable<BaseObjectResponse<Map<String, Boolean>>> checkIsOrderEnd(CheckIsOrderEndRequest checkIsOrderEndRequest);

        Observable<BaseObjectResponse<GroupIdBean>> createGroupChat(CreateGroupChatRequest createGroupChatRequest);

        Observable<BaseObjectResponse<GroupIdBean>> queryGroupIdByOrderId(@Body QueryGroupIdByOrderIdRequest queryGroupIdByOrderIdRequest);

        Observable<BaseObjectResponse<GroupChatInfo>> queryGroupInfo(@Body QueryGroupInfoRequest queryGroupInfoRequest);
    }


    public interface IPresenter extends CommonChatContract.IPresenter {

        void checkIsGroupExit(String orderId);

        void createGroupChat(SimpleOrderInfo orderInfo, String groupName);

        /**
         * Emits the bare group id String instead of the model's wrapped GroupIdBean.
         */
        Observable<String> queryGroupIdByOrderId(String orderId);

        String getGroupName(SimpleOrderInfo orderInfo);

        Observable<GroupChatInfo> getGroupInfo(String groupId);

        /**
         * Has no return value, so its result can reach the caller only through the IView
         * group-info callbacks, unlike getGroupInfo above.
         */
        void getGroupInfoDisposable(String groupId);

        void getGroupChatSwitchConfig(String pageType);
    }

}
