/*
 * Runs the group chat screen's logic: it loads group info and order details from the server,
 * decrypts member phone numbers, and feeds results to the view and to the shared subject
 * presenter. Membership state lives in chatDataSource as two flags, group exists and user is in
 * this group. After any change to either flag, changeGroupSwitchValue publishes their AND and
 * publishSubjectPresenter.changeEtHint refreshes the input hint. callPhone chains a group info
 * fetch, a member picker dialog and a phone lookup. createGroupChat chains an order check, a group
 * id lookup and, when no group exists, a member picker dialog and a create request. Features
 * shared with one-to-one chat are delegated to a CommonChatPresenter.
 */
package com.wellaria.zenverex.im.mvp.presenter;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.wellaria.zenverex.im.ImChatUtil;
import com.wellaria.zenverex.im.UserInfoManager;
import com.wellaria.zenverex.im.base.mvp.BasePresenter;
import com.wellaria.zenverex.im.base.mvp.OnChatEmptySubscriber;
import com.wellaria.zenverex.im.base.mvp.OnChatResponseSubscriber;
import com.wellaria.zenverex.im.base.mvp.OnChatSubscriber;
import com.wellaria.zenverex.im.bean.SecurityPhoneWrap;
import com.wellaria.zenverex.im.bean.SimpleOrderInfo;
import com.wellaria.zenverex.im.bean.remotebean.BaseObjectResponse;
import com.wellaria.zenverex.im.bean.remotebean.request.CreateGroupChatRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.GroupOrderDetailRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.MemberInfosByOrderIdRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.QueryGroupIdByOrderIdRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.QueryGroupInfoRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.SecreatPhoneRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.SwitchStatusByTypeRequest;
import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.CommonWord;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupChatInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupIdBean;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupMemberBean;
import com.wellaria.zenverex.im.bean.remotebean.response.MemberInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.MemberInfos;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.bean.remotebean.response.RiskManagementConfig;
import com.wellaria.zenverex.im.bean.remotebean.response.SimpleMemberInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.SwitchResponse;
import com.wellaria.zenverex.im.encrypt.AESUtils;
import com.wellaria.zenverex.im.model.OnChatTitleChangedListener;
import com.wellaria.zenverex.im.mvp.CommonChatContract;
import com.wellaria.zenverex.im.mvp.GroupChatContract;
import com.wellaria.zenverex.im.mvp.PublishSubjectContract;
import com.wellaria.zenverex.im.mvp.model.ChatDataSource;
import com.wellaria.zenverex.im.mvp.model.CommonChatModel;
import com.wellaria.zenverex.im.mvp.model.GroupChatModel;
import com.wellaria.zenverex.im.net.AccountInfoStore;
import com.wellaria.zenverex.im.net.ImException;
import com.wellaria.zenverex.im.net.retrofit.RetrofitUtils;
import com.wellaria.zenverex.im.proxy.ImGroupRequestProxy;
import com.wellaria.zenverex.im.tuikit.component.at.AtManager;
import com.wellaria.zenverex.im.tuikit.modules.chat.GroupChatManagerKit;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.ui.dialog.AddGroupMemberDialog;
import com.wellaria.zenverex.im.ui.dialog.ChooseMemberToCallBottomDialog;
import com.wellaria.zenverex.im.utilcode.util.LogUtils;
import com.wellaria.zenverex.im.utilcode.util.ObjectUtils;
import com.wellaria.zenverex.im.utilcode.util.RegexUtils;
import com.wellaria.zenverex.im.utils.GroupHandlerHolder;
import com.wellaria.zenverex.im.utils.HllChatLogUtil;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Serves both as the view's presenter and as a group event handler, so joins, kicks, forced exits
 * and group info changes arrive here and update the membership flags or trigger a quiet refetch.
 */
public class GroupChatPresenter extends BasePresenter<GroupChatContract.IView> implements GroupChatContract.IPresenter, GroupChatManagerKit.GroupNotifyHandler {

    /**
     * Holds the shared groupExist and inThisGroup flags plus the group and target ids; only the
     * first constructor assigns it, after the chained constructor has already registered this
     * handler.
     */
    private ChatDataSource chatDataSource;
    private GroupChatModel groupChatModel = new GroupChatModel();
    private CommonChatModel commonChatModel = new CommonChatModel();
    /**
     * Captured at construction; callPhone, getOrderDetailObservable and the quiet refetch read
     * this field rather than any group id passed to them.
     */
    private String mGroupId;
    private PublishSubjectContract.IPresenter publishSubjectPresenter;
    private OnChatTitleChangedListener onChatTitleChangedListener;
    /**
     * Built over the same view and subject presenter, so shared features report to the same
     * screen.
     */
    private CommonChatContract.IPresenter commonChatPresenter;

    /**
     * Takes the group id from the data source, chains to the other constructor for setup and
     * registration, then stores the data source; testGroupOrderHint has an empty body.
     */
    public GroupChatPresenter(GroupChatContract.IView view, ChatDataSource chatDataSource, PublishSubjectContract.IPresenter publishSubjectPresenter, OnChatTitleChangedListener listener) {
        this(chatDataSource.getGroupChatId(), view, publishSubjectPresenter, listener);
        this.chatDataSource = chatDataSource;
        testGroupOrderHint();
    }

