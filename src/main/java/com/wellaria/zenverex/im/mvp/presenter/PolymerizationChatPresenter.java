/*
 * Runs one chat screen by combining a shared publish-subject presenter with a one-to-one and a
 * group sub-presenter, and it picks one of the two as the common delegate depending on whether the
 * data source is a group. initData zips the order-detail and risk-config requests. The order
 * stream's side effects store the order, copy it into the order manager singleton and push derived
 * flags into the shared subjects. After that, group info or the order-record switch is fetched.
 * Account and title callbacks are forwarded into LiveData held by the publish-subject presenter,
 * and the many getters just expose that LiveData. init registers this object as the account
 * listener once, and onDestroy tears down the sub-presenters, disposes subscriptions and
 * unregisters.
 */
package com.wellaria.zenverex.im.mvp.presenter;

import android.annotation.SuppressLint;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.wellaria.zenverex.im.HllChatHelper;
import com.wellaria.zenverex.im.IMConstants;
import com.wellaria.zenverex.im.OnGetAccountInfoListener;
import com.wellaria.zenverex.im.UserInfoManager;
import com.wellaria.zenverex.im.base.mvp.BasePresenter;
import com.wellaria.zenverex.im.base.mvp.OnChatEmptySubscriber;
import com.wellaria.zenverex.im.base.mvp.OnChatSubscriber;
import com.wellaria.zenverex.im.bean.GroupInfoActivityData;
import com.wellaria.zenverex.im.bean.SimpleOrderInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.CommonWord;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupChatInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.bean.remotebean.response.RiskManagementConfig;
import com.wellaria.zenverex.im.model.OnChatTitleChangedListener;
import com.wellaria.zenverex.im.mvp.C2cChatContract;
import com.wellaria.zenverex.im.mvp.CommonChatContract;
import com.wellaria.zenverex.im.mvp.GroupChatContract;
import com.wellaria.zenverex.im.mvp.PolymerizationChatContract;
import com.wellaria.zenverex.im.mvp.PublishSubjectContract;
import com.wellaria.zenverex.im.mvp.model.ChatDataSource;
import com.wellaria.zenverex.im.net.AccountInfoStore;
import com.wellaria.zenverex.im.net.ImException;
import com.wellaria.zenverex.im.observer.IMBuriedPointObservable;
import com.wellaria.zenverex.im.order.ImOrderManagerImpl;
import com.wellaria.zenverex.im.order.utils.OrderUtils;
import com.wellaria.zenverex.im.tuikit.base.IMlBack;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.utilcode.util.ObjectUtils;
import com.wellaria.zenverex.im.utils.HllChatLogUtil;
import com.wellaria.zenverex.im.utils.VersionHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Implements the account-info and title callbacks so that the account store and the
 * sub-presenters, which are handed `this`, report back into one place.
 */
