/*
 * Runs one chat screen, one-to-one or group. On creation it reads the fragment arguments, builds a
 * ChatDataSource and a PolymerizationChatPresenter, configures the ChatLayout, and then observes
 * the presenter's LiveData so each emitted state toggles an input button, the titles, the avatars
 * or the order path panel. Requests made from the UI, such as common words, group info, group
 * creation and privacy calls, go to the presenter, and the answers come back through the IView
 * callbacks further down. Callers of common-word requests are kept in fields until the matching
 * reply arrives. MemberStateObservable pushes member state changes into update() between the
 * registration in initView and the removal in onDestroy.
 */
package com.wellaria.zenverex.im.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.wellaria.zenverex.im.ChatLayoutHelper;
import com.wellaria.zenverex.im.HllChatHelper;
import com.wellaria.zenverex.im.ImChatUtil;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.SdkInitHelper;
import com.wellaria.zenverex.im.UIParaConfig;
import com.wellaria.zenverex.im.bean.ChatActionListener;
import com.wellaria.zenverex.im.bean.ChatConfig;
import com.wellaria.zenverex.im.bean.GroupInfoActivityData;
import com.wellaria.zenverex.im.bean.SecurityPhoneWrap;
import com.wellaria.zenverex.im.bean.SimpleOrderInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.CommonWord;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupChatInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupMemberBean;
import com.wellaria.zenverex.im.kps.util.KeyboardUtil;
import com.wellaria.zenverex.im.mvp.PolymerizationChatContract;
import com.wellaria.zenverex.im.mvp.model.ChatDataSource;
import com.wellaria.zenverex.im.mvp.presenter.PolymerizationChatPresenter;
import com.wellaria.zenverex.im.observer.IMBuriedPointObservable;
import com.wellaria.zenverex.im.observer.MemberStateObservable;
import com.wellaria.zenverex.im.order.ImOrderManagerImpl;
import com.wellaria.zenverex.im.order.bean.ImActionOrderRecordDataParam;
import com.wellaria.zenverex.im.order.bean.ImActionParam;
import com.wellaria.zenverex.im.tuikit.base.BaseFragment;
import com.wellaria.zenverex.im.tuikit.base.IMlBack;
import com.wellaria.zenverex.im.tuikit.base.IMlSimpleBack;
import com.wellaria.zenverex.im.tuikit.component.AudioPlayer;
import com.wellaria.zenverex.im.tuikit.component.TitleBarLayout;
import com.wellaria.zenverex.im.tuikit.component.action.PopActionClickListener;
import com.wellaria.zenverex.im.tuikit.component.action.PopMenuAction;
import com.wellaria.zenverex.im.tuikit.component.action.PopMenuCreater;
import com.wellaria.zenverex.im.tuikit.modules.chat.ChatLayout;
import com.wellaria.zenverex.im.tuikit.modules.chat.base.ChatInfo;
import com.wellaria.zenverex.im.tuikit.modules.chat.base.ChatProvider;
import com.wellaria.zenverex.im.tuikit.modules.chat.interfaces.IChatCommonWordsCallback;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.input.InputLayout;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.MessageLayout;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.MessageLayoutUI;
import com.wellaria.zenverex.im.tuikit.modules.conversation.ConversationManagerKit;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgEvent;
import com.wellaria.zenverex.im.tuikit.utils.MsgContentChecker;
import com.wellaria.zenverex.im.tuikit.utils.ToastUtil;
import com.wellaria.zenverex.im.ui.dialog.AtMemberDialog;
import com.wellaria.zenverex.im.ui.dialog.HorizonPositiveAndNeagtiveDialog;
import com.wellaria.zenverex.im.ui.fragment.orderpath.OrderPathViewWrap;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;
import com.wellaria.zenverex.im.utilcode.util.LogUtils;
import com.wellaria.zenverex.im.utilcode.util.ObjectUtils;
import com.wellaria.zenverex.im.utils.CustomMsgClickListener;
import com.wellaria.zenverex.im.utils.CustomToast;
import com.wellaria.zenverex.im.utils.HllChatLogUtil;
import com.wellaria.zenverex.im.utils.HllSafeToast;
import com.wellaria.zenverex.im.utils.ImCallPhoneDialogUtil;
import com.wellaria.zenverex.im.utils.ImLocationSender;
import com.wellaria.zenverex.im.utils.ImLocationUtil;
import com.wellaria.zenverex.im.utils.LocationImHandler;
import com.wellaria.zenverex.im.utils.LowVersionMsgHandler;
import com.wellaria.zenverex.im.utils.NoDoubleClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Plays several listener roles at once. The PolymerizationChatContract.IView methods are the
 * presenter's only way back into the screen. Observer.update receives MemberStateObservable
 * pushes. MessageUnreadWatcher and OnHeightChangedListener feed counts and heights into the
 * ChatLayout. CustomMsgClickListener and ImLocationSender handle actions coming from message
 * bubbles and from the location flow.
 */
public class ChatFragment extends BaseFragment implements PolymerizationChatContract.IView, ChatProvider.MsgEventListener, ConversationManagerKit.MessageUnreadWatcher, OrderPathViewWrap.OnHeightChangedListener, CustomMsgClickListener, ImLocationSender, Observer {

    private static final String TAG = "ChatFragment";
    /**
     * The three loading-state codes accepted by chageLoadingState. Any other value leaves the
     * overlays as they are.
     */
    public final static int loading = 1;

    public final static int load_failed = 2;

    public final static int load_success = 3;
    private View mBaseView;
    private ChatLayout mChatLayout;
    private TitleBarLayout mTitleBar;
    /**
     * Deserialized from the "chatInfo" argument. When it is null, onCreateView returns before the
     * presenter and views are set up, so every later step that needs them is skipped.
     */
    private ChatInfo mChatInfo;
    private String imId;
    /**
     * Holds an AgentChatActionListener wrapping the caller's listener, so that private phone call
     * events also reach the presenter. It stays null when the arguments have no
     * "chat_action_listener" key, and every use checks for that.
     */
    private ChatActionListener mActionListener;
    private String mOrderContent;
    private String mMiddleBottomContent;
    /**
     * Starts as a drawable resource id taken from the arguments (default im_bg_2dad69_50).
     * update() later replaces it with the colour reported by MemberStateObservable.
     */
    private int mDriverStateColor;

    private View clLoaing;

    private View clRetry;

    /**
     * Order-card flags read from the arguments. mDefineRightTitle is changed again by member state
     * updates, and changeOrderPathAndDriverPageUI reads it each time it runs.
     */
    private boolean mShowOrderNow;
    private boolean mDefineRightTitle;
    private String mRightTitle;

    private ViewGroup orderPathParent;

    private String toBizType;
    private String centerTitle;
    private boolean isShowCustomCenterTitle;

