/*
 * Turns order, chat-type and risk-control inputs into display codes and flags for a chat screen's
 * buttons and input hint, and exposes them as LiveData. Each create...Observer method subscribes a
 * combineLatest over several PublishSubjects, maps the latest values to a state, and hands it to a
 * LiveData on the main thread. Every one of those subscriptions goes into the base class's
 * composite disposable. PublishSubject does not replay and combineLatest waits until each source
 * has emitted, so init() subscribes every pipeline before pushing first values. A button keeps its
 * initial LiveData value until all its sources have emitted. This class pushes order-derived
 * values only in init; later changes arrive through the subject getters.
 */
package com.wellaria.zenverex.im.mvp.presenter;

import androidx.lifecycle.MutableLiveData;

import com.wellaria.zenverex.im.UIParaConfig;
import com.wellaria.zenverex.im.UserInfoManager;
import com.wellaria.zenverex.im.base.mvp.BasePresenter;
import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.bean.remotebean.response.RiskManagementConfig;
import com.wellaria.zenverex.im.mvp.PublishSubjectContract;
import com.wellaria.zenverex.im.mvp.model.ChatDataSource;
import com.wellaria.zenverex.im.net.AccountInfoStore;
import com.wellaria.zenverex.im.order.utils.OrderUtils;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.utilcode.util.LogUtils;
import com.wellaria.zenverex.im.utils.VersionHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Function5;
import io.reactivex.subjects.PublishSubject;

public class PublishSubjectPresenter extends BasePresenter implements PublishSubjectContract.IPresenter {
    /**
     * Exposed to the view through getters; nothing in this class sets these two values.
     */
    MutableLiveData<AccountInfo> myLiveAccountInfo = new MutableLiveData<>();
    MutableLiveData<AccountInfo> otherLiveAccountInfo = new MutableLiveData<>();
    // 订单路径按钮的显示
    MutableLiveData<Integer> orderPathButtonState = new MutableLiveData<>(0);
    // 电话按钮的显示
    MutableLiveData<Integer> callPhoneButtonState = new MutableLiveData<>(2);
    // 位置信息按钮的显示
    MutableLiveData<Integer> locationButtonState = new MutableLiveData<>(2);
    // 照片按钮的显示
    MutableLiveData<Integer> photoState = new MutableLiveData<>(2);
    // 聊天是否可用
    MutableLiveData<Boolean> chatEnable = new MutableLiveData<>(false);
    // 录音按钮是否可用
    MutableLiveData<Integer> recordVoiceState = new MutableLiveData<>(2);
    // 订单录音按钮是否可用
    MutableLiveData<Integer> orderRecordState = new MutableLiveData<>(2);
    // 录像按钮是否可用
    MutableLiveData<Integer> recordVideoState = new MutableLiveData<>(2);
    // 创建群聊按钮的显示
    MutableLiveData<Integer> createGroupChatState = new MutableLiveData<>(0);