    /**
     * Registering with GroupHandlerHolder here means group events reach this instance from
     * construction until onDestroy removes it.
     */
    public GroupChatPresenter(String groupId, GroupChatContract.IView view, PublishSubjectContract.IPresenter publishSubjectPresenter, OnChatTitleChangedListener listener) {
        super(view);
        this.publishSubjectPresenter = publishSubjectPresenter;
        this.commonChatPresenter = new CommonChatPresenter(view, publishSubjectPresenter);
        this.onChatTitleChangedListener = listener;
        mGroupId = groupId;
        GroupHandlerHolder.getInstance().addGroupNotifyHandler(this);
    }

    @Override
    public Observable<GroupChatInfo> getGroupInfo(String groupId) {
        QueryGroupInfoRequest groupInfoRequest = new QueryGroupInfoRequest();
        groupInfoRequest.setGroupId(groupId);
        groupInfoRequest.setUserId(UserInfoManager.getAccountId());
        groupInfoRequest.setBizType(UserInfoManager.getBizType());
        return groupChatModel.queryGroupInfo(groupInfoRequest).subscribeOn(Schedulers.io())
                .map(new Function<BaseObjectResponse<GroupChatInfo>, GroupChatInfo>() {
                    @Override
                    public GroupChatInfo apply(BaseObjectResponse<GroupChatInfo> groupChatInfoBaseObjectResponse) throws Exception {
                        // Phones are decrypted in place only on a success response with data and a
                        // member list; empty phones are skipped, so later comparisons see
                        // decrypted numbers.
                        if (groupChatInfoBaseObjectResponse.isSuccess()) {
                            GroupChatInfo groupChatInfo = groupChatInfoBaseObjectResponse.getData();
                            if (groupChatInfo != null) {
                                List<GroupMemberBean> members = groupChatInfo.getMembers();
                                if (members != null) {
                                    for (GroupMemberBean groupMemberBean : members) {
                                        String userPhone = groupMemberBean.getUserPhone();
                                        if (!TextUtils.isEmpty(userPhone)) {
                                            groupMemberBean.setUserPhone(AESUtils.decrypt(userPhone));
                                        }
                                    }
                                }
                            }
                        }
                        // A failed response is turned into an error by check. A null here becomes an
                        // error in the stream, since RxJava 2 does not allow null values.
                        groupChatInfoBaseObjectResponse.check(groupChatInfoBaseObjectResponse);
                        return groupChatInfoBaseObjectResponse.getData();
                    }
                }).doOnNext(new Consumer<GroupChatInfo>() {
                    @Override
                    public void accept(GroupChatInfo groupChatInfo) throws Exception {
                        String groupName = groupChatInfo.getGroupName();
                        if (onChatTitleChangedListener != null) {
                            onChatTitleChangedListener.onChatTitleChanged(groupName);
                        }
                        checkIsInThisGroup(groupChatInfo);
                        AtManager.updateGroupChatInfo(groupChatInfo);
                    }
                });
    }

    @Override
    public void getGroupInfoDisposable(String groupId) {
        getGroupInfo(groupId).compose(applySchedulers()).subscribe(new OnChatSubscriber<GroupChatInfo>(mCompositeDispose) {
            @Override
            public void onSuccess(GroupChatInfo groupChatInfo) {
                // getActualView can return null once the view is gone, so every callback checks
                // before touching it.
                GroupChatContract.IView iView = getActualView();
                if (iView != null) {
                    iView.onGetGroupInfoSuccess(groupChatInfo);
                }
            }

            @Override
            public void onError(int errCode, String message) {
                GroupChatContract.IView iView = getActualView();
                if (iView != null) {
                    iView.onGetGroupInfoFail(errCode, message);
                }
            }
        });
    }

