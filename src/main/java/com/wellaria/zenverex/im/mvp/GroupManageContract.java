/*
 * Defines the group-management MVP roles: adding and removing members, dismissing a group,
 * checking whether an order has ended and listing members. Its view and presenter extend the base
 * contract directly, not the common chat one, so the common-language and privacy-number members
 * are absent. Each view operation has a success and a fail callback.
 */
package com.wellaria.zenverex.im.mvp;

import com.wellaria.zenverex.im.bean.remotebean.BaseObjectResponse;
import com.wellaria.zenverex.im.bean.remotebean.BaseResponse;
import com.wellaria.zenverex.im.bean.remotebean.request.AddOrDeleteGroupMemberRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.DismissGroupChatRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.MemberInfosByOrderIdRequest;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupChatInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupMemberBean;
import com.wellaria.zenverex.im.bean.remotebean.response.MemberInfos;
import com.wellaria.zenverex.im.bean.remotebean.response.SimpleMemberInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;

public class GroupManageContract {

    public interface IView extends BaseChatContract.IBaseView {

        /**
         * The showLoading value passed to getGroupInfoDisposable comes back here, so the caller
         * can tell which request asked for a spinner.
         */
        void onGetGroupInfoSuccess(boolean showLoading, GroupChatInfo groupInfo);

        void onGetGroupInfoFail(int errorCode, String errorMsg);

        void onCheckIsOrderEndSuccess(boolean isOrderEnd);

        void onCheckIsOrderEndFail(int errorCode, String errorMsg);

        /**
         * The member and dismiss success callbacks also take a showLoading flag, but none of the
         * presenter calls below accepts one.
         */
        void onAddGroupMemberSuccess(boolean showLoading);

        void onAddGroupMemberFail(int errorCode, String errorMsg);

        void onRemoveGroupMemberSuccess(boolean showLoading);

        void onRemoveGroupMemberFail(int errorCode, String errorMsg);

        void onDismissGroupSuccess(boolean showLoading);

        void onDismissGroupFail(int errorCode, String errorMsg);

        /**
         * The int comes first, ahead of the member list.
         */
        void onGetGroupMemberListSuccess(int drive, List<GroupMemberBean> memberBeanList);

        void onGetGroupMemberListFail(int errorCode, String errorMsg);
    }

    public interface IMode {

        /**
         * These calls nest a BaseResponse inside BaseObjectResponse, not returning a bare
         * BaseResponse.
         */
        Observable<BaseObjectResponse<BaseResponse>> addGroupMember(AddOrDeleteGroupMemberRequest request);

        Observable<BaseObjectResponse<BaseResponse>> removeGroupMember(@Body AddOrDeleteGroupMemberRequest addOrDeleteGroupMemberRequest);

        Observable<BaseObjectResponse<BaseResponse>> dismissGroup(@Body DismissGroupChatRequest dismissGroupChatRequest);

        /**
         * Looks members up by order id, not by group id.
         */
        Observable<BaseObjectResponse<MemberInfos>> getMemberInfoList(MemberInfosByOrderIdRequest request);
    }


    public interface IPresenter extends BaseChatContract.IBasePresenter {
        /**
         * Add and remove take the same shape: group id, members and operator.
         */
        void addGroupMember(String groupId, List<SimpleMemberInfo> memberInfoList, String operator);

        void removeGroupMember(String groupId, List<SimpleMemberInfo> memberInfoList, String operator);

        void dismissGroup(String groupId, String operat);

        /**
         * Void, so its result reaches the view only via onCheckIsOrderEndSuccess or
         * onCheckIsOrderEndFail.
         */
        void checkIsOrderEndDispose(String orderId);

        void getGroupInfoDisposable(String groupId, boolean showLoading);

        /**
         * final on interface parameters binds nothing; an implementation may drop or keep it.
         */
        void getMemberInfoList(String orderId, final String driverUserId, final int orderStatus);
    }
}