    /**
     * Set only when a location send starts. onActivityResult offers every result to this handler
     * first.
     */
    LocationImHandler locationImHandler;
    private View tvOrderPathLine;
    /**
     * True when the "GROUP_CHAT_ID" argument is non-empty. It decides whether the title bar shows
     * the group detail icon or the driver state, and it makes update() ignore member state pushes.
     */
    private boolean isGroupChat;
    private int groupBizType;
    /**
     * True only for a group chat whose group_biz_type is 1. It is passed to ChatLayout and also
     * hides the add-to-common-words menu entry.
     */
    private boolean isMoveHouseGroupChat;
    private TextView rightTitleTv;
    /**
     * The most recent callbacks handed in by ChatLayout for common-word requests. The presenter's
     * replies are delivered to whatever is stored here, so a second request made before the first
     * reply arrives replaces the earlier receiver.
     */
    private IChatCommonWordsCallback.AddCommonWordsCallBack addCommonWordsCallBack;
    private IChatCommonWordsCallback.DeleteCommonWordsCallBack deleteCommonWordsCallBack;
    private IMlBack<List<CommonWord>> getCommonWordsCallBack;

    /**
     * Created only after the SDK check, the bundle and mChatInfo have all passed. On the
     * early-return paths it stays null.
     */
    private PolymerizationChatContract.IPresenter polymerizationChatPresenter;