    @Override
    public void callPhone(final String orderDisplayId, String groupId) {
        // When the subject presenter reports the order is not in progress, the view gets failure
        // code 405 and no request is made.
        boolean isProcessOrder = publishSubjectPresenter.isProcessOrder();
        if (!isProcessOrder) {
            GroupChatContract.IView iView = getActualView();
            if (iView != null) {
                iView.onGetPrivacyNumberFail(405, "当前订单已结束");
                return;
            }
        }
        // The proxy wraps the group info stream and may return null, in which case callPhone does
        // nothing further.
        Observable<GroupChatInfo> groupChatInfoObservable = ImGroupRequestProxy.getInstance().chooseToCallAndCallPhone(getGroupInfo(mGroupId));
        if (groupChatInfoObservable != null) {
            Observable<SecurityPhoneWrap> pairObservable = groupChatInfoObservable.
                    map(new Function<GroupChatInfo, Pair<GroupMemberBean, List<GroupMemberBean>>>() {
                @Override
                public Pair<GroupMemberBean, List<GroupMemberBean>> apply(GroupChatInfo groupChatInfo) throws Exception {
                    // Works on a copy so that removing self in getToCallList leaves the info's own
                    // member list, which AtManager was given, untouched.
                    List<GroupMemberBean> members = groupChatInfo.getMembers();
                    List<GroupMemberBean> memberList = new ArrayList<>(members);
                    AccountInfo accountInfo = AccountInfoStore.getInstance().getMyAccountInfo();
                    GroupMemberBean selfGroupMemberBean = getSelfGroupMemberBean(members, accountInfo);
                    // Without a matching self member the chain ends in an error, which reaches
                    // onError and the view's failure callback.
                    if (selfGroupMemberBean == null) {
                        throw ImException.getImNPE("群成员没有自己");
                    }
                    List<GroupMemberBean> toCallList = getToCallList(selfGroupMemberBean, memberList);
                    return new Pair<>(selfGroupMemberBean, toCallList);
                }
            }).flatMap(new Function<Pair<GroupMemberBean, List<GroupMemberBean>>, ObservableSource<Pair<GroupMemberBean, GroupMemberBean>>>() {
                @Override
                public ObservableSource<Pair<GroupMemberBean, GroupMemberBean>> apply(Pair<GroupMemberBean, List<GroupMemberBean>> memberInfoPair) throws Exception {
                    return getToCallListObservable(memberInfoPair);
                }
            }).flatMap(new Function<Pair<GroupMemberBean, GroupMemberBean>, ObservableSource<SecurityPhoneWrap>>() {
                @Override
                public ObservableSource<SecurityPhoneWrap> apply(Pair<GroupMemberBean, GroupMemberBean> memberInfoPair) throws Exception {
                    return getSecurityPhoneWrapObservable(orderDisplayId, memberInfoPair)
                            .compose(applySchedulers());
                }
            });
            pairObservable.subscribe(new OnChatSubscriber<SecurityPhoneWrap>(mCompositeDispose) {
                @Override
                public void onSuccess(SecurityPhoneWrap securityPhoneWrap) {
                    GroupChatContract.IView view = getActualView();
                    if (view != null) {
                        // Every resulting number is checked here, including one returned by the
                        // server; a number failing RegexUtils.isMobileSimple is reported as
                        // failure 405 instead of success.
                        if (!RegexUtils.isMobileSimple(securityPhoneWrap.getToCallPhone())) {
                            view.onGetPrivacyNumberFail(405, "电话号码格式错误");
                            return;
                        }
                        view.onGetPrivacyNumberSuccess(securityPhoneWrap);
                    }

                }

                @Override
                public void onError(int errCode, String message) {
                    GroupChatContract.IView view = getActualView();
                    if (view != null) {
                        view.onGetPrivacyNumberFail(errCode, message);
                    }
                }
            });
        }
    }

    /**
     * The current user is the first member whose user id equals the account id and whose decrypted
     * phone equals the account phone; both must match. An empty list or no account info yields
     * null.
     */
    private GroupMemberBean getSelfGroupMemberBean(List<GroupMemberBean> members, AccountInfo
            accountInfo
    ) {
        if (ObjectUtils.isEmpty(members) || accountInfo == null) {
            return null;
        }
        for (GroupMemberBean memberInfo : members) {
            if (Objects.equals(memberInfo.getUserId(), accountInfo.getAccountId()) && Objects.equals(memberInfo.getUserPhone(), accountInfo.getPhone())) {
                return memberInfo;
            }
        }
        return null;
    }

    /**
     * Two branches decide how to reach the chosen member. If the callee's first role is driver,
     * the server is asked for a privacy number using the order display id, biz type, own phone and
     * callee phone. Otherwise the callee's own phone is used after checking it is present and well
     * formed.
     */
    private Observable<SecurityPhoneWrap> getSecurityPhoneWrapObservable(String orderDisplayId, Pair<GroupMemberBean, GroupMemberBean> memberInfoPair) {
        GroupMemberBean selfGroupMemberBean = memberInfoPair.first;
        GroupMemberBean toCallMemberBean = memberInfoPair.second;
        if (toCallMemberBean.isFirstRoleIsDriver()) {
            SecreatPhoneRequest phoneRequest = SecreatPhoneRequest.create(orderDisplayId, UserInfoManager.getBizType(), UserInfoManager.getPhone(), toCallMemberBean.getUserPhone());
            return commonChatModel.getPrivacyNumberInfoByOrderId(phoneRequest).map(new Function<BaseObjectResponse<String>, SecurityPhoneWrap>() {
                @Override
                public SecurityPhoneWrap apply(BaseObjectResponse<String> securityPhoneResponseBaseObjectResponse) throws Exception {
                    // check turns a failed response into an error, so no wrap is built from a
                    // failed lookup.
                    securityPhoneResponseBaseObjectResponse.check(securityPhoneResponseBaseObjectResponse);
                    SecurityPhoneWrap securityPhoneWrap = new SecurityPhoneWrap(UserInfoManager.getPhone(), securityPhoneResponseBaseObjectResponse.getData());
                    return securityPhoneWrap;
                }
            });
        }
        // Example: an empty phone gives an error stream with the empty-phone message, and a
        // malformed one gives the format message; both reach callPhone's onError.
        String userPhone = toCallMemberBean.getUserPhone();
        if (TextUtils.isEmpty(userPhone)) {
            return Observable.error(ImException.getImNPE("被呼叫人手机号为空"));
        }
        if (!RegexUtils.isMobileSimple(userPhone)) {
            return Observable.error(ImException.getImNPE("被呼叫人手机号格式不正确"));
        }
        // Pairs the caller's own group phone with the callee's phone; only this branch sets call
        // way 1, and the privacy branch leaves it at its default.
        SecurityPhoneWrap securityPhoneWrap = new SecurityPhoneWrap(selfGroupMemberBean.getUserPhone(), userPhone);
        securityPhoneWrap.setCallPhoneWay(1);
        return Observable.just(securityPhoneWrap);
    }