    MutableLiveData<String> chatTitleLiveData = new MutableLiveData<>("");
    /**
     * Starts with the configured order-over hint; changeEtHint later replaces it with a group
     * hint, the configured hint again, or the input prompt.
     */
    MutableLiveData<String> orderOverHintLiveData = new MutableLiveData<>(UIParaConfig.getInstance().getOrderOverHint());
    MutableLiveData<MessageInfo> receiveMessageLiveData = new MutableLiveData<>();
    // 是否能录音  配置是否能录音的订阅（风控）
    PublishSubject<Integer> riskCanRecordVoicePublishSubject = PublishSubject.create();
    // 是否能创建群聊 配置是否能创建群聊的订阅(风控)
    PublishSubject<Integer> riskCanCreateGroupPublishSubject = PublishSubject.create();
    // 是否可用群聊
    PublishSubject<Boolean> groupChatSwitchPublishSubject = PublishSubject.create();
    // 是否是多邀货车
    PublishSubject<Boolean> comeFromCollectDriverPublishSubject = PublishSubject.create();
    // 聊天通道能否可用
    PublishSubject<Boolean> chatEnableSubject = PublishSubject.create();
    // 能否处理订单
    PublishSubject<Boolean> processOrderSubject = PublishSubject.create();
    // 能否展示订单信息
    PublishSubject<Boolean> showOrderInfoSubject = PublishSubject.create();
    // 接单人是否是车队
    PublishSubject<Boolean> isFleetSubject = PublishSubject.create();
    // 是否可以创建群聊（风控）
    PublishSubject<Integer> riskCanStartGroupChatPublishSubject = PublishSubject.create();
    // 是否能创建群聊(开关控制)
    PublishSubject<Integer> switchCanStartGroupChatPublishSubject = PublishSubject.create();
    // 是否能订单录音(开关控制)
    PublishSubject<Integer> switchOrderRecordPublishSubject = PublishSubject.create();
    // 是否可以发照片（风控）
    PublishSubject<Integer> riskCanSendPhotoPublishSubject = PublishSubject.create();
    // 行程路线能否可用(风控)
    PublishSubject<Integer> riskOrderPathPublishSubject = PublishSubject.create();
    // 录像按钮是否可用（风控）
    PublishSubject<Integer> riskCanRecordVideoPublishSubject = PublishSubject.create();
    // 位置信息按钮是否可用（风控）
    private PublishSubject<Integer> riskLocationPublish = PublishSubject.create();
    // 一级路线是否可用
    private PublishSubject<Boolean> firstLevelOrderPathSwitch = PublishSubject.create();
    // 一级拨打电话开关
    private PublishSubject<Boolean> firstLevelCallPhoneSwitch = PublishSubject.create();
    // 拨打电话（风控）
    private PublishSubject<Integer> riskCallPhoneStatePublish = PublishSubject.create();
    /**
     * Supplies the first photo, voice and video risk states; it is not reassigned here, so those
     * seeds depend only on the current biz type.
     */
    private RiskManagementConfig managementConfig = RiskManagementConfig.DEFAULT_RISK_MANAGEMENT_CONFIG;

    private ChatDataSource chatDataSource;
    /**
     * The order checks compare against the FINISHED_ORDER and NO_ORDER sentinels by identity, so
     * only those exact instances are treated as finished or absent.
     */
    private OrderDetail mOrderDetail;
    private Boolean firstLevelCanShowOrderPath = false;
    // 首次拨打电话开关
    private Boolean firstLevelCanCall = false;


    /**
     * The order may be null or a sentinel; every order check then yields false, which sends the
     * buttons down their no-order branches.
     */
    public PublishSubjectPresenter(ChatDataSource chatDataSource, OrderDetail detail) {
        super(null);
        this.chatDataSource = chatDataSource;
        this.mOrderDetail = detail;
    }

    @Override
    public void init() {
        // Subscriptions come first because PublishSubject drops values sent before a subscriber
        // exists; seeding before these calls would leave the combineLatest streams waiting
        // forever.
        createEnableChatObserver();
        createShowOrderPathObserver();
        createShowCallPhoneObserver();
        createLocationObserver();
        createSendPhotoObserver();
        createRecordVoiceObserver();
        createRecordVideoObserver();
        createStartGroupChatObserver();
        createOrderRecordObserver();
        // 初始化一级开关
        firstLevelCanCall = firstSwitchCanCall();
        firstLevelCanShowOrderPath = !comeFromCollect();
        // 初始化各个观察的状态
        chatEnableSubject.onNext(isChatEnable());
        processOrderSubject.onNext(isProcessOrder());
        showOrderInfoSubject.onNext(isShowOrderInfo());
        comeFromCollectDriverPublishSubject.onNext(comeFromCollect());
        riskCanCreateGroupPublishSubject.onNext(0);
        // Switch 0 makes the start-group pipeline return 0 whatever the risk value, until a caller
        // pushes 1 through the getter.
        switchCanStartGroupChatPublishSubject.onNext(0);
        switchOrderRecordPublishSubject.onNext(0);
        isFleetSubject.onNext(chatDataSource.isFleet());
        // Group chats start with the switch off, so the chat flag and the photo, voice, video,
        // location and phone states treat a group as inactive until a caller pushes true;
        // one-to-one chats still need this emission because every one of those combineLatest calls
        // lists the switch.
        if (chatDataSource.isGroup()) {
            groupChatSwitchPublishSubject.onNext(false);
        } else {
            groupChatSwitchPublishSubject.onNext(true);
        }

    }