    OrderPathViewWrap orderPathViewWrap;
    /**
     * The last order path state received from the presenter. update() replays it, so a member
     * state change does not lose the panel's visibility. The initial 0 means the panel is hidden.
     */
    private Integer orderPathVisibleState = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reports the lifecycle step before any work. The same pattern appears in the other
        // lifecycle overrides below.
        ArgusHookContractOwner.dispatchLifecycle(this, "onCreateView");
        // Without an initialised SDK, only a placeholder layout with an exit button is shown and
        // no presenter exists. onActivityResult and onPause repeat this check for the same reason.
        boolean notInited = SdkInitHelper.getInstance().checkNotInited("ChatFragment onCreateView");
        if (notInited) {
            mBaseView = inflater.inflate(R.layout.im_chat_fragment_fake, container, false);
            mBaseView.findViewById(R.id.tv_exit).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    getActivity().finish();
                }
            });
            return mBaseView;
        }
        // The real layout must be inflated before initLoadingState, because that method looks up
        // its views inside mBaseView.
        mBaseView = inflater.inflate(R.layout.im_chat_fragment, container, false);

        // 从bundle中拿到聊天基本信息
        Bundle bundle = getArguments();
        // With no arguments, the bare layout is returned and none of the views or listeners below
        // are set up.
        if (bundle == null) {
            return mBaseView;
        }
        // Wires the retry button. Its click calls presenter.initData, so it relies on the
        // presenter being created further down.
        initLoadingState();
        mChatInfo = (ChatInfo) bundle.getSerializable("chatInfo");

        mShowOrderNow = bundle.getBoolean("collect_driver_show_order_now", false);
        mDefineRightTitle = bundle.getBoolean("collect_driver_define_right_title", false);
        mOrderContent = bundle.getString("collect_driver_order_content");
        mMiddleBottomContent = bundle.getString("collect_driver_order_middle_bottom_content", "");
        // The default colour is a drawable resource id, so callers pass resource ids through this
        // key.
        mDriverStateColor = bundle.getInt("collect_driver_color", R.drawable.im_bg_2dad69_50);
        mRightTitle = bundle.getString("collect_driver_order_right_title");
        imId = bundle.getString("chat_im_id");
        centerTitle = bundle.getString("chat_center_title_name");
        isShowCustomCenterTitle = bundle.getBoolean("is_show_custom_center_title");
        String toChatPhone = bundle.getString("other_phone");
        toBizType = bundle.getString("other_biz_type");
        String groupChatId = bundle.getString("GROUP_CHAT_ID");
        String orderId = bundle.getString("orderId");
        // An empty or absent group id makes this a one-to-one chat.
        isGroupChat = !TextUtils.isEmpty(groupChatId);

        // The caller's listener is wrapped rather than stored directly, so that phone-call events
        // are intercepted before being forwarded.
        if (bundle.containsKey("chat_action_listener")) {
            mActionListener = new AgentChatActionListener((ChatActionListener) bundle.getSerializable("chat_action_listener"));
        }
        groupBizType = bundle.getInt("group_biz_type");
        LogUtils.i("bin","getGroupChatBizType chatFragment groupBizType="+groupBizType);
        // Example: group id "g1" with group_biz_type 1 gives true, while the same id with type 0
        // gives false.
        isMoveHouseGroupChat = isGroupChat && groupBizType == 1;
        // Even with a null ChatInfo, the loading and retry views were already looked up above.
        // Only the presenter and the chat wiring are skipped.
        if (mChatInfo == null) {
            return mBaseView;
        }

        // Collects the peer phone, biz type, group id and order id, which the presenter uses for
        // its remote calls.
        ChatDataSource chatDataSource = new ChatDataSource
                .Builder()
                .setToChatPhone(toChatPhone)
                .setToBizType(toBizType)
                .setGroupChatId(groupChatId)
                .setOrderId(orderId)
                .build();

        // The presenter must exist before initView, because the listeners registered there call
        // it. initData runs only after initView has assigned mChatLayout, because replies such as
        // initOrderInfoRiskConfigSuccess use the layout.
        polymerizationChatPresenter = new PolymerizationChatPresenter(this, chatDataSource);
        polymerizationChatPresenter.init();

        initView();

        // Applies the shared layout customisation, keyed by the conversation id, before the
        // message and event listeners are attached.
        ChatLayoutHelper helper = new ChatLayoutHelper(getActivity());
        helper.setGroupId(mChatInfo.getId());
        helper.customizeChatLayout(mChatLayout);
        mChatLayout.setIsMoveHouseGroupChat(isMoveHouseGroupChat);
        mChatLayout.setCustomMsgClickListener(this);
        mChatLayout.setMsgEventListener(this);
        polymerizationChatPresenter.initData();

        // A custom centre title from the arguments always wins. Otherwise an empty title from the
        // presenter leaves the current text in place, so a blank emission never clears the title.
        polymerizationChatPresenter.getChatTitleLiveData().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String chatTitle) {
                if (isShowCustomCenterTitle) {
                    mTitleBar.getMiddleTitle().setText(centerTitle);
                } else {
                    if (!TextUtils.isEmpty(chatTitle)) {
                        mTitleBar.getMiddleTitle().setText(chatTitle);
                    }
                }
            }
        });

        // Picks the user's own avatar. It uses the account URL when one is present and falls back
        // to the configured default head otherwise. The adapter is refreshed only when the value
        // actually changes, so repeated identical emissions do not rebind every message. Example:
        // a null account, or an empty URL, yields the default head.
        polymerizationChatPresenter.getMyLiveAccountInfo().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<AccountInfo>() {
            @Override
            public void onChanged(AccountInfo accountInfo) {
                Object myHead = UIParaConfig.getInstance().getMyHead();
                if (accountInfo != null) {
                    String url = accountInfo.getAccountUrl();
                    if (!TextUtils.isEmpty(url)) {
                        myHead = url;
                    }
                }
                if (!ObjectUtils.equals(myHead, MessageLayoutUI.Properties.getInstance().getMySelfHead())) {
                    MessageLayoutUI.Properties.getInstance().setMySelfHead(myHead);
                    mChatLayout.getMessageLayout().getAdapter().notifyDataSetChanged();
                }
            }
        });

        // The peer's account is also handed to MsgContentChecker. A null account is ignored
        // completely, so, unlike the user's own avatar, the peer's avatar is never reset to the
        // default.
        polymerizationChatPresenter.getOtherLiveAccountInfo().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<AccountInfo>() {
            @Override
            public void onChanged(AccountInfo accountInfo) {
                if (accountInfo != null) {
                    MsgContentChecker.getInstance().setToChatAccountInfo(accountInfo);
                    Object other_head = UIParaConfig.getInstance().getToChatHead();
                    if (accountInfo != null) {
                        String url = accountInfo.getAccountUrl();
                        if (!TextUtils.isEmpty(url)) {
                            other_head = url;
                        }
                    }
                    if (!ObjectUtils.equals(other_head, MessageLayoutUI.Properties.getInstance().getOtherHead())) {
                        MessageLayoutUI.Properties.getInstance().setOtherHead(other_head);
                        mChatLayout.getMessageLayout().getAdapter().notifyDataSetChanged();
                    }
                }
            }
        });

        // Each of the following observers passes an Integer state straight through to a helper,
        // which updates one input-panel action and scrolls to the end.
        polymerizationChatPresenter.getOrderPathButtonState().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer updateTrackState) {
                orderPathButtonState(updateTrackState);
            }
        });
        // The placeholder text comes from the presenter's current order detail at the moment of
        // the change. When chat is enabled, the common words panel opens automatically, but only
        // if the config allows it and at least one word is loaded.
        polymerizationChatPresenter.getChatEnable().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean enable) {
                String placeholder = polymerizationChatPresenter.getOrderDetail().getPlaceholder();
                chatEnable(enable, placeholder);
                doOnnablEeChatChanged(enable);
                if (enable) {
                    if (UIParaConfig.getInstance().isAutoShowCommentLanguage() && mChatLayout.getCommonWordsSize() > 0) {
                        mChatLayout.showCommonWordsPanel(true);
                    }
                }
            }
        });
        polymerizationChatPresenter.getOrderOverHintLiveData().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String s) {
                mChatLayout.getInputLayout().setOrderOverHint(s);
            }
        });
        polymerizationChatPresenter.getCallPhoneButtonState().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer showCallPhoneState) {
                callPhoneState(showCallPhoneState);
            }
        });
        polymerizationChatPresenter.getLocationButtonState().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer locationButtonState) {
                getLocationState(locationButtonState);
            }
        });
        polymerizationChatPresenter.getCreateGroupChatState().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer createGroupChatBtState) {
                getCrateGroupState(createGroupChatBtState);
            }
        });

        polymerizationChatPresenter.getPhotoState().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer sendPictureBtState) {
                photoState(sendPictureBtState);
            }
        });

        polymerizationChatPresenter.getVideoState().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer sendVideoBtState) {
                recordVideoState(sendVideoBtState);
            }
        });

        polymerizationChatPresenter.getRecordVoiceState().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer sendVoiceBtState) {
                recordVoiceState(sendVoiceBtState);
            }
        });
        polymerizationChatPresenter.getOrderRecordState().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer outOrderVisibility) {
                getOrderRecordState(outOrderVisibility);
            }
        });

        // Registered with an empty body, so received messages cause no action in this fragment.
        polymerizationChatPresenter.getReceiveMessageLiveData().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<MessageInfo>() {
            @Override
            public void onChanged(MessageInfo messageInfo) {
            }
        });

        // The screen is marked as loaded straight away. If the presenter later reports a failure
        // through initOrderInfoRiskConfigFail, the retry overlay replaces it.
        chageLoadingState(load_success);
        return mBaseView;
    }

    /**
     * Only the disabled case needs extra work. ChatLayout hides the UI that makes no sense when
     * chatting is not allowed.
     */
    private void doOnnablEeChatChanged(Boolean enable) {
        //不可聊的情况需要处理
        if (!enable) {
            mChatLayout.disMissUIOnCanNotChat();
        }

    }

    //状态改变： 1.加载中 2.加载失败 3.加载成功
    private void chageLoadingState(int loadType) {

        if (loadType == loading) {
            mChatLayout.setVisibility(View.VISIBLE);
            clLoaing.setVisibility(View.VISIBLE);
            clRetry.setVisibility(View.GONE);
        } else if (loadType == load_failed) {
            mChatLayout.setVisibility(View.VISIBLE);
            clLoaing.setVisibility(View.GONE);
            clRetry.setVisibility(View.VISIBLE);
        } else if (loadType == load_success) {
            mChatLayout.setVisibility(View.VISIBLE);
            clLoaing.setVisibility(View.GONE);
            clRetry.setVisibility(View.GONE);
        }

    }

    /**
     * The retry button re-runs presenter.initData. Its outcome returns through
     * initOrderInfoRiskConfigSuccess or initOrderInfoRiskConfigFail, which switch the overlay
     * again.
     */
    private void initLoadingState() {
        clLoaing = mBaseView.findViewById(R.id.cl_loading);
        clRetry = mBaseView.findViewById(R.id.cl_retry);
        mBaseView.findViewById(R.id.bt_retry).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                polymerizationChatPresenter.initData();
            }
        });
    }

    /**
     * Applies one enable flag to the input layout, the no-chat text and ChatLayout, in that order.
     * disableChat takes the inverted flag. The list is scrolled to the end afterwards.
     */
    private void chatEnable(Boolean enable, String placeHolder) {
        HllChatLogUtil.printLog("chat enable -> " + enable, 1);
        mChatLayout.getInputLayout().enableInput(enable);
        mChatLayout.getInputLayout().updateNoChatShowText(enable, placeHolder);
        mChatLayout.setEnableChat(enable);
        mChatLayout.getInputLayout().disableChat(!enable);
        mChatLayout.scrollToEnd();


    }

    /**
     * 图片选择按钮
     *
     * @param sendPictureBtState 按钮状态
     */
    private void photoState(Integer sendPictureBtState) {
        mChatLayout.getInputLayout().updateSendPhotoAction(sendPictureBtState);
        mChatLayout.scrollToEnd();

    }

    private void recordVideoState(Integer sendVideoBtState) {
        mChatLayout.getInputLayout().updateVideoRecordAction(sendVideoBtState);
        mChatLayout.scrollToEnd();
    }

    private void recordVoiceState(Integer sendVoiceBtState) {
        mChatLayout.getInputLayout().updateRecordVoice(sendVoiceBtState);
        mChatLayout.scrollToEnd();
    }

    private void getCrateGroupState(Integer createGroupChatBtState) {
        mChatLayout.getInputLayout().updateCreateGroupBtState(createGroupChatBtState);
        mChatLayout.scrollToEnd();
    }

    /**
     * Unlike the other button helpers, the location button also receives the peer biz type from
     * the arguments.
     */
    private void getLocationState(Integer locationButtonState) {
        mChatLayout.getInputLayout().updateSendLocation(locationButtonState, toBizType);
        mChatLayout.scrollToEnd();
    }

    private void getOrderRecordState(Integer outOrderVisibility) {
        mChatLayout.getInputLayout().updateOrderRecord(outOrderVisibility);
        mChatLayout.scrollToEnd();
    }


    /**
     * 通话按钮状态
     *
     * @param showCallPhoneState 按钮状态
     */
    private void callPhoneState(Integer showCallPhoneState) {
        mChatLayout.getInputLayout().updateCallPhone(showCallPhoneState);
        mChatLayout.scrollToEnd();

    }

    private void orderPathButtonState(Integer updateTrackState) {
        changeOrderPathAndDriverPageUI(updateTrackState);
    }

    /**
     * Stores the state so that update() can replay it. Only the value 1 shows the order path
     * panel, and every other value, including the initial 0, hides it. The right title is shown
     * only in one-to-one chats whose right-title flag is set.
     */
    private void changeOrderPathAndDriverPageUI(Integer updateTrackState) {
        orderPathVisibleState = updateTrackState;
        showOrDismissOrderPath(updateTrackState == 1);
        if (!isGroupChat && mDefineRightTitle) {
            showDefineTitle(rightTitleTv, true);
        } else {
            showDefineTitle(rightTitleTv, false);
        }
    }

    /**
     * Asks for confirmation first. The right button sends with the given resend flag and closes
     * the dialog, and the left button only closes it.
     */
    private void showRetryDialogAndReSend(MessageInfo messageInfo, boolean isResend) {
        HorizonPositiveAndNeagtiveDialog dialog = new HorizonPositiveAndNeagtiveDialog(getContext(), "重新发送该消息?", "取消", "重发");
        dialog.setDialogItemClickListener(new HorizonPositiveAndNeagtiveDialog.DialogItemListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                mChatLayout.sendMessage(messageInfo, isResend);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Runs once per view creation, after the presenter exists. The action listener is set before
     * initDefault, and the ChatInfo right after it.
     */
    private void initView() {
        mBaseView.findViewById(R.id.bt_send_custom).setVisibility(View.GONE);
        mBaseView.findViewById(R.id.bt_send_custom).setVisibility(View.GONE);
        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        mChatLayout.setActionListener(mActionListener);
        mChatLayout.initDefault();
        mChatLayout.setChatInfo(mChatInfo);
        orderPathParent = mBaseView.findViewById(R.id.fl_order_path_container);
        tvOrderPathLine = mBaseView.findViewById(R.id.tv_order_path_line);

        // The back arrow finishes the host activity. The two calls around it report the click to
        // the hook and to the SensorsData tracker.
        mTitleBar = mChatLayout.getTitleBar();
        mTitleBar.setBackgroundResource(R.drawable.im_shape_order_list);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArgusHookContractOwner.hookOnClick(v);
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The right icon is hidden by default. Only group chats with group_biz_type 0 show it, as
        // the entry to the group info screen.
        mTitleBar.getRightIcon().setVisibility(View.GONE);
        rightTitleTv = mTitleBar.getRightTitle();
        // From here on, update() receives member state pushes. The matching deleteObserver call is
        // in onDestroy.
        MemberStateObservable.getInstance().addObserver(this);

        if (isGroupChat) {
            if (groupBizType == 0) {
                mTitleBar.getRightIcon().setVisibility(View.VISIBLE);
                mTitleBar.getRightIcon().setImageResource(R.drawable.im_ic_group_detail);
                mTitleBar.getRightIcon().setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        toGroupInfoActivity();
                    }
                });
            } else {
                mTitleBar.getRightIcon().setVisibility(View.GONE);
            }
        } else {
            // One-to-one chats show the driver state text and the order card from the arguments.
            // Later member state updates overwrite both.
            mTitleBar.updateDriverState(mMiddleBottomContent, mDriverStateColor);
            mChatLayout.showOrderInfo(mShowOrderNow, mOrderContent);
        }


        // Builds the long-press menu each time it opens. Type 0 gets Copy, plus Add to common
        // words when allowed. A low-version message of type 0, and types 32, 48, 64 and 96, get an
        // empty list. Every other type gets null.
        mChatLayout.getMessageLayout().setmPopMenuCreater(new PopMenuCreater() {

            @Override
            public List<PopMenuAction> createPopMenuActions(final MessageInfo messageInfo, final MessageLayout.OnPopActionClickListener mOnPopActionClickListener) {
                List<PopMenuAction> actions = null;
                switch (messageInfo.getMsgType()) {
                    case 0:
                        if (LowVersionMsgHandler.checkIsLowVersion(messageInfo)) {
                            actions = Collections.emptyList();
                            break;
                        }
                        actions = new ArrayList<>();
                        PopMenuAction copyaAction = new PopMenuAction();
                        copyaAction.setActionName(getContext().getString(R.string.copy_action));
                        copyaAction.setActionClickListener(new PopActionClickListener() {
                            @Override
                            public void onActionClick(int position, Object data) {
                                IMBuriedPointObservable.getInstance().buriedClick(new Pair<>("button_name", "复制"));
                                mOnPopActionClickListener.onCopyClick(position, (MessageInfo) data);
                            }
                        });
                        actions.add(copyaAction);
                        // Evaluated when the menu is built, so it reflects the current
                        // chat-enabled state instead of the state at setup.
                        if (mChatLayout.isEnableChat() && !isMoveHouseGroupChat) {
                            PopMenuAction addCommonWordsAction = new PopMenuAction();
                            addCommonWordsAction.setActionName(getContext().getString(R.string.add_common_words_action));
                            addCommonWordsAction.setActionClickListener(new PopActionClickListener() {
                                @Override
                                public void onActionClick(int position, Object data) {
                                    IMBuriedPointObservable.getInstance().buriedClick(new Pair<>("button_name", "添加到常用语"));
                                    mOnPopActionClickListener.onAddCommonWords((MessageInfo) data);
                                }
                            });
                            actions.add(addCommonWordsAction);
                        }
                        break;
                    case 32:
                    case 48:
                    case 64:
                    case 96:
                        actions = new ArrayList<>();
                        break;
                    default:
                        break;
                }
                return actions;
            }
        });

        // Each request stores the caller's callback and then calls the presenter. The answer
        // arrives later through the matching onGet, onAdd or onDelete common-language method,
        // which invokes the stored callback.
        mChatLayout.addCommonCallback(new IChatCommonWordsCallback() {
            @Override
            public void queryCommonWords(IMlBack<List<CommonWord>> getCommonWordsCallBack) {
                ChatFragment.this.getCommonWordsCallBack = getCommonWordsCallBack;
                polymerizationChatPresenter.getCommonLanguage(getCommonWordsCallBack);
            }

            @Override
            public void addCommons(List<CommonWord> wordsList, AddCommonWordsCallBack addCommonWordsCallBack) {
                ChatFragment.this.addCommonWordsCallBack = addCommonWordsCallBack;
                polymerizationChatPresenter.addCommonLanguage(wordsList);
            }

            @Override
            public void deleteCommonWords(List<CommonWord> wordsList, DeleteCommonWordsCallBack deleteCommonWordsCallBack) {
                ChatFragment.this.deleteCommonWordsCallBack = deleteCommonWordsCallBack;
                polymerizationChatPresenter.deleteCommonLanguage(wordsList);
            }
        });

        mChatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemLongClickListener() {
            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
            }

            // The adapter position is shifted down by one before it reaches showItemPopMenu.
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                mChatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            // Resending goes through canResendMsg. A refused message gets a toast instead of the
            // confirmation dialog.
            @Override
            public void onResendMsgClick(View view, int position, MessageInfo messageInfo) {
                if (canResendMsg(messageInfo)) {
                    showRetryDialogAndReSend(messageInfo, true);
                } else {
                    HllSafeToast.showToast(getActivity(), "该消息不支持重发", Toast.LENGTH_SHORT);
                }
            }
        });
        mChatLayout.getInputLayout().setStartActivityListener(new InputLayout.OnStartActivityListener() {
            @Override
            public void onStartGroupMemberSelectActivity() {
                showAtMemberDialog();
            }

            // Mirrors the typed text into the ChatInfo draft, but only when a draft object exists
            // and the text has changed. An unset draft text is always filled in.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString() != null) {
                    if (mChatInfo != null && mChatInfo.getDraft() != null) {
                        if (mChatInfo.getDraft().getDraftText() == null) {
                            mChatInfo.getDraft().setDraftText(s.toString());
                        } else {
                            if (!s.toString().equals(mChatInfo.getDraft().getDraftText())) {
                                mChatInfo.getDraft().setDraftText(s.toString());
                            }
                        }
                    }
                }
            }
        });


        mChatLayout.getInputLayout().setOnFuncClickListener(new InputLayout.OnFuncClickListener() {
            @Override
            public void sendLocation() {
                // The presenter decides whether the peer can receive location messages. When it
                // cannot, a toast is shown and nothing else happens.
                if (!polymerizationChatPresenter.canSendLocation()) {
                    HllSafeToast.showToast(getContext(), "对方版本过低，不可发送位置消息", Toast.LENGTH_SHORT);
                    return;
                }
                HashMap<String, Object> hashMap = new HashMap();
                hashMap.put("order_uuid", ImOrderManagerImpl.getInstance().getOrderId());
                // The returned handler is kept so that onActivityResult can route the location
                // picker's result back to it.
                locationImHandler = mChatLayout.getInputLayout().startSendLocation(ChatFragment.this, hashMap, ChatFragment.this);

                // A four-entry tracking payload. The trigger time is the current epoch time in
                // milliseconds, written as a string.
                Pair[] body = new Pair[4];
                body[0] = new Pair<>("button_name", "发定位");
                body[1] = new Pair<>("page_id", "chatpage");
                body[2] = new Pair<>("order_uuid", ImOrderManagerImpl.getInstance().getOrderId());
                body[3] = new Pair<>("trigger_time", System.currentTimeMillis() + "");
                IMBuriedPointObservable.getInstance().buriedClick(body);

            }

            @Override
            public void sendLocationBury() {

            }

            // Passing null selects the "建群聊" tracking label in createGroupChat.
            @Override
            public void createGroupChat() {
                ChatFragment.this.createGroupChat(null);
            }

            @Override
            public void startBrowseGalleryAndSend() {
                mChatLayout.getInputLayout().startBrowseGalleryAndSend(ChatFragment.this);
            }

            @Override
            public void startVideoRecordOrTakePhotoAndSend() {
                mChatLayout.getInputLayout().startVideoRecordOrTakePhotoAndSend(ChatFragment.this);
            }

            @Override
            public void dialPrivacy() {
                // The privacy number arrives through onGetPrivacyNumberSuccess or
                // onGetPrivacyNumberFail.
                polymerizationChatPresenter.callPhone();
            }

            @Override
            public void onOrderRecordClick() {

                // Sends nothing when there is no action listener or no attached activity. The
                // inner parameter is serialised first and stored as a string in the outer
                // parameter's data, so the payload carries JSON nested as a string. Because
                // mActionListener is the AgentChatActionListener, it is inspected for the
                // phone-call event before being forwarded.
                try {
                    if (mActionListener != null && getActivity() != null) {
                        ImActionParam imActionParam = new ImActionParam();
                        imActionParam.setEvent("order_record_click");
                        ImActionOrderRecordDataParam imActionOrderRecordDataParam = new ImActionOrderRecordDataParam();
                        imActionOrderRecordDataParam.setImId(imId);
                        String orderRecordDataStr = GsonUtils.toJson(imActionOrderRecordDataParam, ImActionOrderRecordDataParam.class);
                        imActionParam.setData(orderRecordDataStr);
                        String paramStr = GsonUtils.toJson(imActionParam, ImActionParam.class);
                        mActionListener.onActionCall(getActivity(), paramStr);
                        IMBuriedPointObservable.getInstance().buriedClick(new Pair<>("button_name", "订单记录"));
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }
        });
        // The input layout gets the same wrapped listener, so its actions are intercepted in the
        // same way.
        mChatLayout.getInputLayout().setChatActionListener(mActionListener);

    }

    /**
     * Opening the @-member picker starts with a group info request. The dialog itself is shown in
     * onGetGroupInfoSuccess.
     */
    private void showAtMemberDialog() {
        polymerizationChatPresenter.getGroupInfoDisposable();
    }


    /**
     * The text is set in both branches. Hiding also removes the click listener. Clicks go to the
     * static HllChatHelper.orderClickListener, which onDestroy clears, and the null check covers
     * the time after that.
     */
    private void showDefineTitle(TextView rightTitleTv, boolean show) {
        if (show) {
            rightTitleTv.setVisibility(View.VISIBLE);
            rightTitleTv.setText(mRightTitle);
            rightTitleTv.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (HllChatHelper.orderClickListener != null) {
                        HllChatHelper.orderClickListener.onRightTitleClick();
                    }
                }
            });
        } else {
            rightTitleTv.setVisibility(View.GONE);
            rightTitleTv.setText(mRightTitle);
            rightTitleTv.setOnClickListener(null);
        }
    }

    /**
     * A chat with sending disabled refuses every resend. Types 32, 64 and 48 also need their media
     * action to be enabled, and all other types are allowed. Example: a type 64 message while
     * video is disabled returns false.
     */
    private boolean canResendMsg(MessageInfo messageInfo) {
        if (!mChatLayout.isEnableChat()) {
            return false;
        }
        switch (messageInfo.getMsgType()) {
            case 32:
                return mChatLayout.getInputLayout().ismPicEnable();
            case 64:
                return mChatLayout.getInputLayout().ismVideoEnable();
            case 48:
                return mChatLayout.getInputLayout().ismVoiceEnable();
            default:
                return true;
        }
    }


    /**
     * The wrapper is created once and reused for every later show or hide. It reports its height
     * to onHeightChanged, which pads the chat content.
     */
    private void showOrDismissOrderPath(boolean isShow) {
        if (orderPathViewWrap == null) {
            orderPathViewWrap = new OrderPathViewWrap(getActivity(), mActionListener, groupBizType, polymerizationChatPresenter);
            orderPathViewWrap.setOnHeightChangedListener(this);
        }
        orderPathViewWrap.showOrDismissOrderPath(getActivity(), orderPathParent, tvOrderPathLine, isShow);
    }

    /**
     * Turns the @ flags of the conversation into the banner: 0 or any unknown value hides it, 1
     * shows "at me", 2 shows "at all" and 3 shows both.
     */
    private void updateAtInfoLayout() {
        int atInfoType = getAtInfoType(mChatInfo.getAtInfoList());
        switch (atInfoType) {
            case 0:
                mChatLayout.getAtInfoLayout().setVisibility(View.GONE);
                break;
            case 1:
                mChatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                mChatLayout.getAtInfoLayout().setText(getContext().getString(R.string.ui_at_me));
                break;
            case 2:
                mChatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                mChatLayout.getAtInfoLayout().setText(getContext().getString(R.string.ui_at_all));
                break;
            case 3:
                mChatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                mChatLayout.getAtInfoLayout().setText(getContext().getString(R.string.ui_at_all_me));
                break;
            default:
                mChatLayout.getAtInfoLayout().setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Merges all entries into two flags. A combined entry sets both flags and stops the loop.
     * Example: an AT_ME entry plus an AT_ALL entry gives 3, a single AT_ALL entry gives 2, and a
     * null or empty list gives 0.
     */
    private int getAtInfoType(List<V2TIMGroupAtInfo> atInfoPropertyList) {
        int atInfoType = 0;
        if (atInfoPropertyList != null && !atInfoPropertyList.isEmpty()) {
            boolean atMe = false;
            boolean atAll = false;
            for (V2TIMGroupAtInfo atInfo : atInfoPropertyList) {
                if (atInfo.getAtType() == V2TIMGroupAtInfo.AT_TYPE_AT_ME) {
                    atMe = true;
                } else if (atInfo.getAtType() == V2TIMGroupAtInfo.AT_TYPE_AT_ALL) {
                    atAll = true;
                } else if (atInfo.getAtType() == V2TIMGroupAtInfo.AT_TYPE_AT_ALL_AT_ME) {
                    atAll = true;
                    atMe = true;
                    break;
                }
            }

            if (atMe && atAll) {
                atInfoType = 3;
            } else if (atAll) {
                atInfoType = 2;
            } else if (atMe) {
                atInfoType = 1;
            }
        }

        return atInfoType;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Before the SDK is initialised, or when the chat layout was never built, results are
        // ignored.
        boolean notInited = SdkInitHelper.getInstance().checkNotInited("onActivityResult");
        if (notInited) {
            return;
        }

        if (mChatLayout == null) {
            return;
        }
        // A result consumed by the location handler is not looked at again below.
        if (locationImHandler != null && locationImHandler.handerOnActivityResult(requestCode, resultCode, data)) {
            return;
        }
        switch (requestCode) {
            // Codes 1011 and 1012 deliver a content URI, but only when the result is RESULT_OK.
            case 1011:
            case 1012:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                Uri imageUri = data.getData();
                mChatLayout.getInputLayout().onSuccess(imageUri);
                break;
            // Request 1 with result code 3 carries a selected member, whose name card and id are
            // inserted into the input as a mention.
            case 1:
                if (resultCode == 3) {
                    String userId = data.getStringExtra("user_id_select");
                    String userName = data.getStringExtra("user_namecard_select");
                    mChatLayout.getInputLayout().updateInputText(userName, userId);
                }
                break;
        }

    }


    @Override
    public void onResume() {
        ArgusHookContractOwner.dispatchLifecycle(this, "onResume");
        super.onResume();
        // Marks the chat as on screen while the fragment is resumed. onPause clears the mark.
        if (mChatLayout != null && mChatLayout.getChatManager() != null) {
            mChatLayout.getChatManager().setChatFragmentShow(true);
        }
    }

    @Override
    public void onPause() {
        ArgusHookContractOwner.dispatchLifecycle(this, "onPause");
        super.onPause();
        // Skipped when the SDK is not initialised, because the placeholder layout has no chat
        // layout.
        boolean notInited = SdkInitHelper.getInstance().checkNotInited("ChatFragment onPause");
        if (notInited) {
            return;
        }
        // Saves the input draft and marks the chat as no longer shown. Playing audio is then
        // stopped, so a voice message does not keep playing while the screen is paused.
        if (mChatLayout != null) {
            if (mChatLayout.getInputLayout() != null) {
                mChatLayout.getInputLayout().setDraft();
            }
            if (mChatLayout.getChatManager() != null) {
                mChatLayout.getChatManager().setChatFragmentShow(false);
            }
        }
        AudioPlayer.getInstance().stopPlay();
    }

    /**
     * The exit event is sent before the chat layout exits. The static right-title listener is
     * cleared. The presenter is destroyed, and the fragment is removed from the member state,
     * location and unread registries so they stop calling back into it.
     */
    @Override
    public void onDestroy() {
        ArgusHookContractOwner.dispatchLifecycle(this, "onDestroy");
        super.onDestroy();
        exitChatAction();
        if (mChatLayout != null) {
            mChatLayout.exitChat();
        }
        HllChatHelper.orderClickListener = null;
        if (polymerizationChatPresenter != null) {
            polymerizationChatPresenter.onDestroy();
        }
        MemberStateObservable.getInstance().deleteObserver(this);
        ImLocationUtil.remvoe(this);
        HllChatHelper.get().removeUnreadWatcher(this);
    }

    /**
     * Sends an "exit_chat" event through the wrapped listener, which forwards it to the caller's
     * listener. Does nothing when no listener was supplied.
     */
    private void exitChatAction() {
        if (mActionListener != null) {
            try {
                ImActionParam imActionParam = new ImActionParam();
                imActionParam.setEvent("exit_chat");
                mActionListener.onActionCall(getActivity(), GsonUtils.toJson(imActionParam, ImActionParam.class));
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called back by the location flow with a built message, which is sent through the input
     * layout.
     */
    @Override
    public void sendImLocationMsg(MessageInfo messageInfo) {
        mChatLayout.getInputLayout().sendMessage(messageInfo);
    }

    /**
     * Group chats ignore member state pushes. Update types 0, 1 and 4 refresh the driver state,
     * the right-title flag and the order card. Type 2 passes the fleet flag to the presenter and
     * reloads common words. Type 3 asks the presenter for the order record switch. Any other type
     * is ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (isGroupChat) {
            return;
        }
        // The cast assumes that the only observable this fragment registers with is
        // MemberStateObservable, as initView does.
        MemberStateObservable memberStateObservable = (MemberStateObservable) o;
        int updateType = memberStateObservable.getUpdateType();
        switch (updateType) {
            case 0:
            case 1:
            case 4:

                String stateContent = memberStateObservable.getStateContent();
                boolean isEnableDefineRightTitle = memberStateObservable.isEnableDefineRightTitle();
                boolean isEnableOrderNow = memberStateObservable.isEnableOrderNow();
                mDriverStateColor = memberStateObservable.getDriverStateColor();
                Log.e(TAG, stateContent + " " + isEnableDefineRightTitle + isEnableOrderNow);
                mTitleBar.updateDriverState(stateContent, mDriverStateColor);
                mDefineRightTitle = isEnableDefineRightTitle;
                // Replays the last order path state so that the new right-title flag takes effect
                // without changing the panel's visibility.
                changeOrderPathAndDriverPageUI(orderPathVisibleState);
                mChatLayout.showOrderInfo(isEnableOrderNow, mOrderContent);
                break;
            case 2:
                boolean fleet = memberStateObservable.isFleet();
                if (polymerizationChatPresenter != null) {
                    polymerizationChatPresenter.updateFleetState(fleet);
                }
                if (mChatLayout != null) {
                    mChatLayout.getCommonWords();
                }
                break;
            case 3:
                if (polymerizationChatPresenter != null) {
                    polymerizationChatPresenter.getOrderRecordSwitch();
                }
                break;

        }
    }

    /**
     * Opens a group chat from a message bubble. A ChatConfig carrying the listener is built only
     * when a listener exists. Errors 9519 and 9520 are logged but produce no toast, and every
     * other error does both.
     */
    @Override
    public void enterGroupChat(String groupId) {
        ChatConfig chatConfig = null;
        if (mActionListener != null) {
            chatConfig = new ChatConfig.Builder()
                    .setActionListener(mActionListener)
                    .build();
        }
        IMBuriedPointObservable.getInstance().buriedClick(new Pair<>(
                "button_name", " 进入群聊"));
        ImChatUtil.toGroupChat(groupId, new IMlSimpleBack() {
                    @Override
                    public void onSuccess(Object t) {

                    }

                    @Override
                    public void onError(String module, int code, String desc) {
                        if (code != 9519 && code != 9520) {
                            ToastUtil.toastShortMessage(desc);
                        }
                        HllChatLogUtil.printLog("im enterGroupChat_error : " + desc + "errCode" + code);
                    }
                },
                chatConfig);
    }

    /**
     * Only requests data. The screen opens in onGetToGroupInfoActivityDataSuccess.
     */
    public void toGroupInfoActivity() {
        IMBuriedPointObservable.getInstance().buriedClick(new Pair<>(
                "button_name", "群信息"));
        HllChatLogUtil.printLog("start toGroupInfoActivity");
        polymerizationChatPresenter.getToGroupInfoActivityData();
    }

    /**
     * A null order selects the "建群聊" label and a non-null one the "发起群聊" label. The presenter
     * reports progress through showCreateGroupChatLoading, onCreateGroupChatSuccess and
     * onCreateGroupChatFail.
     */
    @Override
    public void createGroupChat(SimpleOrderInfo simpleOrderInfo) {
        if (simpleOrderInfo == null) {
            IMBuriedPointObservable.getInstance().buriedClick(new Pair<>(
                    "button_name", "建群聊"));
        } else {
            IMBuriedPointObservable.getInstance().buriedClick(new Pair<>(
                    "button_name", "发起群聊"));
        }
        polymerizationChatPresenter.createGroupChat(simpleOrderInfo);
    }

    /**
     * Both outcomes hide the loading dialog. Codes 9519 and 9520 are the only errors that produce
     * no toast.
     */
    private void gotoGroupChat(String groupId) {
        ChatConfig chatConfig = null;
        if (mActionListener != null) {
            chatConfig = new ChatConfig.Builder()
                    .setActionListener(mActionListener)
                    .build();
        }

        ImChatUtil.toGroupChat(groupId, new IMlBack<Object>() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onAfter() {

                    }

                    @Override
                    public void onSuccess(Object data) {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        hideLoadingDialog();
                        if (errCode != 9519 && errCode != 9520) {
                            ToastUtil.toastShortMessage(errMsg);
                        }
                    }
                },
                chatConfig);
    }

    protected void showToast(String content, int duration) {
        CustomToast.makeShow(getActivity(), content, duration);
    }

    /**
     * Passes the unread count on to the layout. The null check covers calls that arrive before the
     * view is built.
     */
    @Override
    public void updateUnread(int count) {
        if (mChatLayout != null) {
            mChatLayout.updateUnread(count);
        }
    }

    /**
     * The order path panel's height, padding included, becomes the top padding of the
     * keyboard-switch root. The chat content therefore starts below the panel.
     */
    @Override
    public void onHeightChanged(int heightWithPadding) {
        if (mChatLayout != null) {
            mChatLayout.updateKPSwitchRootLinearLayoutTopPadding(heightWithPadding);
        }
    }

    @Override
    public void onGetToGroupInfoActivityDataSuccess(GroupInfoActivityData groupInfoActivityData) {
        // Opens the group info screen with the presenter's data as an extra, but only while an
        // activity is attached.
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), GroupInfoActivity.class);
            intent.putExtra("GroupInfoActivityData", groupInfoActivityData);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onGetToGroupInfoActivityDataFail(int errCode, String errMessage) {
        ToastUtil.toastShortMessage(errMessage);
        HllChatLogUtil.printLog("toGroupInfoActivity error " + errMessage + "errCode " + errCode);
    }


    @Override
    public void onGetPrivacyNumberSuccess(SecurityPhoneWrap toPrivacyObject) {
        if (getActivity() != null) {
            ImCallPhoneDialogUtil.getPhoneAndShowNumSecurityDialog(getActivity()).showNumSecurityDialog(toPrivacyObject);
        }
    }

    @Override
    public void onGetPrivacyNumberFail(int errCode, String errMessage) {
        // Error 500001 produces no toast, and every other failure shows its message.
        if (errCode != 500001) {
            ToastUtil.toastShortMessage(errMessage);
        }
    }

    @Override
    public Activity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void onDeleteCommonLanguageFail(int errCode, String errMessage) {
        if (deleteCommonWordsCallBack != null) {
            deleteCommonWordsCallBack.deleteFailed(errMessage);
        }
    }

    /**
     * Delivers the words to the stored callback. After a 500 ms delay the panel opens
     * automatically, but only if chat is still enabled, the config allows it and at least one word
     * is loaded. These conditions are checked again when the delay ends.
     */
    @Override
    public void onGetCommonLanguageSuccess(List<CommonWord> dataBean) {
        if (getCommonWordsCallBack != null) {
            getCommonWordsCallBack.onSuccess(dataBean);
        }
        mChatLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mChatLayout.isEnableChat()) {
                    if (UIParaConfig.getInstance().isAutoShowCommentLanguage() && mChatLayout.getCommonWordsSize() > 0) {
                        mChatLayout.showCommonWordsPanel(true);
                    }
                }
            }
        }, 500);

    }

    @Override
    public void onGetCommonLanguageFail(String module, int errCode, String errMessage) {
        if (getCommonWordsCallBack != null) {
            getCommonWordsCallBack.onError(module, errCode, errMessage);
        }
    }

    /**
     * Switches to the loaded state and asks the layout to load common words.
     */
    @Override
    public void initOrderInfoRiskConfigSuccess() {
        chageLoadingState(load_success);
        mChatLayout.getCommonWords();
    }

    @Override
    public void initOrderInfoRiskConfigFail(int errCode, String errMessage) {
        // Shows the retry overlay. Its button calls initData again.
        chageLoadingState(load_failed);
    }

    @Override
    public void showCreateGroupChatLoading() {
        // Paired with the hideLoadingDialog calls in onCreateGroupChatSuccess,
        // onCreateGroupChatFail and gotoGroupChat.
        showLoadingDialog();
    }

    @Override
    public void onCreateGroupChatSuccess(String groupId) {
        // The dialog is hidden before navigation starts, and gotoGroupChat hides it again when it
        // finishes.
        hideLoadingDialog();
        gotoGroupChat(groupId);
    }

    @Override
    public void onCreateGroupChatFail(int errCode, String errMessage) {
        hideLoadingDialog();
        // Error -10000 is logged without a toast.
        if (errCode != -10000) {
            ToastUtil.toastShortMessage(errMessage);
        }
        HllChatLogUtil.printLog("im startGroupChat_error : " + errMessage + "errCode" + errCode);
    }

    @Override
    public void onGetGroupInfoSuccess(final GroupChatInfo chatInfo) {
        // The list opens with a synthetic "所有人" entry that uses a fixed SDK user id for mentioning
        // everyone.
        List<GroupMemberBean> members = new ArrayList<>();
        GroupMemberBean groupMemberBean = new GroupMemberBean();
        groupMemberBean.setGroupVersion(true);
        groupMemberBean.setUserId("__kImSDK_MesssageAtALL__");
        groupMemberBean.setUserName("所有人");
        members.add(groupMemberBean);
        // When a logged-in user is known, that user and any member without an IM id are left out.
        // Otherwise every member is added. Example: members A (logged in), B and one with an empty
        // id give [所有人, B].
        String imId = V2TIMManager.getInstance().getLoginUser();
        if (chatInfo != null && chatInfo.getMembers() != null) {
            if (TextUtils.isEmpty(imId)) {
                members.addAll(chatInfo.getMembers());
            } else {
                for (GroupMemberBean member : chatInfo.getMembers()) {
                    if (!TextUtils.isEmpty(member.getImId()) && !imId.equals(member.getImId())) { //剔除当前用户
                        members.add(member);
                    }
                }
            }
        }
        // The keyboard is hidden first, and the dialog opens 100 ms later. It opens only if the
        // activity still exists and is not finishing.
        KeyboardUtil.hideKeyboard(mChatLayout);
        mChatLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    final AtMemberDialog dialog = new AtMemberDialog(getContext(), members);
                    dialog.addAtGroupMemberListener(new AtMemberDialog.IAtGroupMemberListener() {
                        @Override
                        public void atMember(String userId, String nickName) {
                            mChatLayout.getInputLayout().updateInputText(nickName, userId);
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Removes the trailing "@" that opened the picker. Example: "hi @"
                            // becomes "hi " with the cursor at the end, and a lone "@" empties the
                            // field. Text that does not end with "@" is left alone.
                            try {
                                String draft = mChatLayout.getInputLayout().getEditText().getText().toString();
                                if (!TextUtils.isEmpty(draft)) {
                                    if (draft.endsWith("@")) {
                                        int index = draft.lastIndexOf("@");
                                        if (index == 0) {
                                            mChatLayout.getInputLayout().getEditText().setText("");
                                        } else {
                                            draft = draft.substring(0, index);
                                            mChatLayout.getInputLayout().getEditText().setText(draft);
                                            mChatLayout.getInputLayout().getEditText().setSelection(draft.length());
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.show();
                }
            }
        }, 100);
    }

    @Override
    public void onGetGroupInfoFail(int errCode, String errMessage) {
        ToastUtil.toastShortMessage(errMessage);
    }

    @Override
    public void onAddCommonLanguageSuccess(List<CommonWord> dataBean) {
        if (addCommonWordsCallBack != null) {
            addCommonWordsCallBack.addSuccess(dataBean);
        }
    }

    @Override
    public void onAddCommonLanguageFail(int errCode, String errMessage) {
        if (addCommonWordsCallBack != null) {
            addCommonWordsCallBack.addFailed(errMessage);
        }
    }

    @Override
    public void onDeleteCommonLanguageSuccess(List<CommonWord> dataBean) {
        if (deleteCommonWordsCallBack != null) {
            deleteCommonWordsCallBack.deleteSuccess(dataBean);
        }
    }


    @Override
    public void onMsgEvent(CustomMsgEvent event) {
        LogUtils.i("bin", "onMsgEvent type=" + event.getMsgEvent());
        String msgEvent = event.getMsgEvent();
        // Only the "send_msg_enable" event is handled. It makes the presenter reload the order
        // detail.
        if ("send_msg_enable".equals(msgEvent)) {
            if(polymerizationChatPresenter != null){
                polymerizationChatPresenter.updateOrderDetail();
            }
        }
    }

    /**
     * The remaining lifecycle overrides call super first and then report the step. onCreateView,
     * onResume, onPause and onDestroy report the step before doing their own work.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArgusHookContractOwner.dispatchLifecycle(this, "onCreate");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ArgusHookContractOwner.dispatchLifecycle(this, "onDestroyView");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ArgusHookContractOwner.dispatchLifecycle(this, "onHiddenChanged");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArgusHookContractOwner.dispatchLifecycle(this, "onSaveInstanceState");
    }

    @Override
    public void onStart() {
        super.onStart();
        ArgusHookContractOwner.dispatchLifecycle(this, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        ArgusHookContractOwner.dispatchLifecycle(this, "onStop");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArgusHookContractOwner.dispatchLifecycle(this, "onViewCreated");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        ArgusHookContractOwner.dispatchLifecycle(this, "onViewStateRestored");
    }

    /**
     * Wraps the caller's listener. It watches every action for the "private_phone_call" event,
     * which also starts the presenter's privacy call, and always forwards the action afterwards. A
     * parse failure is caught, so forwarding still happens.
     */
    class AgentChatActionListener implements ChatActionListener {
        private ChatActionListener chatActionListener;

        public AgentChatActionListener(ChatActionListener chatActionListener) {
            this.chatActionListener = chatActionListener;
        }

        @Override
        public void onActionCall(Context context, String actionParams) {
            try {
                JsonObject jsonObject = GsonUtils.fromJson(actionParams, JsonObject.class);
                if (jsonObject != null) {
                    // Example: {"event":"private_phone_call"} triggers callPhone, while a payload
                    // without an "event" key is only forwarded. A non-string event throws inside
                    // the try block and is caught there.
                    if (jsonObject.has("event") && "private_phone_call".equals(jsonObject.get("event").getAsString())) {
                        polymerizationChatPresenter.callPhone();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (chatActionListener != null) {
                chatActionListener.onActionCall(context, actionParams);
            }
        }
    }
}