public class PolymerizationChatPresenter extends BasePresenter<PolymerizationChatContract.IView> implements
        OnGetAccountInfoListener, OnChatTitleChangedListener,
        PolymerizationChatContract.IPresenter {

    public static final String TAG = "PolymerizationChatPresenter";

    /**
     * Starts as NO_ORDER and is replaced each time the order-detail stream emits, so until then
     * the getters and buried points read NO_ORDER's fields.
     */
    private OrderDetail mOrderDetail = OrderDetail.NO_ORDER;
    /**
     * Set only by onGetToChatAccountInfo, so it stays null until the account store reports the
     * other party.
     */
    private AccountInfo toChatAccountInfo;
    /**
     * Last title posted, compared in onChatTitleChanged so a repeated title is not posted again.
     */
    private String mChatTitle;
    /**
     * Guards init so the listener registration and publishSubjectPresenter.init run a single time.
     */
    private boolean init = false;

    private ChatDataSource chatDataSource;
    private PublishSubjectContract.IPresenter publishSubjectPresenter;
    private C2cChatContract.IPresenter c2cChatPresenter;
    private GroupChatContract.IPresenter groupChatPresenter;
    private CommonChatContract.IPresenter commonChatPresenter;

    public PolymerizationChatPresenter(PolymerizationChatContract.IView view, ChatDataSource chatDataSource) {
        super(view);
        this.chatDataSource = chatDataSource;
        // At construction mOrderDetail is still NO_ORDER; later orders reach this presenter
        // through updateOrderDetail in the order stream.
        publishSubjectPresenter = new PublishSubjectPresenter(chatDataSource, mOrderDetail);
        // Both sub-presenters are built whatever the chat type and share the view, the data source
        // and the same subjects; group-only calls below go straight to groupChatPresenter.
        c2cChatPresenter = new C2cChatPresenter(view, chatDataSource, publishSubjectPresenter, this);
        groupChatPresenter = new GroupChatPresenter(view, chatDataSource, publishSubjectPresenter, this);

        // The delegate is fixed here, so isGroup must already be correct on the data source;
        // requests that differ by chat type go through commonChatPresenter.
        if (chatDataSource.isGroup()) {
            commonChatPresenter = groupChatPresenter;
        } else {
            commonChatPresenter = c2cChatPresenter;
        }
    }

    @Override
    public boolean canSendLocation() {
        // Groups may always send location; a one-to-one chat is blocked only when the other side
        // is on a low version and isLaApp is true, e.g. non-group, low version, isLaApp false
        // gives true.
        return chatDataSource.isGroup() || !(VersionHelper.toChatIsLowVersion() && AccountInfoStore.getInstance().isLaApp());
    }

    @Override
    public void onGetMyAccountInfo(AccountInfo accountInfo) {
        // postValue lets the account store call this from any thread; observers get the value on
        // the main thread.
        publishSubjectPresenter.getMyLiveAccountInfo().postValue(accountInfo);
    }

    @Override
    public void onGetToChatAccountInfo(AccountInfo accountInfo) {
        toChatAccountInfo = accountInfo;
        // Kept locally as well because getOrderRecordSwitch and createGroupChat read the other
        // party's account id from it.
        publishSubjectPresenter.getOtherLiveAccountInfo().postValue(accountInfo);
    }

    @Override
    public void onChatTitleChanged(String title) {
        // A title equal to the stored one returns early, so observers see each change once.
        if (ObjectUtils.equals(mChatTitle, title)) {
            return;
        }
        mChatTitle = title;
        // For groups the title also goes into the global IMConstants.currentGroupName, which
        // onDestroy resets to an empty string.
        if (chatDataSource.isGroup()) {
            IMConstants.currentGroupName = title;
        }
        publishSubjectPresenter.getChatTitleLiveData().postValue(mChatTitle);
    }

    @Override
    public void init() {
        if (init) return;
        init = true;
        AccountInfoStore.getInstance().setOnGetAccountInfoListener(this);
        publishSubjectPresenter.init();
    }

    @Override
    public void updateFleetState(boolean isFleet) {
        // The data source is updated first; the subject is notified only if the publish-subject
        // presenter has one.
        chatDataSource.setFleet(isFleet);

        if (publishSubjectPresenter.getIsFleetSubject() != null) {
            publishSubjectPresenter.getIsFleetSubject().onNext(isFleet);
        }
    }

    @Override
    public OrderDetail getOrderDetail() {
        return mOrderDetail;
    }

    @Override
    public void updateOrderDetail() {
        // Refreshes only the order; the value is dropped by OnChatEmptySubscriber, and the useful
        // work is the doOnNext side effects in getOrderDetailObservable.
        getOrderDetailObservable()
                .compose(applySchedulers())
                .subscribe(new OnChatEmptySubscriber(mCompositeDispose));
    }

    @Override
    public void initData() {
        // zip waits for one emission from each request and the combiner discards both, so success
        // means both succeeded and an error in either reaches onError; the order itself is stored
        // by the side effects of getOrderDetailObservable.
        Observable.zip(
                getOrderDetailObservable(),
                getRiskManagementConfig(),
                new BiFunction<OrderDetail, RiskManagementConfig, Boolean>() {
                    @Override
                    public Boolean apply(OrderDetail orderDetail, RiskManagementConfig riskManagementConfig) throws Exception {
                        return true;
                    }
                })
                .compose(applySchedulers())
                .subscribe(new OnChatSubscriber<Boolean>(mCompositeDispose) {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // Group chats fetch group info with the result discarded; one-to-one chats
                        // ask for the order-record switch, which does nothing unless
                        // toChatAccountInfo has arrived.
                        if (chatDataSource.isGroup()) {
                            groupChatPresenter.getGroupInfo(chatDataSource.getGroupChatId())
                                    .subscribe(new OnChatEmptySubscriber(mCompositeDispose));
                        } else {
                            getOrderRecordSwitch();
                        }
                        // The page exposure is sent on both success and failure, with whatever
                        // mOrderDetail holds at that moment.
                        buryToChatPage();
                        PolymerizationChatContract.IView view = getActualView();
                        if (view != null) {
                            view.initOrderInfoRiskConfigSuccess();
                        }
                        // The optional page-load hook in the helper config receives the status of
                        // the order just stored.
                        if (null != HllChatHelper.get().getConfig().getC2CChatPageLoad()) {
                            HllChatHelper.get().getConfig().getC2CChatPageLoad().onFinish(getOrderDetail().getOrderStatus());
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        buryToChatPage();
                        PolymerizationChatContract.IView view = getActualView();
                        if (view != null) {
                            view.initOrderInfoRiskConfigFail(code, desc);
                        }
                    }
                });
        // These run right away, alongside the zip, not after it completes.
        getPhoneNumberHighLightSwitchConfig();
        if (chatDataSource.isGroup()) {
            groupChatPresenter.checkIsGroupExit(chatDataSource.getGroupChatId());
        }

    }

    private void getPhoneNumberHighLightSwitchConfig() {
        commonChatPresenter.getPhoneNumberHighLightSwitchConfig();
    }

    private void getGroupChatSwitchConfig() {
        groupChatPresenter.getGroupChatSwitchConfig(mOrderDetail.getOrderUuid());
    }

    @Override
    public void getOrderRecordSwitch() {
        // If the other party's account has not been reported yet, no request is made.
        if (toChatAccountInfo != null) {
            c2cChatPresenter.getOrderRecordSwitch(toChatAccountInfo.getAccountId());
        }
    }

    //埋点"曝光" type.
    private void buryToChatPage() {
        // Exposure event with fixed button and page ids plus the current order's uuid and type,
        // the type turned into a string by concatenating with "".
        Pair[] pairs = new Pair[]{
                new Pair<>("button_name", "IM页面_曝光"),
                new Pair<>("page_id", "chatpage"),
                new Pair<>("order_uuid", mOrderDetail.getOrderUuid()),
                new Pair<>("order_type", mOrderDetail.getOrderType() + "")
        };
        IMBuriedPointObservable.getInstance().buriedShowPage(pairs);
    }

    @Override
    public void getGroupInfoDisposable() {
        // Group chat id comes from the data source; the work is delegated to the group presenter.
        groupChatPresenter.getGroupInfoDisposable(chatDataSource.getGroupChatId());
    }

    @Override
    public void getToGroupInfoActivityData() {
        // Starting from just(true) and doing the checks inside flatMap makes them run on
        // subscription, so a thrown exception becomes a stream error that reaches the subscriber's
        // onError instead of escaping this method.
        Observable.just(true)
                .flatMap(new Function<Boolean, ObservableSource<GroupInfoActivityData>>() {
                    @Override
                    public ObservableSource<GroupInfoActivityData> apply(Boolean aBoolean) throws Exception {
                        // Checks run in order (membership, then group existence, then order still
                        // in process), and the first one that fails decides the error message.
                        if (!chatDataSource.isInThisGroup()) {
                            throw ImException.getImIllegalException("您已被移出群聊");
                        }
                        if (!chatDataSource.isGroupExist()) {
                            throw ImException.getImIllegalException("该群聊已解散");
                        }
                        if (!publishSubjectPresenter.isProcessOrder()) {
                            throw ImException.getImIllegalException("订单已结束");
                        }
                        // Only after all checks pass is group info requested; it is then combined
                        // with the current user id and biz type and the current order's uuid and
                        // display id.
                        return groupChatPresenter.getGroupInfo(chatDataSource.getGroupChatId())
                                .map(new Function<GroupChatInfo, GroupInfoActivityData>() {
                                    @Override
                                    public GroupInfoActivityData apply(GroupChatInfo groupChatInfo) throws Exception {
                                        GroupInfoActivityData groupInfoActivityData = new GroupInfoActivityData();
                                        groupInfoActivityData.setGroupChatInfo(groupChatInfo);
                                        groupInfoActivityData.setUserID(UserInfoManager.getAccountId());
                                        groupInfoActivityData.setOrderId(mOrderDetail.getOrderUuid());
                                        groupInfoActivityData.setOrderDisPlayId(mOrderDetail.getOrderDisplayId());
                                        groupInfoActivityData.setBizType(UserInfoManager.getBizType());
                                        return groupInfoActivityData;
                                    }
                                });
                    }
                })
                .compose(applySchedulers())
                .subscribe(new OnChatSubscriber<GroupInfoActivityData>(mCompositeDispose) {

                    @Override
                    public void onSuccess(GroupInfoActivityData data) {
                        PolymerizationChatContract.IView view = getActualView();
                        if (view != null) {
                            view.onGetToGroupInfoActivityDataSuccess(data);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        PolymerizationChatContract.IView view = getActualView();
                        if (view != null) {
                            view.onGetToGroupInfoActivityDataFail(code, desc);
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public Observable<OrderDetail> getOrderDetailObservable() {
        // Keyed by the other party's phone, their biz type and the order id; each subscriber
        // (initData, updateOrderDetail) starts its own request and runs these side effects again.
        return commonChatPresenter.getOrderDetailObservable(chatDataSource.getToChatPhone(), chatDataSource.getToBizType(), chatDataSource.getOrderId())
                .doOnNext(new Consumer<OrderDetail>() {
                    @Override
                    public void accept(OrderDetail orderDetail) throws Exception {
                        // Assigned first because updateOrderField and the lines below read
                        // mOrderDetail; the subjects then receive values computed after the
                        // publish-subject presenter has been given the new order.
                        mOrderDetail = orderDetail;
                        // An empty placeholder gets fixed fallback text; this changes the received
                        // object, which is now also mOrderDetail.
                        if (orderDetail.getPlaceholder().isEmpty()) {
                            orderDetail.setPlaceholder("当前会话不能发消息");
                        }
                        // The order's fleet flag overrides any value set earlier through
                        // updateFleetState.
                        chatDataSource.setFleet(mOrderDetail.isFleet());

                        updateOrderField(false);
                        publishSubjectPresenter.updateOrderDetail(mOrderDetail);
                        publishSubjectPresenter.getIsFleetSubject().onNext(chatDataSource.isFleet());
                        publishSubjectPresenter.getCollectDriverSubject().onNext(mOrderDetail.isCollectDriver());
                        publishSubjectPresenter.getChatEnableSubject().onNext(publishSubjectPresenter.isChatEnable());
                        publishSubjectPresenter.getProcessOrderSubject().onNext(publishSubjectPresenter.isProcessOrder());
                        publishSubjectPresenter.getShowOrderInfoSubject().onNext(publishSubjectPresenter.isShowOrderInfo());
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the order manager singleton is cleared so it holds no earlier
                        // order, while mOrderDetail keeps its previous value.
                        updateOrderField(true);
                    }
                });
    }

    /**
     * false copies uuid, status, type and the role derived by OrderUtils into the singleton; true
     * clears it.
     */
    private void updateOrderField(boolean isClear) {
        if (!isClear) {
            ImOrderManagerImpl.getInstance().setOrderId(mOrderDetail.getOrderUuid());
            ImOrderManagerImpl.getInstance().setOrderStatus(mOrderDetail.getOrderStatus());
            ImOrderManagerImpl.getInstance().setOrderType(mOrderDetail.getOrderType());
            ImOrderManagerImpl.getInstance().setUserRole(OrderUtils.getRole(mOrderDetail));
        } else {
            ImOrderManagerImpl.getInstance().clear();
        }
    }

    @Override
    public void createGroupChat(SimpleOrderInfo simpleOrderInfo) {

        // A null argument means the current order is used; a caller-supplied object is passed on
        // unchanged.
        if (simpleOrderInfo == null) {
            simpleOrderInfo = new SimpleOrderInfo();
            simpleOrderInfo.setOrderUuid(mOrderDetail.getOrderUuid());
            simpleOrderInfo.setOrderDisplayId(mOrderDetail.getOrderDisplayId());
        }
        // The other party's account id is read from toChatAccountInfo, so this must only be called
        // after the account store has reported it.
        groupChatPresenter.createGroupChat(simpleOrderInfo, toChatAccountInfo.getAccountId());
    }

    @Override
    public void addCommonLanguage(List<CommonWord> commonList) {
        // Role is derived from the current order, so calling this before the order loads uses
        // NO_ORDER.
        int role = OrderUtils.getRole(mOrderDetail);
        commonChatPresenter.addCommonLanguage(role, commonList, chatDataSource.isFleet());
    }

    @Override
    public void deleteCommonLanguage(List<CommonWord> commonList) {
        commonChatPresenter.deleteCommonLanguage(commonList);
    }

    @Override
    public void getCommonLanguage(IMlBack<List<CommonWord>> imlBack) {
        int role = OrderUtils.getRole(mOrderDetail);
        commonChatPresenter.getCommonLanguage(role, chatDataSource.isFleet());
    }

    @Override
    public void callPhone() {
        // The log uses the order uuid, while the call itself is made with the display id and the
        // other party's phone.
        HllChatLogUtil.printLog("im chooseToCallAndCallPhone orderId: " + mOrderDetail.getOrderUuid());
        commonChatPresenter.callPhone(mOrderDetail.getOrderDisplayId(), chatDataSource.getToChatPhone());
    }

    @Override
    public Observable<RiskManagementConfig> getRiskManagementConfig() {
        // Also used as the second source of the zip in initData.
        return commonChatPresenter.getRiskManagementConfig();
    }

    @Override
    public MutableLiveData<Integer> getCallPhoneButtonState() {
        // These getters hand out the LiveData owned by publishSubjectPresenter, so the view
        // observes the same instances that the callbacks post to.
        return publishSubjectPresenter.getCallPhoneButtonState();
    }

    @Override
    public MutableLiveData<Integer> getOrderPathButtonState() {
        return publishSubjectPresenter.getOrderPathButtonState();
    }

    @Override
    public MutableLiveData<String> getOrderOverHintLiveData() {
        return publishSubjectPresenter.getOrderOverHintLiveData();
    }

    @Override
    public MutableLiveData<AccountInfo> getMyLiveAccountInfo() {
        return publishSubjectPresenter.getMyLiveAccountInfo();
    }

    @Override
    public MutableLiveData<AccountInfo> getOtherLiveAccountInfo() {
        return publishSubjectPresenter.getOtherLiveAccountInfo();
    }

    @Override
    public MutableLiveData<MessageInfo> getReceiveMessageLiveData() {
        return publishSubjectPresenter.getReceiveMessageLiveData();
    }

    @Override
    public MutableLiveData<Integer> getCreateGroupChatState() {
        return publishSubjectPresenter.getCreateGroupChatState();
    }

    @Override
    public MutableLiveData<Integer> getLocationButtonState() {
        return publishSubjectPresenter.getLocationButtonState();
    }

    @Override
    public MutableLiveData<Integer> getPhotoState() {
        return publishSubjectPresenter.getPhotoState();
    }

    @Override
    public MutableLiveData<Integer> getVideoState() {
        return publishSubjectPresenter.getVideoState();
    }

    @Override
    public MutableLiveData<Integer> getRecordVoiceState() {
        return publishSubjectPresenter.getRecordVoiceState();
    }

    @Override
    public MutableLiveData<Integer> getOrderRecordState() {
        return publishSubjectPresenter.getOrderRecordState();
    }

    @Override
    public MutableLiveData<Boolean> getChatEnable() {
        return publishSubjectPresenter.getChatEnable();
    }

    @Override
    public MutableLiveData<String> getChatTitleLiveData() {
        return publishSubjectPresenter.getChatTitleLiveData();
    }

    @Override
    public void onDestroy() {
        // commonChatPresenter refers to one of the two presenters below, so that presenter's
        // onDestroy is called twice.
        if (commonChatPresenter != null) {
            commonChatPresenter.onDestroy();
        }
        if (c2cChatPresenter != null) {
            c2cChatPresenter.onDestroy();
        }
        if (groupChatPresenter != null) {
            groupChatPresenter.onDestroy();
        }
        // Disposes this presenter's subscriptions, then resets the global group name and
        // unregisters so the account store no longer holds this presenter.
        dispose();
        IMConstants.currentGroupName = "";
        AccountInfoStore.getInstance().setOnGetAccountInfoListener(null);
    }
}