    /**
     * Subscribes on the main thread because it builds and shows a dialog there, turning the user's
     * choice into emissions on the emitter.
     */
    private ObservableSource<Pair<GroupMemberBean, GroupMemberBean>> getToCallListObservable(final Pair<GroupMemberBean, List<GroupMemberBean>>
                                                                                                     memberInfoPair
    ) {
        return Observable.create(new ObservableOnSubscribe<Pair<GroupMemberBean, GroupMemberBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<Pair<GroupMemberBean, GroupMemberBean>> emitter) throws Exception {
                LogUtils.i("bin", "callPhone getToCallListObservable thread name=" + Thread.currentThread().getName());
                GroupChatContract.IView iView = getActualView();
                // With no view the stream completes empty, so callPhone finishes without calling
                // either view callback.
                if (iView == null) {
                    emitter.onComplete();
                    return;
                }
                // The dialog cannot be dismissed by back or an outside touch, so the user ends it
                // through a selection or cancel.
                ChooseMemberToCallBottomDialog addGroupMemberDialog = new ChooseMemberToCallBottomDialog(getActualView().getFragmentActivity(), memberInfoPair.second);
                addGroupMemberDialog.setCancelable(false);
                addGroupMemberDialog.setCanceledOnTouchOutside(false);
                addGroupMemberDialog.addGroupMemberListener(new ChooseMemberToCallBottomDialog.IAddGroupMemberListener() {
                    @Override
                    public void addMember(List<GroupMemberBean> members) {
                        LogUtils.i("bin", "callPhone addMember thread name=" + Thread.currentThread().getName());
                        // Exactly one member must be chosen; zero or several gives an error. The
                        // onComplete after onError is ignored, since an RxJava emitter accepts
                        // only one terminal event.
                        if (ObjectUtils.isEmpty(members) || members.size() != 1) {
                            emitter.onError(ImException.getImIllegalException("请选择联系人"));
                            emitter.onComplete();
                        } else {
                            Pair<GroupMemberBean, GroupMemberBean> toCallMemberInfoPair = new Pair<>(memberInfoPair.first, members.get(0));
                            // No onComplete follows, so the stream stays open after a pick until
                            // cancel or an error ends it.
                            emitter.onNext(toCallMemberInfoPair);
                        }
                    }

                    @Override
                    public void cancel() {
                        // Cancel completes without emitting, so no lookup runs and the view gets
                        // no callback.
                        emitter.onComplete();
                    }
                });
                addGroupMemberDialog.show();
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Removes self from the copy by equals; a null self or an empty list gives an immutable empty
     * list instead.
     */
    private List<GroupMemberBean> getToCallList(GroupMemberBean selfMemberBean, List<GroupMemberBean> memberInfoList) {
        if (selfMemberBean == null || ObjectUtils.isEmpty(memberInfoList)) {
            return Collections.emptyList();
        }
        memberInfoList.remove(selfMemberBean);
        return memberInfoList;
    }

    /**
     * Recomputes inThisGroup by resetting it to false and setting it true when any member's IM id
     * equals the account's. It then publishes the switch value and refreshes the hint in that
     * order, so both read the updated flag.
     */
    private void checkIsInThisGroup(GroupChatInfo groupChatInfo) {
        chatDataSource.setInThisGroup(false);
        if (groupChatInfo == null) {
            chatDataSource.setInThisGroup(false);
        }
        List<GroupMemberBean> members = groupChatInfo.getMembers();
        if (ObjectUtils.isEmpty(members)) {
            chatDataSource.setInThisGroup(false);
        }
        AccountInfo accountInfo = AccountInfoStore.getInstance().getMyAccountInfo();
        if (accountInfo != null && members != null) {
            for (GroupMemberBean member : members) {
                // Compares IM ids rather than the user id and phone pair used by
                // getSelfGroupMemberBean.
                if (member != null && accountInfo.getImId().equals(member.getImId())) {
                    chatDataSource.setInThisGroup(true);
                    break;
                }
            }
        }
        changeGroupSwitchValue();
        publishSubjectPresenter.changeEtHint();
    }

    @Override
    public void onDestroy() {
        dispose();
        GroupHandlerHolder.getInstance().removeGroupNotifyHandler(this);
    }

    @Override
    public void notifyMembersChange(String groupId, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {

    }

    @Override
    public void onGroupForceExit() {
        chatDataSource.setGroupExist(false);
        publishSubjectPresenter.changeEtHint();
        changeGroupSwitchValue();

    }

    @Override
    public void onKickedFromGroup(String groupInfo) {
        chatDataSource.setInThisGroup(false);
        publishSubjectPresenter.changeEtHint();
        changeGroupSwitchValue();
        checkIsGroupExit(groupInfo);
    }

    @Override
    public void checkIsGroupExit(String groupId) {
        ImChatUtil.checkIsGroupExit(groupId)
                .compose(applySchedulers())
                .subscribe(new OnChatSubscriber<Boolean>(mCompositeDispose) {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        chatDataSource.setGroupExist(true);
                        changeGroupSwitchValue();
                        publishSubjectPresenter.changeEtHint();
                    }

                    @Override
                    public void onError(int code, String message) {
                        chatDataSource.setGroupExist(false);
                        changeGroupSwitchValue();
                        HllChatLogUtil.printLog("checkIsGroupExit error " + mGroupId + " " + message + "errCode " + code);
                        publishSubjectPresenter.changeEtHint();
                    }
                });
    }


    /**
     * 当前群是否可以群发单和发单
     */
    private void changeGroupSwitchValue() {
        // Example: a group that exists but does not include the user publishes false; only both
        // flags true publishes true.
        publishSubjectPresenter.getGroupChatSwitchPublishSubject().onNext(chatDataSource.isGroupExist() && chatDataSource.isInThisGroup());
    }

    @Override
    public void onApplied(int applyType) {

    }

    @Override
    public void onGroupNameChanged(String name) {
        LogUtils.i("bin", "onGroupNameChanged name=" + name);
    }

    @Override
    public void onCurrentGroupInfoChanged(List<V2TIMGroupChangeInfo> v2TIMGroupChangeInfoList) {
        getGroupInfoDisposableQuiet();
    }

    private void getGroupInfoDisposableQuiet() {
        // Unlike getGroupInfoDisposable, this adds no applySchedulers and calls no view callback;
        // only getGroupInfo's side effects act on the result.
        getGroupInfo(mGroupId).subscribe(new OnChatEmptySubscriber(mCompositeDispose));
    }

    @Override
    public void notifyJoinGroup(String groupId) {
        // Membership is set true at once, and existence is then confirmed by the server check.
        chatDataSource.setInThisGroup(true);
        publishSubjectPresenter.changeEtHint();
        changeGroupSwitchValue();
        checkIsGroupExit(groupId);
    }

    @Override
    public void receiveMessage(MessageInfo messageInfo) {
        // postValue is used so this can be called from any thread; LiveData delivers the message
        // on the main thread.
        publishSubjectPresenter.getReceiveMessageLiveData().postValue(messageInfo);
    }

    @Override
    public Observable<RiskManagementConfig> getRiskManagementConfig() {
        return commonChatPresenter.getRiskManagementConfig();
    }

    @Override
    public void getPhoneNumberHighLightSwitchConfig() {
        commonChatPresenter.getPhoneNumberHighLightSwitchConfig();
    }

    @Override
    public void getGroupChatSwitchConfig(String orderId) {
        // With an empty order id no request is sent and the subject keeps its last value.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        SwitchStatusByTypeRequest switchStatusByTypeRequest = new SwitchStatusByTypeRequest();
        switchStatusByTypeRequest.setBizType(UserInfoManager.getBizType());
        // Asks for switch type 8 for the current user and biz type, with the order id passed in
        // the param map.
        switchStatusByTypeRequest.setSwitchType(8);
        switchStatusByTypeRequest.setUserId(UserInfoManager.getAccountId());
        HashMap<Object, Object> param = new HashMap<>();
        param.put("orderId", orderId);
        switchStatusByTypeRequest.setParam(param);
        commonChatModel.getSwitchConfig(switchStatusByTypeRequest)
                .compose(applySchedulers())
                .subscribe(new OnChatResponseSubscriber<SwitchResponse>(mCompositeDispose) {
                    @Override
                    public void onSuccess(SwitchResponse switchResponse) {
                        // Only success publishes a status to the subject; errors are ignored, so
                        // subscribers keep the previous value.
                        publishSubjectPresenter.getSwitchCanStartGroupChatPublishSubject().onNext(switchResponse.getStatus());
                    }

                    @Override
                    public void onError(int errCode, String message) {

                    }
                });

    }

    @Override
    public Observable<OrderDetail> getOrderDetailObservable(String orderDisplayId, String toPhone, final String orderId) {
        // Starting from just(true) defers the account check and request building to subscription
        // time; with no stored account info the stream errors before any request.
        return Observable.just(true)
                .map(new Function<Boolean, GroupOrderDetailRequest>() {
                    @Override
                    public GroupOrderDetailRequest apply(Boolean aBoolean) throws Exception {
                        AccountInfo myAccountInfo = AccountInfoStore.getInstance().getMyAccountInfo();
                        if (myAccountInfo == null) {
                            throw ImException.getImNPE("myAccountInfo is not exist");
                        }
                        GroupOrderDetailRequest groupOrderDetailRequest = new GroupOrderDetailRequest();
                        groupOrderDetailRequest.setBizType(UserInfoManager.getBizType());
                        groupOrderDetailRequest.setGroupId(mGroupId);
                        groupOrderDetailRequest.setUserId(UserInfoManager.getAccountId());
                        groupOrderDetailRequest.setOrderId(orderId);
                        return groupOrderDetailRequest;
                    }

                })
                .flatMap(new Function<GroupOrderDetailRequest, ObservableSource<OrderDetail>>() {
                    @Override
                    public ObservableSource<OrderDetail> apply(final GroupOrderDetailRequest groupOrderDetailRequest) throws Exception {
                        return ImGroupRequestProxy
                                .getInstance()
                                .queryOrderInfoByGroupId(groupOrderDetailRequest)
                                .map(new Function<BaseObjectResponse<OrderDetail>, OrderDetail>() {
                                    @Override
                                    public OrderDetail apply(BaseObjectResponse<OrderDetail> orderDetailBaseObjectResponse) throws Exception {

                                        // Maps the response to a detail. Success with data
                                        // decrypts member phones and returns it. Success without
                                        // data gives NO_ORDER. ret 11055 gives FINISHED_ORDER and
                                        // ret 11002 gives NO_ORDER. Any other case goes through
                                        // check, returning FINISHED_ORDER only if check does not
                                        // throw.
                                        if (orderDetailBaseObjectResponse.isSuccess()) {
                                            OrderDetail orderDetail = orderDetailBaseObjectResponse.getData();
                                            if (orderDetail != null) {
                                                List<MemberInfo> memberInfoList = orderDetail.getMemberList();
                                                if (memberInfoList != null) {
                                                    for (MemberInfo memberInfo : memberInfoList) {
                                                        String phone = memberInfo.getUserPhone();
                                                        if (!TextUtils.isEmpty(phone)) {
                                                            memberInfo.setUserPhone(AESUtils.decrypt(phone));
                                                        }
                                                    }
                                                }
                                                return orderDetail;
                                            } else {
                                                return OrderDetail.NO_ORDER;
                                            }
                                        } else if ("11055".equals(orderDetailBaseObjectResponse.getRet())) {
                                            return OrderDetail.FINISHED_ORDER;
                                        } else if ("11002".equals(orderDetailBaseObjectResponse.getRet())) {
                                            return OrderDetail.NO_ORDER;
                                        }
                                        orderDetailBaseObjectResponse.check(orderDetailBaseObjectResponse);
                                        return OrderDetail.FINISHED_ORDER;
                                    }
                                });
                    }
                });
    }

    @Override
    public String getGroupName(SimpleOrderInfo simpleOrderInfo) {
        if (simpleOrderInfo == null) {
            return "订单尾号";
        }
        String orderUuid = simpleOrderInfo.getOrderUuid();
        if (!TextUtils.isEmpty(orderUuid)) {
            int length = orderUuid.length();
            if (length <= 6) {
                return "订单尾号" + orderUuid;
            } else {
                return "订单尾号" + orderUuid.substring(length - 6);
            }
        }
        return "订单尾号";
    }

    @Override
    public void createGroupChat(final SimpleOrderInfo simpleOrderInfo, final String toAccountId) {
        if (simpleOrderInfo == null || TextUtils.isEmpty(simpleOrderInfo.getOrderUuid()) || TextUtils.isEmpty(simpleOrderInfo.getOrderDisplayId())) {
            GroupChatContract.IView view = getActualView();
            if (view != null) {
                view.onCreateGroupChatFail(405, "参数异常");
            }
            return;
        }
        HllChatLogUtil.printLog("im createGroupChat orderId: " + simpleOrderInfo.getOrderUuid());
        checkIsOrderEnd(simpleOrderInfo.getOrderUuid())
                .flatMap(new Function<Boolean, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Boolean aBoolean) throws Exception {
                        return queryGroupIdByOrderId(simpleOrderInfo.getOrderUuid())
                                .flatMap(new Function<String, ObservableSource<String>>() {
                                    @Override
                                    public ObservableSource<String> apply(String groupId) throws Exception {
                                        // The sentinel comes from queryGroupIdByOrderId; any other
                                        // value is an existing group id returned as is.
                                        if ("CREATE_GROUP_SINGLE_ID".equals(groupId)) {
                                            return realCrateGroupChat(simpleOrderInfo, toAccountId);
                                        } else {
                                            return Observable.just(groupId);
                                        }
                                    }
                                });
                    }
                }).compose(applySchedulers())
                .subscribe(new OnChatSubscriber<String>(mCompositeDispose) {
                    @Override
                    public void onSuccess(String groupId) {
                        GroupChatContract.IView view = getActualView();
                        if (view != null) {
                            view.onCreateGroupChatSuccess(groupId);
                        }
                    }

                    @Override
                    public void onError(int errCode, String message) {
                        GroupChatContract.IView view = getActualView();
                        if (view != null) {
                            view.onCreateGroupChatFail(errCode, message);
                        }
                    }
                });
    }