    /**
     * 首次可用拨打电话的总开关
     */
    private boolean firstSwitchCanCall() {
        // Collect-driver orders and biz type "d" both turn the first-level call switch off; any
        // other biz type, including null, turns it on.
        if (comeFromCollect()) {
            return false;
        }
        return !"d".equals(UserInfoManager.getBizType());
    }

    private void createSendPhotoObserver() {
        add(Observable.combineLatest(chatEnableSubject, riskCanSendPhotoPublishSubject,
                groupChatSwitchPublishSubject,
                new Function3<Boolean, Integer, Boolean, Integer>() {
                    @Override
                    public Integer apply(Boolean isProcessOrder, Integer riskPhotoState, Boolean groupChatSwitch) throws Exception {
                        LogUtils.i("createSendPhotoObserver riskPhotoState " + riskPhotoState);
                        // Example: one-to-one chat, chat disabled, risk 1, current photoState 2
                        // gives getUIStateOnNoOrder(2, 1), which returns 2.
                        if (!chatDataSource.isGroup()) {
                            if (isProcessOrder) {
                                return riskPhotoState;
                            } else {
                                return getUIStateOnNoOrder(photoState, riskPhotoState);
                            }
                        } else {
                            if (groupChatSwitch && isProcessOrder) {
                                return riskPhotoState;
                            } else {
                                return getUIStateOnNoOrder(photoState, riskPhotoState);
                            }
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer value) throws Exception {
                        photoState.postValue(value);
                    }
                }));

        // Stores the photo risk from the config's phoneState for the current biz type; the first
        // photo state is computed once init pushes the other two sources.
        riskCanSendPhotoPublishSubject.onNext(managementConfig.phoneState(UserInfoManager.getBizType()));
    }

    private void createEnableChatObserver() {
        add(Observable.combineLatest(chatEnableSubject, groupChatSwitchPublishSubject,
                new BiFunction<Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean chatEnable, Boolean groupChatSwitch) throws Exception {
                        if (chatDataSource.isGroup()) {
                            // In a group both the switch and the order's chat flag must be true; a
                            // one-to-one chat uses the order flag alone.
                            return groupChatSwitch && chatEnable;
                        } else {
                            return chatEnable;
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean value) throws Exception {
                        // setValue rather than postValue so changeEtHint on the next line reads
                        // the new value; this depends on observeOn(mainThread), since setValue
                        // must run on the main thread.
                        chatEnable.setValue(value);
                        changeEtHint();
                    }
                })
        );
    }

