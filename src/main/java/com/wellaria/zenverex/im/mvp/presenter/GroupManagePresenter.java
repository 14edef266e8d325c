/*
 * Runs the network calls behind a group-management screen and reports each result to an IView
 * through a paired success or fail callback. Most public methods build a request, filling the
 * business type and the user's phone or account id from UserInfoManager, then send it through a
 * model and apply applySchedulers. Member lists from both the member-by-order query and the
 * group-info query have every non-empty user phone decrypted in place with AESUtils before the
 * view sees them. Group info is also pushed to AtManager before it reaches the view, and the
 * order-end check is taken from a CommonChatPresenter's Observable. Every subscriber is built with
 * mCompositeDispose, every callback first checks getActualView for null, and onDestroy calls
 * dispose.
 */
package com.wellaria.zenverex.im.mvp.presenter;

import android.text.TextUtils;

import com.wellaria.zenverex.im.UserInfoManager;
import com.wellaria.zenverex.im.base.mvp.BasePresenter;
import com.wellaria.zenverex.im.base.mvp.OnChatResponseSubscriber;
import com.wellaria.zenverex.im.base.mvp.OnChatSubscriber;
import com.wellaria.zenverex.im.bean.remotebean.BaseObjectResponse;
import com.wellaria.zenverex.im.bean.remotebean.BaseResponse;
import com.wellaria.zenverex.im.bean.remotebean.request.AddOrDeleteGroupMemberRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.DismissGroupChatRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.MemberInfosByOrderIdRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.QueryGroupInfoRequest;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupChatInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupMemberBean;
import com.wellaria.zenverex.im.bean.remotebean.response.MemberInfos;
import com.wellaria.zenverex.im.bean.remotebean.response.SimpleMemberInfo;
import com.wellaria.zenverex.im.encrypt.AESUtils;
import com.wellaria.zenverex.im.mvp.CommonChatContract;
import com.wellaria.zenverex.im.mvp.GroupManageContract.IMode;
import com.wellaria.zenverex.im.mvp.GroupManageContract.IPresenter;
import com.wellaria.zenverex.im.mvp.GroupManageContract.IView;
import com.wellaria.zenverex.im.mvp.model.GroupChatModel;
import com.wellaria.zenverex.im.mvp.model.GroupManageModel;
import com.wellaria.zenverex.im.tuikit.component.at.AtManager;
import com.wellaria.zenverex.im.utilcode.util.ObjectUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GroupManagePresenter extends BasePresenter<IView> implements IPresenter {

    /**
     * Source of the member-list, add, remove and dismiss calls, set to a GroupManageModel in the
     * constructor.
     */
    private IMode model;
    /**
     * Built without a view and used only for the Observable its checkIsOrderEnd returns.
     */
    private CommonChatContract.IPresenter commonChatPresenter;
    /**
     * Used only by getGroupInfo, for queryGroupInfo.
     */
    private GroupChatModel groupChatModel;

    /**
     * Creates all three collaborators eagerly, so each presenter instance has its own models and
     * its own CommonChatPresenter.
     */
    public GroupManagePresenter(IView view) {
        super(view);
        model = new GroupManageModel();
        commonChatPresenter = new CommonChatPresenter();
        groupChatModel = new GroupChatModel();
    }

    @Override
    public void getMemberInfoList(String orderId, String orderDisPlayId, final int pageSrc) {
        MemberInfosByOrderIdRequest memberInfosByOrderIdRequest = new MemberInfosByOrderIdRequest();
        memberInfosByOrderIdRequest.setUserPhone(UserInfoManager.getPhone());
        memberInfosByOrderIdRequest.setBizType(UserInfoManager.getBizType());
        memberInfosByOrderIdRequest.setOrderId(orderId);
        memberInfosByOrderIdRequest.setOrderDisplayId(orderDisPlayId);
        memberInfosByOrderIdRequest.setPageSrc(pageSrc);
        Observable<BaseObjectResponse<MemberInfos>> observable = model.getMemberInfoList(memberInfosByOrderIdRequest);
        // Decrypts phones in place on the response object and returns that same object, so the
        // subscriber gets plain-text phones. A response that is not successful passes through
        // unchanged to the subscriber.
        observable.map(new Function<BaseObjectResponse<MemberInfos>, BaseObjectResponse<MemberInfos>>() {
            @Override
            public BaseObjectResponse<MemberInfos> apply(BaseObjectResponse<MemberInfos> response) throws Exception {
                if (response.isSuccess()) {
                    MemberInfos memberInfos = response.getData();
                    if (memberInfos != null) {
                        List<GroupMemberBean> list = memberInfos.getMemberInfos();
                        if (list != null) {
                            for (GroupMemberBean groupMemberBean : list) {
                                String userPhone = groupMemberBean.getUserPhone();
                                // Null or empty phones are skipped, so decrypt is never called on
                                // them.
                                if (!TextUtils.isEmpty(userPhone)) {
                                    userPhone = AESUtils.decrypt(userPhone);
                                    groupMemberBean.setUserPhone(userPhone);
                                }
                            }
                        }
                    }

                }
                return response;
            }
        }).compose(applySchedulers()).subscribe(new OnChatResponseSubscriber<MemberInfos>(mCompositeDispose) {
            @Override
            public void onSuccess(MemberInfos data) {
                IView iView = getActualView();
                // When getActualView gives null, the result is dropped without any callback.
                if (iView == null) {
                    return;
                }
                List<GroupMemberBean> memberInfos = data.getMemberInfos();
                // pageSrc 0 requires a member list of at least three entries
                if (pageSrc == 0) {
                    if (ObjectUtils.isEmpty(memberInfos)) {
                        iView.onGetGroupMemberListFail(405,
                                "memberList can not be NULL");
                        return;
                    }
                    // For example, a list of 2 members is reported as error 405, while 3 or more
                    // pass. Any pageSrc other than 0 skips both checks, so an empty or null list
                    // can still reach onGetGroupMemberListSuccess.
                    if (memberInfos.size() < 3) {
                        iView.onGetGroupMemberListFail(405,
                                "MemberInfos size is" + memberInfos.size() + " is illegal");
                        return;
                    }
                }
                iView.onGetGroupMemberListSuccess(pageSrc, memberInfos);
            }

            @Override
            public void onError(int errorCode, String msg) {
                IView iView = getActualView();
                if (iView != null) {
                    iView.onGetGroupMemberListFail(errorCode, msg);
                }
            }
        });
    }

    @Override
    public void checkIsOrderEndDispose(String orderId) {
        // Subscribes to the order-end Observable and forwards its Boolean unchanged to the view.
        checkIsOrderEnd(orderId).compose(applySchedulers()).subscribe(new OnChatSubscriber<Boolean>(mCompositeDispose) {
            @Override
            public void onSuccess(Boolean data) {
                IView iView = getActualView();
                if (iView != null) {
                    iView.onCheckIsOrderEndSuccess(data);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                IView iView = getActualView();
                if (iView != null) {
                    iView.onCheckIsOrderEndFail(errorCode, msg);
                }
            }
        });
    }

    /**
     * Keeps the order-end logic in CommonChatPresenter instead of this class's model.
     */
    private Observable<Boolean> checkIsOrderEnd(String orderId) {
        return commonChatPresenter.checkIsOrderEnd(orderId);
    }


    /**
     * 获取群信息
     */
    private Observable<GroupChatInfo> getGroupInfo(String orderId) {
        QueryGroupInfoRequest groupInfoRequest = new QueryGroupInfoRequest();
        // The lookup key is the orderId argument, which is sent as the group id.
        groupInfoRequest.setGroupId(orderId);
        groupInfoRequest.setUserId(UserInfoManager.getAccountId());
        groupInfoRequest.setBizType(UserInfoManager.getBizType());

        Observable<BaseObjectResponse<GroupChatInfo>> observable = groupChatModel.queryGroupInfo(groupInfoRequest);
        // In RxJava the subscribeOn nearest the source decides where subscription happens, so this
        // query starts on the IO scheduler whatever applySchedulers adds later.
        return observable.subscribeOn(Schedulers.io())
                .map(new Function<BaseObjectResponse<GroupChatInfo>, GroupChatInfo>() {
                    @Override
                    public GroupChatInfo apply(BaseObjectResponse<GroupChatInfo> response) throws Exception {
                        // Members are decrypted only on a successful response, using the same loop
                        // as getMemberInfoList but over getMembers.
                        if (response.isSuccess()) {
                            GroupChatInfo groupChatInfo = response.getData();
                            if (groupChatInfo != null) {
                                List<GroupMemberBean> list = groupChatInfo.getMembers();
                                if (list != null) {
                                    for (GroupMemberBean groupMemberBean : list) {
                                        String userPhone = groupMemberBean.getUserPhone();
                                        if (!TextUtils.isEmpty(userPhone)) {
                                            userPhone = AESUtils.decrypt(userPhone);
                                            groupMemberBean.setUserPhone(userPhone);
                                        }
                                    }
                                }
                            }
                        }
                        // A failed response is turned into an error by check, as in
                        // GroupChatPresenter.getGroupInfo.
                        response.check(response);
                        // Reached only when check has not turned the response into an error. If
                        // getData were null here, RxJava 2's map would signal a
                        // NullPointerException as an error instead of emitting.
                        return response.getData();
                    }
                })
                .doOnNext(new Consumer<GroupChatInfo>() {
                    @Override
                    public void accept(GroupChatInfo groupChatInfo) throws Exception {
                        //群信息返回之后再进行 @ 列表的更新
                        AtManager.updateGroupChatInfo(groupChatInfo);
                    }
                });

    }

    @Override
    public void getGroupInfoDisposable(final String orderId, final boolean isRefresh) {
        getGroupInfo(orderId).compose(applySchedulers()).subscribe(new OnChatSubscriber<GroupChatInfo>(mCompositeDispose) {
            @Override
            public void onSuccess(GroupChatInfo data) {
                IView iView = getActualView();
                if (iView != null) {
                    iView.onGetGroupInfoSuccess(isRefresh, data);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                IView iView = getActualView();
                if (iView != null) {
                    iView.onGetGroupInfoFail(errorCode, msg);
                }
            }
        });
    }

    @Override
    public void addGroupMember(String groupId, List<SimpleMemberInfo> memberInfoList, String orderId) {
        AddOrDeleteGroupMemberRequest request = new AddOrDeleteGroupMemberRequest();
        request.setGroupId(groupId);
        request.setMemberList(memberInfoList);
        request.setOrderId(orderId);
        request.setBizType(UserInfoManager.getBizType());
        request.setUserId(UserInfoManager.getAccountId());

        model.addGroupMember(request)
                .compose(applySchedulers())
                .subscribe(new OnChatResponseSubscriber<BaseResponse>(mCompositeDispose) {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        IView iView = getActualView();
                        if (iView != null) {
                            // The view gets the response's own success flag, which can be false
                            // even though onSuccess ran.
                            iView.onAddGroupMemberSuccess(data.isSuccess());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        IView iView = getActualView();
                        if (iView != null) {
                            iView.onAddGroupMemberFail(errorCode, msg);
                        }
                    }
                });
    }


    @Override
    public void removeGroupMember(String groupId, List<SimpleMemberInfo> memberInfoList, String orderId) {
        AddOrDeleteGroupMemberRequest request = new AddOrDeleteGroupMemberRequest();
        request.setGroupId(groupId);
        request.setMemberList(memberInfoList);
        request.setOrderId(orderId);
        request.setBizType(UserInfoManager.getBizType());
        request.setUserId(UserInfoManager.getAccountId());


        model.removeGroupMember(request).compose(applySchedulers())
                .subscribe(new OnChatResponseSubscriber<BaseResponse>(mCompositeDispose) {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        IView iView = getActualView();
                        if (iView != null) {
                            iView.onRemoveGroupMemberSuccess(data.isSuccess());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        IView iView = getActualView();
                        if (iView != null) {
                            iView.onRemoveGroupMemberFail(errorCode, msg);
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        dispose();
    }

    @Override
    public void dismissGroup(String orderId, String groupId) {
        DismissGroupChatRequest request = new DismissGroupChatRequest();
        request.setBizType(UserInfoManager.getBizType());
        request.setOrderId(orderId);
        request.setUserId(UserInfoManager.getAccountId());
        request.setGroupId(groupId);

        model.dismissGroup(request).compose(applySchedulers())
                .subscribe(new OnChatResponseSubscriber<BaseResponse>(mCompositeDispose) {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        IView iView = getActualView();
                        if (iView != null) {
                            // Passes the response's success flag; errors go to onDismissGroupFail
                            // instead.
                            iView.onDismissGroupSuccess(data.isSuccess());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        IView iView = getActualView();
                        if (iView != null) {
                            iView.onDismissGroupFail(errorCode, msg);
                        }
                    }
                });
    }
}