    /**
     * Fetches the order's members, shows AddGroupMemberDialog on the main thread, builds a create
     * request from the picks, commits it, and stores the new group id in chatDataSource.
     */
    private ObservableSource<String> realCrateGroupChat(final SimpleOrderInfo simpleOrderInfo, final String toAccountId) {
        return getMembersByOrder(simpleOrderInfo).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<List<GroupMemberBean>, ObservableSource<CreateGroupChatRequest>>() {
                    @Override
                    public ObservableSource<CreateGroupChatRequest> apply(final List<GroupMemberBean> memberInfoList) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<CreateGroupChatRequest>() {
                            @Override
                            public void subscribe(final ObservableEmitter<CreateGroupChatRequest> emitter) throws Exception {
                                final GroupChatContract.IView view = getActualView();
                                if (view == null) {
                                    return;
                                }
                                // Passes true as the dialog's third argument along with the
                                // fetched member list.
                                AddGroupMemberDialog addGroupMemberDialog = new AddGroupMemberDialog(getActualView().getFragmentActivity(), memberInfoList, true);
                                addGroupMemberDialog.addGroupMemberListener(new AddGroupMemberDialog.IAddGroupMemberListener() {
                                    @Override
                                    public void addMember(List<GroupMemberBean> members) {
                                        // Loading shows only when more than two members are
                                        // picked; a smaller or null pick returns without emitting,
                                        // so the stream waits for another pick or onClose.
                                        if (members != null && members.size() > 2) {
                                            view.showCreateGroupChatLoading();
                                        } else {
                                            return;
                                        }
                                        if (ObjectUtils.isEmpty(members) || members.size() < 3) {
                                            emitter.onError(ImException.getImIllegalException("群成员个数小于3"));
                                            emitter.onComplete();
                                            return;
                                        }
                                        List<SimpleMemberInfo> simpleMemberInfoList = new ArrayList<>(members.size());
                                        for (GroupMemberBean groupMemberBean : members) {
                                            // Only members whose isGroupVersion is true go into
                                            // the request, and only their role is copied. Example:
                                            // four picks with two group-version members gives the
                                            // fewer-than-three error.
                                            if (groupMemberBean.isGroupVersion()) {
                                                SimpleMemberInfo memberInfo = new SimpleMemberInfo();
                                                memberInfo.setUserRole(groupMemberBean.getUserRole());
                                                simpleMemberInfoList.add(memberInfo);
                                            }
                                        }
                                        if (ObjectUtils.isEmpty(simpleMemberInfoList) || simpleMemberInfoList.size() < 3) {
                                            emitter.onError(ImException.getImIllegalException("群成员个数小于3"));
                                            emitter.onComplete();
                                            return;
                                        }
                                        // The request carries the user, biz type, order ids, the
                                        // getGroupName result, and the target account with its biz
                                        // type from chatDataSource.
                                        CreateGroupChatRequest groupChatRequest = new CreateGroupChatRequest();
                                        groupChatRequest.setUserId(UserInfoManager.getAccountId());
                                        groupChatRequest.setMemberList(simpleMemberInfoList);
                                        groupChatRequest.setBizType(UserInfoManager.getBizType());
                                        groupChatRequest.setOrderDisplayId(simpleOrderInfo.getOrderDisplayId());
                                        groupChatRequest.setOrderId(simpleOrderInfo.getOrderUuid());
                                        groupChatRequest.setGroupName(getGroupName(simpleOrderInfo));
                                        groupChatRequest.setTargetId(toAccountId);
                                        groupChatRequest.setTargetType(chatDataSource.getToBizType());
                                        emitter.onNext(groupChatRequest);
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onClose() {
                                        // Closing the dialog completes without a request, so
                                        // createGroupChat reports neither success nor failure.
                                        emitter.onComplete();
                                    }
                                });
                                addGroupMemberDialog.show();
                            }
                        }).subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .flatMap(new Function<CreateGroupChatRequest, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(CreateGroupChatRequest groupChatRequest) throws Exception {
                        return commitCreateGroupChat(groupChatRequest);
                    }
                }).doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String groupId) throws Exception {
                        // Saves the new id in the shared data source so later calls that read it
                        // see the created group.
                        chatDataSource.setGroupChatId(groupId);
                    }
                });
    }

    public Observable<String> commitCreateGroupChat(CreateGroupChatRequest groupChatRequest) {
        // check turns a failed create into an error; on success the group id is taken from the
        // response data. The request runs on io and the result is observed on main.
        return groupChatModel.createGroupChat(groupChatRequest)
                .map(new Function<BaseObjectResponse<GroupIdBean>, String>() {
                    @Override
                    public String apply(BaseObjectResponse<GroupIdBean> groupIdBeanBaseObjectResponse) throws Exception {
                        groupIdBeanBaseObjectResponse.check(groupIdBeanBaseObjectResponse);
                        GroupIdBean groupIdBean = groupIdBeanBaseObjectResponse.getData();
                        return groupIdBean.getGroupId();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<List<GroupMemberBean>> getMembersByOrder(final SimpleOrderInfo simpleOrderInfo) {
        // just(true).flatMap delays building the request until subscription; pageSrc 0 is later
        // handed to MemberInfos.check.
        return Observable.just(true)
                .flatMap(new Function<Boolean, ObservableSource<List<GroupMemberBean>>>() {
                    @Override
                    public ObservableSource<List<GroupMemberBean>> apply(Boolean aBoolean) throws Exception {
                        MemberInfosByOrderIdRequest addOrderGroupMemberRequest = new MemberInfosByOrderIdRequest();
                        addOrderGroupMemberRequest.setUserPhone(UserInfoManager.getPhone());
                        addOrderGroupMemberRequest.setBizType(UserInfoManager.getBizType());
                        addOrderGroupMemberRequest.setOrderId(simpleOrderInfo.getOrderUuid());
                        addOrderGroupMemberRequest.setOrderDisplayId(simpleOrderInfo.getOrderDisplayId());
                        addOrderGroupMemberRequest.setPageSrc(0);
                        return getMembersByOrderId(addOrderGroupMemberRequest);
                    }
                });
    }

    private Observable<List<GroupMemberBean>> getMembersByOrderId(
            final MemberInfosByOrderIdRequest memberInfosByOrderIdRequest) {
        return Observable.just(true)
                .flatMap(new Function<Boolean, ObservableSource<List<GroupMemberBean>>>() {
                    @Override
                    public ObservableSource<List<GroupMemberBean>> apply(Boolean aBoolean) throws Exception {
                        return Observable.just(memberInfosByOrderIdRequest).flatMap(new Function<MemberInfosByOrderIdRequest, ObservableSource<List<GroupMemberBean>>>() {
                            @Override
                            public ObservableSource<List<GroupMemberBean>> apply(final MemberInfosByOrderIdRequest memberInfosByOrderIdRequest) throws Exception {
                                return RetrofitUtils.getInstance().getGroupChatService()
                                        .getMemberInfoList(memberInfosByOrderIdRequest)
                                        .map(new Function<BaseObjectResponse<MemberInfos>, BaseObjectResponse<MemberInfos>>() {
                                            @Override
                                            public BaseObjectResponse<MemberInfos> apply(BaseObjectResponse<MemberInfos> memberInfosBaseObjectResponse) throws Exception {
                                                // On success, member phones are decrypted in place
                                                // before the later check runs; empty phones are
                                                // skipped.
                                                if (memberInfosBaseObjectResponse.isSuccess()) {
                                                    MemberInfos memberInfos = memberInfosBaseObjectResponse.getData();
                                                    if (memberInfos != null) {
                                                        List<GroupMemberBean> memberInfoList = memberInfos.getMemberInfos();
                                                        if (memberInfoList != null) {
                                                            for (GroupMemberBean memberInfo : memberInfoList) {
                                                                String phone = memberInfo.getUserPhone();
                                                                if (!TextUtils.isEmpty(phone)) {
                                                                    memberInfo.setUserPhone(AESUtils.decrypt(phone));
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                return memberInfosBaseObjectResponse;
                                            }
                                        })
                                        .subscribeOn(Schedulers.io())
                                        .map(new Function<BaseObjectResponse<MemberInfos>, List<GroupMemberBean>>() {
                                            @Override
                                            public List<GroupMemberBean> apply(BaseObjectResponse<MemberInfos> memberInfosBaseObjectResponse) throws Exception {
                                                // Uses the two-argument check, then lets MemberInfos
                                                // validate itself against the request's pageSrc; a
                                                // null member list becomes an empty list.
                                                memberInfosBaseObjectResponse.check(memberInfosBaseObjectResponse, false);
                                                MemberInfos memberInfos = memberInfosBaseObjectResponse.getData();
                                                memberInfos.check(memberInfosByOrderIdRequest.getPageSrc(), memberInfosBaseObjectResponse);
                                                List<GroupMemberBean> memberInfoList = memberInfos.getMemberInfos();
                                                if (memberInfoList == null) {
                                                    memberInfoList = Collections.emptyList();
                                                }
                                                return memberInfoList;
                                            }
                                        });
                            }
                        });
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<Boolean> checkIsOrderEnd(String orderId) {
        return commonChatPresenter.checkIsOrderEnd(orderId);
    }

    @Override
    public void addCommonLanguage(int commonLanguageType, List<CommonWord> commonWords, boolean showDialog) {
        commonChatPresenter.addCommonLanguage(commonLanguageType, commonWords, showDialog);
    }

    @Override
    public void deleteCommonLanguage(List<CommonWord> commonWords) {
        commonChatPresenter.deleteCommonLanguage(commonWords);
    }

    @Override
    public void getCommonLanguage(int commonLanguageType, boolean showDialog) {
        commonChatPresenter.getCommonLanguage(commonLanguageType, showDialog);
    }

    @Override
    public Observable<String> queryGroupIdByOrderId(String orderId) {
        // An empty order id errors at once with the order-ended message, and no request is sent.
        if (TextUtils.isEmpty(orderId)) {
            return Observable.error(ImException.getImIllegalException("当前订单已结束"));
        }
        QueryGroupIdByOrderIdRequest groupIdByOrderIdRequest = new QueryGroupIdByOrderIdRequest();
        groupIdByOrderIdRequest.setOrderId(orderId);
        groupIdByOrderIdRequest.setUserId(UserInfoManager.getAccountId());
        groupIdByOrderIdRequest.setBizType(UserInfoManager.getBizType());
        return groupChatModel.queryGroupIdByOrderId(groupIdByOrderIdRequest)
                .map(new Function<BaseObjectResponse<GroupIdBean>, String>() {
                    @Override
                    public String apply(BaseObjectResponse<GroupIdBean> groupIdBeanBaseObjectResponse) throws Exception {
                        String ret = groupIdBeanBaseObjectResponse.getRet();
                        // these codes mean no group exists yet, so the caller has to create one
                        if ("11070".equals(ret) || "11099".equals(ret)) {
                            return "CREATE_GROUP_SINGLE_ID";
                        }
                        // Any other ret goes through check, and the group id is then read from the
                        // response data.
                        groupIdBeanBaseObjectResponse.check(groupIdBeanBaseObjectResponse);
                        GroupIdBean groupIdBean = groupIdBeanBaseObjectResponse.getData();
                        return groupIdBean.getGroupId();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Called by the first constructor; its body is empty.
     */
    private void testGroupOrderHint() {
    }

}