    private void createRecordVoiceObserver() {
        add(
                Observable.combineLatest(chatEnableSubject, riskCanRecordVoicePublishSubject, groupChatSwitchPublishSubject,
                        new Function3<Boolean, Integer, Boolean, Integer>() {
                            @Override
                            public Integer apply(Boolean isProcessOrder, Integer riskRecordVoiceState, Boolean groupChatSwitch) throws Exception {
                                if (chatDataSource.isGroup()) {
                                    if (groupChatSwitch && isProcessOrder) {
                                        return riskRecordVoiceState;
                                    } else {
                                        return getUIStateOnNoOrder(recordVoiceState, riskRecordVoiceState);
                                    }
                                } else {
                                    if (isProcessOrder) {
                                        return riskRecordVoiceState;
                                    } else {
                                        return getUIStateOnNoOrder(recordVoiceState, riskRecordVoiceState);
                                    }
                                }
                            }
                        }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer value) throws Exception {
                                recordVoiceState.postValue(value);
                            }
                        })
        );

        // Seeds the voice risk from the config for the current biz type.
        riskCanRecordVoicePublishSubject.onNext(managementConfig.voiceState(UserInfoManager.getBizType()));
    }

    /**
     * Passes the switch value straight to orderRecordState with no risk, group or order input;
     * init seeds 0.
     */
    private void createOrderRecordObserver() {
        add(
                switchOrderRecordPublishSubject.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer value) throws Exception {
                                orderRecordState.postValue(value);
                            }
                        })
        );
    }


    /**
     * 观察创建群聊按钮的显示状态：
     * 群聊中、La 应用或 e 端时不显示；开关不为 1 时不显示；
     * 否则处理中的订单取风控状态，其余按无订单时的状态计算。
     */
    private void createStartGroupChatObserver() {
        // The risk source is not emitted anywhere in this class, so until a caller pushes a value
        // through its getter this combineLatest never fires and createGroupChatState keeps its
        // initial 0.
        add(Observable.combineLatest(processOrderSubject, riskCanStartGroupChatPublishSubject,
                switchCanStartGroupChatPublishSubject, new Function3<Boolean, Integer, Integer, Integer>() {
                    @Override
                    public Integer apply(Boolean processOrderSubject, Integer riskCanStartGroupChatPublishSubject,
                                         Integer switchCanStartGroupChatPublishSubject) throws Exception {

                        // 如果当前处于群聊中则不显示创建群聊的按钮。
                        if (chatDataSource.isGroup()) {
                            return 0;
                        }
                        if (AccountInfoStore.getInstance().isLaApp()) {
                            return 0;
                        }

                        if ("e".equals(chatDataSource.getToBizType()) || "e".equals(UserInfoManager.getBizType())) {
                            return 0;
                        }
                        if (switchCanStartGroupChatPublishSubject.intValue() != 1) {
                            return 0;
                        }
                        // Example: not a group, not the La app, neither side "e", switch 1,
                        // processing order, risk 2 gives 2; the same with no processing order and
                        // current state 0 gives 0.
                        return processOrderSubject ? riskCanStartGroupChatPublishSubject : getUIStateOnNoOrder(createGroupChatState, riskCanStartGroupChatPublishSubject);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer value) throws Exception {
                        createGroupChatState.postValue(value);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                })
        );

    }

    /**
     * 根据风控状态、聊天是否可用和群聊开关，计算位置信息按钮的状态
     */
    private void createLocationObserver() {
        add(Observable.combineLatest(
                riskLocationPublish,
                chatEnableSubject,
                groupChatSwitchPublishSubject,
                new Function3<Integer, Boolean, Boolean, Integer>() {
                    @Override
                    public Integer apply(Integer riskLocationState, Boolean isProcessOrderSubject,
                                         Boolean groupChatSwitch) throws Exception {
                        if (chatDataSource.isGroup()) {
                            if (isProcessOrderSubject && groupChatSwitch) {
                                return riskLocationState;
                            } else {
                                return getUIStateOnNoOrder(locationButtonState, riskLocationState);
                            }
                        } else {
                            if (isProcessOrderSubject) {
                                return riskLocationState;
                            } else {
                                return getUIStateOnNoOrder(locationButtonState, riskLocationState);
                            }
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer value) throws Exception {
                        locationButtonState.postValue(value);
                    }
                })
        );
        // Seeded with 0, so with chat enabled a one-to-one location button shows 0 until a caller
        // pushes a risk value; with chat disabled getUIStateOnNoOrder keeps the initial 2.
        riskLocationPublish.onNext(0);
    }

    /**
     * 能否拨打电话
     */
    private void createShowCallPhoneObserver() {
        // Unlike the media buttons, this pipeline gates on processOrderSubject and also waits for
        // isFleetSubject.
        add(Observable.combineLatest(firstLevelCallPhoneSwitch, processOrderSubject,
                riskCallPhoneStatePublish, groupChatSwitchPublishSubject,
                isFleetSubject,
                new Function5<Boolean, Boolean, Integer, Boolean, Boolean, Integer>() {
                    @Override
                    public Integer apply(Boolean firstLevelCanShowCallPhone, Boolean isProcessOrderSubject,
                                         Integer riskPhoneState, Boolean isGroupChatSwitch, Boolean isFleet) throws Exception {
                        if (chatDataSource.isGroup()) {
                            // Biz type "d" forces 0 in both branches before any other check.
                            if ("d".equals(UserInfoManager.getBizType())) {
                                return 0;
                            }
                            if (isGroupChatSwitch && isProcessOrderSubject) {
                                return riskPhoneState;
                            } else {
                                return getUIStateOnNoOrder(callPhoneButtonState, riskPhoneState);
                            }
                        } else {
                            // d 端不展示电话按钮
                            if ("d".equals(UserInfoManager.getBizType())) {
                                return 0;
                            }
                            if (isProcessOrderSubject) {
                                return riskPhoneState;//风控
                            } else {
                                // Example: one-to-one, no processing order, not collect-driver,
                                // not fleet, risk 0, current state 2 gives 2; a collect-driver
                                // order or a fleet receiver gives 0.
                                if (!comeFromCollect() && !isFleet) {
                                    return getUIStateOnNoOrder(callPhoneButtonState, riskPhoneState);
                                } else {
                                    return 0;
                                }
                            }
                        }
                    }
                }
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer value) throws Exception {
                callPhoneButtonState.postValue(value);
            }
        }));
        // Seeds the two sources owned here; processOrderSubject, groupChatSwitch and
        // isFleetSubject are pushed later in init.
        firstLevelCallPhoneSwitch.onNext(firstLevelCanCall);
        riskCallPhoneStatePublish.onNext(0);
    }

    /**
     * @param data  基于一级开关的状态
     * @param state 风控状态
     */
    private Integer getUIStateOnNoOrder(MutableLiveData<Integer> data, Integer state) {
        // With no current value, risk 1 maps to 2, a null risk to 0, and any other risk passes
        // through.
        if (data == null || data.getValue() == null) {
            if (state == null) {
                return 0;
            }
            if (state.intValue() == 1) {
                return 2;
            } else {
                return state;
            }
        }
        // A current value of 1 is not kept: risk 1 or null become 2, any other risk passes
        // through, e.g. current 1 and risk 0 give 0.
        if (data.getValue().intValue() == 1) {
            if (state == null) {
                return 2;
            }
            if (state.intValue() == 1) {
                return 2;
            } else {
                return state;
            }
        }
        // Any other current value, e.g. 0 or 2, is returned unchanged, so once a button leaves 1
        // this path ignores the risk state.
        return data.getValue();
    }

    private void createRecordVideoObserver() {
        add(Observable.combineLatest(chatEnableSubject, riskCanRecordVideoPublishSubject,
                groupChatSwitchPublishSubject,
                new Function3<Boolean, Integer, Boolean, Integer>() {
                    @Override
                    public Integer apply(Boolean isProcessOrder, Integer riskRecordVideoState, Boolean groupChatSwitch) throws Exception {
                        // When toChatIsLowVersion() is true and isLaApp() is false the button is
                        // 0, before any order or group check.
                        if (VersionHelper.toChatIsLowVersion() && !AccountInfoStore.getInstance().isLaApp()) {
                            return 0;
                        } else {
                            if (!chatDataSource.isGroup()) {
                                if (isProcessOrder) {
                                    return riskRecordVideoState;
                                } else {
                                    return getUIStateOnNoOrder(recordVideoState, riskRecordVideoState);
                                }
                            } else {
                                if (isProcessOrder && groupChatSwitch) {
                                    return riskRecordVideoState;
                                } else {
                                    return getUIStateOnNoOrder(recordVideoState, riskRecordVideoState);
                                }
                            }
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer value) throws Exception {
                        recordVideoState.postValue(value);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                })
        );
        // Seeds the video risk from the config for the current biz type.
        riskCanRecordVideoPublishSubject.onNext(managementConfig.videoState(UserInfoManager.getBizType()));
    }

    /**
     * 显示行程路线的状态
     */
    private void createShowOrderPathObserver() {
        // Group state and chat availability play no part here: only the show-order-info flag
        // decides between the risk value and 0.
        add(Observable.combineLatest(
                showOrderInfoSubject,
                riskOrderPathPublishSubject,
                new BiFunction<Boolean, Integer, Integer>() {
                    @Override
                    public Integer apply(Boolean isShowOrderInfo, Integer riskOrderPathState) throws Exception {
                        if (isShowOrderInfo) {
                            return riskOrderPathState;
                        }
                        return 0;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer value) throws Exception {
                        orderPathButtonState.postValue(value);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                })
        );
        // With the initial pushes, the path button is 0 until a caller sends a risk value, since
        // the risk starts at 0 and a hidden order also gives 0.
        riskOrderPathPublishSubject.onNext(0);
        firstLevelOrderPathSwitch.onNext(firstLevelCanShowOrderPath);

    }

    // 判断当前的订单是否可以聊天
    @Override
    public boolean isChatEnable() {
        // Null and both sentinel orders short-circuit to false before OrderUtils sees them; the
        // result feeds chatEnableSubject in init.
        return mOrderDetail != null && mOrderDetail != OrderDetail.FINISHED_ORDER && mOrderDetail != OrderDetail.NO_ORDER && OrderUtils.isChatEnable(mOrderDetail);

    }

    // 判断订单是否处理中
    @Override
    public boolean isProcessOrder() {
        // Feeds processOrderSubject in init, which gates the start-group and phone buttons.
        return mOrderDetail != null && mOrderDetail != OrderDetail.FINISHED_ORDER && mOrderDetail != OrderDetail.NO_ORDER && OrderUtils.isProcessOrder(mOrderDetail);
    }

    // 更新订单的状态
    @Override
    public void updateOrderDetail(OrderDetail detail) {
        // Only replaces the field; no subject is re-emitted, so button states stay as they are
        // until values arrive through the getters, though comeFromCollect in the phone pipeline
        // reads the new order on its next emission.
        this.mOrderDetail = detail;
    }

    // 根据群聊和聊天状态更新输入框的提示
    @Override
    public void changeEtHint() {
        // Group membership and group existence take priority over chat availability, and each
        // returns after posting its own hint.
        if (chatDataSource.isGroup()) {
            if (chatDataSource.isInThisGroup() == false) {
                orderOverHintLiveData.postValue("您已被移出群聊，无法继续发消息");
                return;
            }
            if (chatDataSource.isGroupExist() == false) {
                orderOverHintLiveData.postValue("该群聊已解散，无法继续发送消息");
                return;
            }
        }

        // A null chatEnable counts as enabled and shows the input prompt.
        if (chatEnable.getValue() != null && !chatEnable.getValue()) {
            String orderOverHint = UIParaConfig.getInstance().getOrderOverHint();
            orderOverHintLiveData.postValue(orderOverHint);
        } else {
            orderOverHintLiveData.postValue("请输入内容~");
        }
    }

    // 是否可以展示订单的详情
    @Override
    public boolean isShowOrderInfo() {
        // Feeds showOrderInfoSubject, the only gate of the order path button.
        return mOrderDetail != null && mOrderDetail != OrderDetail.FINISHED_ORDER && mOrderDetail != OrderDetail.NO_ORDER && OrderUtils.isShowOrderInfo(mOrderDetail);
    }

    private Boolean comeFromCollect() {
        // A null order counts as not collect-driver.
        return mOrderDetail != null && mOrderDetail.isCollectDriver();
    }


    private void add(Disposable disposable) {
        // Every pipeline subscription lands in the base class's composite and so shares its
        // lifetime.
        mCompositeDispose.add(disposable);
    }

    @Override
    public MutableLiveData<Integer> getCallPhoneButtonState() {
        return callPhoneButtonState;
    }

    @Override
    public MutableLiveData<Integer> getOrderPathButtonState() {
        return orderPathButtonState;
    }

    @Override
    public MutableLiveData<String> getOrderOverHintLiveData() {
        return orderOverHintLiveData;
    }

    @Override
    public MutableLiveData<AccountInfo> getMyLiveAccountInfo() {
        return myLiveAccountInfo;
    }

    @Override
    public MutableLiveData<AccountInfo> getOtherLiveAccountInfo() {
        return otherLiveAccountInfo;
    }

    @Override
    public MutableLiveData<MessageInfo> getReceiveMessageLiveData() {
        return receiveMessageLiveData;
    }

    @Override
    public MutableLiveData<Integer> getCreateGroupChatState() {
        return createGroupChatState;
    }

    @Override
    public MutableLiveData<Integer> getLocationButtonState() {
        return locationButtonState;
    }

    @Override
    public MutableLiveData<Integer> getPhotoState() {
        return photoState;
    }

    @Override
    public MutableLiveData<Integer> getVideoState() {
        return recordVideoState;
    }

    @Override
    public MutableLiveData<Integer> getRecordVoiceState() {
        return recordVoiceState;
    }

    @Override
    public MutableLiveData<Integer> getOrderRecordState() {
        return orderRecordState;
    }

    @Override
    public MutableLiveData<Boolean> getChatEnable() {
        return chatEnable;
    }

    @Override
    public MutableLiveData<String> getChatTitleLiveData() {
        return chatTitleLiveData;
    }

    /**
     * Callers push true to activate group-chat states; init starts groups at false and one-to-one
     * chats at true.
     */
    @Override
    public PublishSubject<Boolean> getGroupChatSwitchPublishSubject() {
        return groupChatSwitchPublishSubject;
    }

    @Override
    public PublishSubject<Integer> getSwitchOrderRecordPublishSubject() {
        // Any code pushed here reaches orderRecordState unchanged.
        return switchOrderRecordPublishSubject;
    }

    @Override
    public PublishSubject<Integer> getRiskCanRecordVideoPublishSubject() {
        return riskCanRecordVideoPublishSubject;
    }

    @Override
    public PublishSubject<Integer> getRiskCanRecordVoicePublishSubject() {
        return riskCanRecordVoicePublishSubject;
    }

    @Override
    public PublishSubject<Integer> getRiskCanSendPhotoPublishSubject() {
        return riskCanSendPhotoPublishSubject;
    }

    @Override
    public PublishSubject<Integer> getRiskOrderPathPublishSubject() {
        return riskOrderPathPublishSubject;
    }

    @Override
    public PublishSubject<Integer> getRiskLocationPublish() {
        return riskLocationPublish;
    }

    @Override
    public PublishSubject<Integer> getRiskCallPhoneStatePublish() {
        // The phone risk value is used directly while an order is processing, otherwise through
        // getUIStateOnNoOrder.
        return riskCallPhoneStatePublish;
    }

    @Override
    public PublishSubject<Integer> getRiskCanCreateGroupPublishSubject() {
        return riskCanCreateGroupPublishSubject;
    }

    @Override
    public PublishSubject<Integer> getRiskCanStartGroupChatPublishSubject() {
        // Required before createGroupChatState can change, since nothing in this class emits to
        // it.
        return riskCanStartGroupChatPublishSubject;
    }

    @Override
    public PublishSubject<Boolean> getIsFleetSubject() {
        // The fleet flag only matters for the one-to-one phone button when no order is processing.
        return isFleetSubject;
    }

    @Override
    public PublishSubject<Integer> getSwitchCanStartGroupChatPublishSubject() {
        // Only value 1 lets the start-group pipeline return anything but 0.
        return switchCanStartGroupChatPublishSubject;
    }

    @Override
    public PublishSubject<Boolean> getProcessOrderSubject() {
        // Re-emitting here re-evaluates the start-group and phone buttons.
        return processOrderSubject;
    }

    @Override
    public PublishSubject<Boolean> getChatEnableSubject() {
        // Re-emitting here re-evaluates the chat flag and the photo, voice, video and location
        // buttons.
        return chatEnableSubject;
    }

    @Override
    public PublishSubject<Boolean> getCollectDriverSubject() {
        return comeFromCollectDriverPublishSubject;
    }

    @Override
    public PublishSubject<Boolean> getShowOrderInfoSubject() {
        // Re-emitting here re-evaluates the order path button.
        return showOrderInfoSubject;
    }
}
