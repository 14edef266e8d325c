/*
 * Adds behaviour to the chat input bar whose views are set up by InputLayoutUI: text entry with
 * @-mentions and drafts, hold-to-talk voice recording, and sending pictures, videos, camera shots
 * and location. Each message built here goes to the MessageHandler from setMessageHandler.
 * Recording status and keyboard or panel requests go to the ChatInputHandler, and panel button
 * taps go to the OnFuncClickListener. init wires the listeners. Text edits drive mSendEnable and
 * the send icon through afterTextChanged. Mention picks arrive through updateInputText into
 * atUserInfoMap, which sendContent consumes and clears. Media passes permission requests,
 * feature-disable flags, a low-version interceptor and size or duration checks before it is sent.
 */
package com.wellaria.zenverex.im.tuikit.modules.chat.layout.input;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.google.gson.JsonSyntaxException;
import com.wellaria.zenverex.im.HllChatHelper;
import com.wellaria.zenverex.im.PermissonHander;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.bean.ChatActionListener;
import com.wellaria.zenverex.im.observer.IMBuriedPointObservable;
import com.wellaria.zenverex.im.order.ImOrderManagerImpl;
import com.wellaria.zenverex.im.order.bean.ImActionParam;
import com.wellaria.zenverex.im.tuikit.base.IUIKitCallBack;
import com.wellaria.zenverex.im.tuikit.component.AudioPlayer;
import com.wellaria.zenverex.im.tuikit.component.video.CameraActivity;
import com.wellaria.zenverex.im.tuikit.modules.chat.base.ChatInfo;
import com.wellaria.zenverex.im.tuikit.modules.chat.interfaces.IChatLayout;
import com.wellaria.zenverex.im.tuikit.modules.conversation.base.DraftInfo;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfoUtil;
import com.wellaria.zenverex.im.tuikit.modules.message.TextMsgHander;
import com.wellaria.zenverex.im.tuikit.utils.FileUtil;
import com.wellaria.zenverex.im.tuikit.utils.MsgContentChecker;
import com.wellaria.zenverex.im.tuikit.utils.TUIKitLog;
import com.wellaria.zenverex.im.tuikit.utils.ThemeResUtils;
import com.wellaria.zenverex.im.ui.dialog.TitleOneButtonDialog;
import com.wellaria.zenverex.im.ui.view.ImageTextButton;
import com.wellaria.zenverex.im.utilcode.util.FileUtils;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;
import com.wellaria.zenverex.im.utils.HllSafeToast;
import com.wellaria.zenverex.im.utils.ImLocationSender;
import com.wellaria.zenverex.im.utils.ImLocationUtil;
import com.wellaria.zenverex.im.utils.LocationImHandler;
import com.wellaria.zenverex.im.utils.LowVersionMsgHandler;
import com.wellaria.zenverex.im.utils.NoDoubleClickListener;
import com.wellaria.zenverex.im.utils.PictureSelectorUtils;
import com.wellaria.zenverex.im.utils.VideoLogUtil;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.bellarix.llandroidutilcode.util.ActivityUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to its own text field as a TextWatcher. onClick reacts only to the voice_input_switch
 * id, toggling between voice and text entry.
 */
public class InputLayout extends InputLayoutUI implements TextWatcher, View.OnClickListener {

    static final String TAG = InputLayout.class.getSimpleName();
    /**
     * Image size limit in bytes: 28 × 1024 × 1024 = 29,360,128. Used by both the gallery checks
     * and the file checks.
     */
    private static final int MAX_IMAGE_SIZE = 28 * 1024 * 1024;
    /**
     * Video size limit in bytes: 100 × 1024 × 1024 = 104,857,600, well inside the int range.
     */
    private static final int MAX_VIDEO_SIZE = 100 * 1024 * 1024;
    private OnFuncClickListener mListener;
    /**
     * These input modes are used only by onClick. mCurrentState starts at the int default 0,
     * STATE_SOFT_INPUT, so the first voice-switch tap selects voice.
     */
    private static final int STATE_NONE_INPUT = -1;
    private static final int STATE_SOFT_INPUT = 0;
    private static final int STATE_VOICE_INPUT = 1;
    private static final int STATE_FACE_INPUT = 2;
    private static final int STATE_ACTION_INPUT = 3;
    private int mCurrentState;
    /**
     * True while the trimmed text is non-empty. It is set in afterTextChanged and gates both the
     * send button and sendContent.
     */
    private boolean mSendEnable;
    /**
     * During a hold-to-talk gesture, whether the recording should be dropped. recordComplete reads
     * it once the recorder finishes.
     */
    private boolean mAudioCancel;
    /**
     * Last seen line count of the text field, so onInputAreaClick fires only when the number of
     * lines changes.
     */
    private int mLastMsgLineCount;
    /**
     * Finger Y at ACTION_DOWN. A later Y more than 100 pixels above it marks the recording as
     * cancelled.
     */
    private float mStartRecordY;
    private ChatActionListener chatActionListener;
    private IChatLayout mChatLayout;
    private String mInputContent;
    private OnStartActivityListener mStartActivityListener;
    private ChatInputHandler mChatInputHandler;
    private MessageHandler mMessageHandler;
    /**
     * Pending mentions from updateInputText. The key is the token written into the text; the value
     * is what goes into the at-user list when sending. Cleared by updateAtUserList and on detach.
     */
    private Map<String, String> atUserInfoMap = new HashMap<>();
    /**
     * Scratch result of updateAtUserInfoMap, which updateInputText appends to the text.
     */
    private String displayInputString;
    /**
     * Keyboard visibility and panel visibility, which updateCommonBtn combines to pick the
     * common-word button's mode.
     */
    private boolean mIsKeyShow = false;
    private boolean switchToPanel = false;

    public InputLayout(Context context) {
        super(context);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChatActionListener(ChatActionListener listener) {
        chatActionListener = listener;
    }

    /**
     * Wires the view listeners once the UI fields exist. Panel buttons forward to mListener when
     * one is set; most of them also record a click event.
     */
    @Override
    protected void init() {
        // Starts the voice/text toggle in state 2. In that state its click handler below hides the
        // text field and shows the record button.
        mVtsBtn.setState(2);
        mTvDialPrivacy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (mListener != null) {
                    mListener.dialPrivacy();
                }
                IMBuriedPointObservable.getInstance().buriedClick(new Pair<>("button_name", "打电话"));
            }
        });

        mTvTakeCamera.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                if (mListener != null) {
                    mListener.startVideoRecordOrTakePhotoAndSend();
                    IMBuriedPointObservable.getInstance().buriedClick(new Pair<>("button_name", "拍摄"));
                }
            }
        });

        mTvSendPic.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                if (mListener != null) {
                    mListener.startBrowseGalleryAndSend();
                    IMBuriedPointObservable.getInstance().buriedClick(new Pair<>("button_name", "发图片"));
                }
            }
        });

        mvCreateGroup.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (mListener != null) {
                    mListener.createGroupChat();
                }
            }
        });

        mTvSendLoc.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                // Location and order-record taps do nothing while their disable flags are set, and
                // no toast is shown.
                if (mSendLocationDisable) {
                    return;
                }

                if (mListener != null) {
                    mListener.sendLocation();
                }
            }
        });

        mTvOrderRecord.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOrderRecordDisable) {
                    return;
                }
                if (mListener != null) {
                    mListener.onOrderRecordClick();
                }
            }
        });

        mTextInput.addTextChangedListener(this);
        // Touching the field opens the keyboard and notifies the handler through showSoftInput.
        // Returning false lets the field still handle the touch itself.
        mTextInput.setOnTouchListener((v, event) -> {
            showSoftInput();
            return false;
        });

        mTextInput.setOnKeyListener((v, keyCode, event) -> false);

        mTextInput.setOnEditorActionListener((v, actionId, event) -> false);

        // Hold-to-talk works like this: ACTION_DOWN starts recording, moving more than 100 pixels
        // upward flags a cancel, and ACTION_UP or ACTION_CANCEL stops the recorder.
        mSendAudioButton.setOnTouchListener((v, event) -> {
            TUIKitLog.i(TAG, "mSendAudioButton onTouch action:" + event.getAction());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // The permission request's runnable only logs. Recording starts only if
                    // checkPermission passes on this same press; otherwise this press is ignored.
                    getAudioPermisson(new Runnable() {
                        @Override
                        public void run() {
                            TUIKitLog.i(TAG, "get audio permission success");
                        }
                    }, mActivity);

                    if (!checkPermission(2)) {
                        return false;
                    }

                    // Lets the low-version check veto the recording before the recorder starts.
                    if (LowVersionMsgHandler.intercepter(mMessageHandler, 48)) {
                        return false;
                    }

                    // Stays true until a move within range or the release clears it. Until then
                    // recordComplete treats the recording as cancelled.
                    mAudioCancel = true;
                    mStartRecordY = event.getY();
                    if (mChatInputHandler != null) {
                        mChatInputHandler.onRecordStatusChanged(ChatInputHandler.RECORD_START);
                    }
                    mSendAudioButton.setText(getContext().getString(R.string.release_end));
                    AudioPlayer.getInstance().startRecord(new AudioPlayer.Callback() {
                        @Override
                        public void onCompletion(Boolean success) {
                            recordComplete(success);
                        }
                    });
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:

                    if (!checkPermission(2)) {
                        return false;
                    }

                    // The release position decides the cancel. Starting at Y 500 and releasing at
                    // 380 gives −120 < −100, so the clip is dropped; releasing at 450 gives −50,
                    // and it is kept.
                    mAudioCancel = event.getY() - mStartRecordY < -100;
                    if (mChatInputHandler != null) {
                        mChatInputHandler.onRecordStatusChanged(ChatInputHandler.RECORD_STOP);
                    }
                    // recordComplete runs from the completion callback registered on ACTION_DOWN
                    // and reads the cancel flag set just above.
                    AudioPlayer.getInstance().stopRecord();
                    mSendAudioButton.setText(getContext().getString(R.string.hold_say));
                    break;
                case MotionEvent.ACTION_MOVE:

                    if (!checkPermission(2)) {
                        return false;
                    }

                    // Sliding back within 100 pixels after a cancel reports RECORD_START again, so
                    // the handler sees the recording as active.
                    if (event.getY() - mStartRecordY < -100) {
                        mAudioCancel = true;
                        if (mChatInputHandler != null) {
                            mChatInputHandler.onRecordStatusChanged(ChatInputHandler.RECORD_CANCEL);
                        }
                    } else {
                        if (mAudioCancel) {
                            if (mChatInputHandler != null) {
                                mChatInputHandler.onRecordStatusChanged(ChatInputHandler.RECORD_START);
                            }
                        }
                        mAudioCancel = false;
                    }
                    mSendAudioButton.setText(getContext().getString(R.string.release_end));
                    break;
                default:
                    break;
            }
            return false;
        });

        // Typing @ or the full-width ＠ in a group chat asks the listener to open member selection;
        // one-to-one chats ignore it. mChatLayout must be set first, or getChatInfo cannot be
        // reached.
        mTextInput.setOnMentionInputListener(new TIMMentionEditText.OnMentionInputListener() {
            @Override
            public void onMentionCharacterInput(String s) {
                if ((s.equals("@") || s.equals("＠"))) {
                    ChatInfo info = mChatLayout.getChatInfo();
                    if (info.getType() == V2TIMConversation.V2TIM_GROUP && mStartActivityListener != null) {
                        mStartActivityListener.onStartGroupMemberSelectActivity();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mStartActivityListener != null) {
                    mStartActivityListener.afterTextChanged(s);
                }
            }

        });

        // With voice disabled, the toggle only shows a toast. In state 2 it swaps the field for
        // the record button and hides the keyboard and panel. Otherwise it restores a four-line
        // field and opens the keyboard.
        mVtsBtn.setOnClickListener(view -> {
            ArgusHookContractOwner.hookOnClickView(view);
            if (mRecordVoiceDisable) {
                HllSafeToast.showToast(getContext(), "语音功能暂未开放，敬请期待", Toast.LENGTH_SHORT);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            if (mVtsBtn.getCurrState() == 2) {
                IMBuriedPointObservable.getInstance().buriedClick(new Pair<>("button_name", "语音"));
                //隐藏软键盘
                mEtInput.clearFocus();
                mRecordButton.setVisibility(View.VISIBLE);
                mEtInput.setMaxLines(1);
                mEtInput.setVisibility(View.INVISIBLE);
                mVtsBtn.setState(1);

                if (mChatInputHandler != null) {
                    mChatInputHandler.hidePanelAndKeyboard();
                }

                hideSoftInput();
            } else {
                //收起面板并显示软键盘
                mEtInput.setMaxLines(4);
                mEtInput.requestFocus();
                mVtsBtn.setState(2);
                mRecordButton.setVisibility(View.INVISIBLE);
                mEtInput.setVisibility(View.VISIBLE);
                showSoftInput();
            }
            updateSendBtn();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Send acts only when mSendEnable is true, and sendContent checks the flag again.
        mBtnSend.setOnClickListener(view -> {
            ArgusHookContractOwner.hookOnClickView(view);
            if (mSendEnable) {
                sendContent();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        updateSendBtn();

    }

    /**
     * Requests RECORD_AUDIO through PermissonHander with its voice explanation, passing the
     * runnable along with the request.
     */
    private void getAudioPermisson(Runnable runnable, Activity activity) {
        String[] permission = new String[]{Manifest.permission.RECORD_AUDIO};

        PermissonHander.requestPermission(activity, PermissonHander.sendAudioExplain(), permission, runnable);
    }

    /**
     * Sends the trimmed text. In a group with pending mentions, the mention list is first resolved
     * through atUserInfoMap, and an at-message is built if any entry matches; otherwise a plain
     * text message is built. Both paths go through MsgContentChecker first and abort when it
     * reports repeatCheck, leaving the text in the field.
     */
    private void sendContent() {
        if (!mSendEnable) {
            return;
        }
        // Without a MessageHandler nothing can be sent, so the text is kept.
        if (mMessageHandler == null) {
            return;
        }

        ChatInfo info = mChatLayout.getChatInfo();
        if (info.getType() == V2TIMConversation.V2TIM_GROUP && !atUserInfoMap.isEmpty()) {
            // Resolved before the content check. updateAtUserList clears atUserInfoMap as it runs,
            // so the mentions are consumed once per send attempt.
            List<String> atUserList = updateAtUserList(mTextInput.getMentionList(true));
            String content = mTextInput.getText().toString().trim();

            checkMsgContent(
                    content, repeatCheck -> {
                        if (repeatCheck) {
                            return;
                        }
                        // The prefix is added after the check, so MsgContentChecker sees the raw
                        // trimmed text while the message and sendTextMsg get the prefixed text.
                        String text = TextMsgHander.getInstance().addPrefix(content);

                        MessageInfo messageInfo;

                        if (atUserList != null && !atUserList.isEmpty()) {
                            messageInfo = MessageInfoUtil.buildTextAtMessage(atUserList, text);
                            if (messageInfo == null) {
                                return;
                            }
                            // The IM message is sent first. sendTextMsg then forwards the same
                            // text to the order listener, and the field is cleared only after a
                            // message was built.
                            mMessageHandler.sendMessage(messageInfo);
                            sendTextMsg(text);
                        } else {
                            messageInfo = MessageInfoUtil.buildTextMessage(text);
                            if (messageInfo == null) {
                                return;
                            }
                            mMessageHandler.sendMessage(messageInfo);
                            sendTextMsg(text);
                        }
                        // Clearing the text triggers afterTextChanged, which also resets
                        // mSendEnable to false; updateSendBtn then refreshes the icon.
                        mTextInput.setText("");
                        updateSendBtn();
                    });
        } else {
            String content = mTextInput.getText().toString().trim();
            checkMsgContent(
                    content, repeatCheck -> {
                        if (repeatCheck) {
                            return;
                        }
                        String text = TextMsgHander.getInstance().addPrefix(content);
                        MessageInfo messageInfo = MessageInfoUtil.buildTextMessage(text);
                        if (messageInfo == null) {
                            return;
                        }
                        mMessageHandler.sendMessage(messageInfo);
                        sendTextMsg(text);
                        mTextInput.setText("");
                        updateSendBtn();
                    });
        }
    }

    /**
     * Resolves the hosting Activity from the view's context and lets MsgContentChecker inspect the
     * text. Its callback decides whether sending continues.
     */
    private void checkMsgContent(String msgText, MsgContentChecker.Callback callback) {
        Activity activity = ActivityUtils.getActivityByContext(getContext());
        MsgContentChecker.getInstance().checkPhone(activity, msgText, callback);
    }

    /**
     * Forwards the sent text plus the current order id to the configured order address listener.
     * Does nothing for empty text or when no config or listener exists. It does not send an IM
     * message itself.
     */
    public void sendTextMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (HllChatHelper.get().getConfig() != null && HllChatHelper.get().getConfig().getOrderAddressClickListener() != null) {
            HllChatHelper.get().getConfig().getOrderAddressClickListener().sendTextMsg(
                    ImOrderManagerImpl.getInstance().getOrderId(), msg);
        }

    }

    /**
     * Takes two space-separated lists, records them in atUserInfoMap, and appends the built
     * mention text to the field with the cursor moved to the end. Null or empty lists are ignored.
     */
    public void updateInputText(String atUserListStr, String nameListStr) {
        if (atUserListStr == null || nameListStr == null || atUserListStr.isEmpty() || nameListStr.isEmpty()) {
            return;
        }
        updateAtUserInfoMap(atUserListStr, nameListStr);
        if (mTextInput != null) {
            mTextInput.setText(mTextInput.getText() + displayInputString);
            mTextInput.setSelection(mTextInput.getText().length());
        }
    }

    private void updateAtUserInfoMap(String atUserListStr, String nameListStr) {
        displayInputString = "";
        // When the second argument is the at-all marker, the whole first string stays one key
        // instead of being split.
        if (nameListStr.equals("__kImSDK_MesssageAtALL__")) {
            atUserInfoMap.put(atUserListStr, nameListStr);
            displayInputString += atUserListStr;
            displayInputString += " ";
            displayInputString += "@";
        } else {
            String[] atUserList = atUserListStr.split(" ");
            String[] nameList = nameListStr.split(" ");

            // bExist picks the shorter length as the loop bound, so neither array is read past its
            // end.
            boolean bExist = atUserList.length >= nameList.length;

            if (bExist) {
                for (int i = 0; i < nameList.length; i++) {
                    atUserInfoMap.put(atUserList[i], nameList[i]);
                    displayInputString += atUserList[i];
                    displayInputString += " ";
                    displayInputString += "@";
                }
            } else {
                for (int i = 0; i < atUserList.length; i++) {
                    atUserInfoMap.put(atUserList[i], nameList[i]);
                    displayInputString += atUserList[i];
                    displayInputString += " ";
                    displayInputString += "@";
                }
            }
        }

        // Drops the trailing @, leaving a space after the last token.
        if (!displayInputString.isEmpty()) {
            displayInputString = displayInputString.substring(0, displayInputString.length()-1);
        }

    }

    /**
     * Picks the send icon from the current theme according to mSendEnable; no other state is
     * touched.
     */
    private void updateSendBtn() {
        if (!mSendEnable) {
            mBtnSend.setImageResource(ThemeResUtils.getThemeResId(getContext(), R.attr.attr_im_ic_send_unselected_btn));
        } else {
            mBtnSend.setImageResource(ThemeResUtils.getThemeResId(getContext(), R.attr.attr_im_ic_send_btn));
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mTextInput.removeTextChangedListener(this);
        atUserInfoMap.clear();
    }

    /**
     * Starts a current-location request through the fragment-bound ImLocationUtil, whose result is
     * delivered via sender. Returns the util so the caller can keep the handler.
     */
    public LocationImHandler startSendLocation(Fragment fragment, Map<String, Object> map, ImLocationSender sender) {
        TUIKitLog.i(TAG, "startSendLocation");
        ImLocationUtil imLocationUtil = ImLocationUtil.getInstance(fragment);
        imLocationUtil.getCurrentLocation(map, fragment, sender);
        return imLocationUtil;
    }

    public void starDialPrivacy(Fragment fragment, Map<Object, Object> tag) {
        TUIKitLog.i(TAG, "startSendLocation");
    }

    /**
     * Shows a toast when both photo and video are disabled. Otherwise it asks for storage read and
     * write permission and opens the picker after the grant.
     */
    public void startBrowseGalleryAndSend(Fragment fragment) {
        if (mSendPhotoDisable && mVideoRecordDisable) {
            HllSafeToast.showToast(getContext(), "图片和视频功能暂未开放,敬请期待", Toast.LENGTH_SHORT);
            return;
        }

        TUIKitLog.i(TAG, "startSendPhoto");
        String[] permission;

        permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        PermissonHander.requestPermission(fragment.getActivity(), PermissonHander.sendImageExplain(), permission, new Runnable() {
            @Override
            public void run() {
                doBrowseGalleryAndSend(fragment);
            }
        });
    }

    /**
     * Reports a send_photo_click action as JSON to chatActionListener. Serialization failures are
     * printed and ignored.
     */
    private void sendPhotoAction() {
        if (chatActionListener != null) {
            try {
                ImActionParam param = new ImActionParam();
                param.setEvent("send_photo_click");
                chatActionListener.onActionCall(getContext(), GsonUtils.toJson(param, ImActionParam.class));
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses the picker mode from the disable flags: 9 when both photo and video are allowed, 0
     * for photo only, 1 for video only. The video-only mode must first pass the low-version check.
     * Up to 9 items can be picked; they go to onPicSelectSuccess, and cancelling does nothing.
     */
    private void doBrowseGalleryAndSend(Fragment fragment) {
        int chooseType;
        if (!mSendPhotoDisable && !mVideoRecordDisable) {
            chooseType = 9;
        } else if (!mSendPhotoDisable) {
            chooseType = 0;
        } else if (!mVideoRecordDisable) {
            if (LowVersionMsgHandler.intercepter(mMessageHandler, MessageInfo.MSG_TYPE_VIDEO)) {
                return;
            }

            chooseType = 1;
        } else {
            return;
        }

        int maxCount = 9;

        PictureSelectorUtils.startHllChoosePhotoActivity(
                fragment.getActivity(), chooseType, maxCount, new OnResultCallbackListener<LocalMedia>() {

                    @Override
                    public void onResult(List<LocalMedia> result) {
                        onPicSelectSuccess(result);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        // Fired as soon as the picker is launched, whether or not anything gets picked.
        sendPhotoAction();
    }

    /**
     * Inverse views of the disable flags, for callers outside this view.
     */
    public boolean ismPicEnable() {
        return !mSendPhotoDisable;
    }

    public boolean ismVoiceEnable() {
        return !mRecordVoiceDisable;
    }

    public boolean ismVideoEnable() {
        return !mVideoRecordDisable;
    }

    /**
     * Sends a prebuilt message. Null is ignored, but setMessageHandler must have been called
     * first.
     */
    public void sendMessage(MessageInfo info) {
        if (info != null) {
            mMessageHandler.sendMessage(info);
        }
    }

    /**
     * Validates all picked items first and aborts the whole batch on the first failure, so nothing
     * from the batch is sent. A video needs video enabled, a size below the limit, a low-version
     * pass and at least 1000 ms. An image needs images enabled and a size below the limit. Items
     * that pass are then built on an IO thread, and each is sent on the main thread.
     */
    private void onPicSelectSuccess(List<LocalMedia> data) {
        for (LocalMedia localMedia : data) {

            if (PictureMimeType.isHasVideo(localMedia.getMimeType())) {
                if (mVideoRecordDisable) {
                    HllSafeToast.showToast(getContext(), "视频功能暂未开放,敬请期待", Toast.LENGTH_SHORT);
                    return;
                }
                int videoSize = MAX_VIDEO_SIZE;
                // The limit is exclusive here: a video of exactly 104,857,600 bytes is already
                // rejected.
                if (localMedia.getSize() >= videoSize) {
                    showTipDialog("不能发送超过100M的视频");
                    return;
                }

                if (LowVersionMsgHandler.intercepter(mMessageHandler, MessageInfo.MSG_TYPE_VIDEO)) {
                    return;
                }

                if (localMedia.getDuration() < 1000) {
                    showTipDialog("不能发送短于1秒的视频");
                    return;
                }
            }

            if (PictureMimeType.isHasImage(localMedia.getMimeType())) {
                if (mSendPhotoDisable) {
                    HllSafeToast.showToast(getContext(), "图片功能暂未开放,敬请期待", Toast.LENGTH_SHORT);
                    return;
                }
                int imgSize = MAX_IMAGE_SIZE;
                if (localMedia.getSize() >= imgSize) {
                    showTipDialog("不能发送超过28M的图片");
                    return;
                }
            }

        }

        // Building messages reads files and may extract frames, so it runs on the io scheduler.
        // MessageHandler calls are posted back to the main thread.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                for (LocalMedia localMedia : data) {
                    MessageInfo info = null;
                    if (PictureMimeType.isHasImage(localMedia.getMimeType())) {
                        info = MessageInfoUtil.buildImageMessage(Uri.fromFile(new File(localMedia.getRealPath())), localMedia.getWidth(), localMedia.getHeight(), true);
                    } else if (PictureMimeType.isHasVideo(localMedia.getMimeType())) {
                        info = buildVideoMessage(localMedia.getRealPath());
                    }

                    // If the handler is gone, the remaining items are abandoned. Items whose
                    // message could not be built are skipped.
                    if (mMessageHandler == null) return;
                    if (info == null) {
                        continue;
                    }
                    MessageInfo infoFinal = info;
                    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            TUIKitLog.i(TAG, "start send video error data: " + infoFinal);
                            if (mMessageHandler != null) {
                                mMessageHandler.sendMessage(infoFinal);
                                hideSoftInput();
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Handles a single file Uri result. The MIME type comes from the path's extension. Video types
     * go through the disable, low-version, size and duration checks; anything else, including
     * unknown types, is sent as an image. data must be a Uri, or the cast throws.
     */
    public void onSuccess(Object data) {
        TUIKitLog.i(TAG, "onSuccess: " + data);
        if (data == null) {
            TUIKitLog.e(TAG, "data is null");
            return;
        }

        if (TextUtils.isEmpty(data.toString())) {
            TUIKitLog.e(TAG, "uri is empty");
            return;
        }

        Uri uri = (Uri) data;
        String photoPath = FileUtil.getPathFromUri(uri);
        String fileSuffix = MimeTypeMap.getFileExtensionFromUrl(photoPath);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileSuffix);
        if (mimeType != null && mimeType.contains("video")) {
            if (mVideoRecordDisable) {
                HllSafeToast.showToast(getContext(), "视频功能暂未开放,敬请期待", Toast.LENGTH_SHORT);
                return;
            }

            if (LowVersionMsgHandler.intercepter(mMessageHandler, MessageInfo.MSG_TYPE_VIDEO)) {
                return;
            }

            if (!validateMsg(MessageInfo.MSG_TYPE_VIDEO, photoPath)) {
                return;
            }

            // A duration under 1000 ms stops the send. If the duration cannot be read or parsed,
            // the exception is printed and the video is still sent.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(FileUtil.getPathFromUri((Uri) data));
                String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (Integer.parseInt(duration) < 1000) {
                    showTipDialog("不能发送短于1秒的视频");
                    return;
                }
            } catch (Exception ex) {
                // 防止有的视频获取不到时长，导致的报错
                ex.printStackTrace();
            } finally {
                // release is wrapped so that a failure there cannot replace the result of the
                // block above.
                try {
                    mmr.release();
                } catch (Exception ignored) {
                }
            }

            MessageInfo info = buildVideoMessage(FileUtil.getPathFromUri(uri));
            if (info == null) {
                TUIKitLog.e(TAG, "start send video error data: " + data);
            } else {
                if (mMessageHandler != null) {
                    mMessageHandler.sendMessage(info);
                    hideSoftInput();
                }
            }
        } else {
            if (mSendPhotoDisable) {
                HllSafeToast.showToast(getContext(), "图片功能暂未开放,敬请期待", Toast.LENGTH_SHORT);
                return;
            }

            if (!validateMsg(MessageInfo.MSG_TYPE_IMAGE, photoPath)) {
                return;
            }
            MessageInfo info = MessageInfoUtil.buildImageMessage(uri, true);
            if (mMessageHandler != null) {
                mMessageHandler.sendMessage(info);
                hideSoftInput();
            }
        }
    }

    /**
     * Reads the video's duration and grabs the first sync frame at or after time 0 as a thumbnail.
     * It saves the frame through FileUtil under JCamera, then builds the message with the frame's
     * width and height. Any failure, including a missing duration that makes Long.valueOf throw,
     * is logged and returns null, so callers skip the item. Progress is written through
     * VideoLogUtil.
     */
    private MessageInfo buildVideoMessage(String photoPath) {
        VideoLogUtil.writeFileFromString("开始buildVideoMessage " + photoPath);
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(photoPath);
            VideoLogUtil.writeFileFromString("视频路径 " + photoPath);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            VideoLogUtil.writeFileFromString("视频时长 " + duration);

            Bitmap bitmap = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_NEXT_SYNC);
            if (bitmap == null) {
                VideoLogUtil.writeFileFromString("缩率图bitmap 为空 结束");
                TUIKitLog.e(TAG, "buildVideoMessage() bitmap is null");
                return null;
            }
            VideoLogUtil.writeFileFromString("开始保存 bitmap 并获取保存后的path");
            String thumbPath = FileUtil.saveBitmap("JCamera", bitmap);
            VideoLogUtil.writeFileFromString("保存bitmap 后的路径 " + thumbPath);
            return MessageInfoUtil.buildVideoMessage(thumbPath, photoPath, bitmap.getWidth(), bitmap.getHeight(), Long.valueOf(duration));
        } catch (Exception e) {
            TUIKitLog.e(TAG, "MediaMetadataRetriever exception " + e);
            VideoLogUtil.writeFileFromString("buildVideoMessage failed " + e.getMessage());
        } finally {
            try {
                mmr.release();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Asks for CAMERA, plus RECORD_AUDIO when video is enabled, with the matching explanation. The
     * camera screen opens after the grant.
     */
    public void startVideoRecordOrTakePhotoAndSend(Fragment fragment) {
        TUIKitLog.i(TAG, "startVideoRecord");

        if (mSendPhotoDisable && mVideoRecordDisable) {
            HllSafeToast.showToast(getContext(), "图片和视频功能暂未开放,敬请期待", Toast.LENGTH_SHORT);
            return;
        }

        String[] permission = new String[]{Manifest.permission.CAMERA};
        String[] explain = PermissonHander.takePhotoExplain();
        if (!mVideoRecordDisable) {
            permission = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            explain = PermissonHander.takePhotoAndAudioExplain();
        }

        PermissonHander.requestPermission(fragment.getActivity(), explain, permission, new Runnable() {
            @Override
            public void run() {
                doVideoRecordOrTakePhotoAndSend(fragment);
            }
        });
    }

    /**
     * Launches CameraActivity with a camera_type chosen from the disable flags: 258 when photo is
     * disabled, 257 when video is disabled, 259 when both are allowed. The callback that sends the
     * result is stored in the static CameraActivity.mCallBack before launching, so it is in place
     * when the camera reports.
     */
    private void doVideoRecordOrTakePhotoAndSend(Fragment fragment) {
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getContext(), CameraActivity.class);
        if (mSendPhotoDisable && mVideoRecordDisable) {
            HllSafeToast.showToast(getContext(), "拍照功能暂未开放,敬请期待", Toast.LENGTH_SHORT);
            return;
        }
        if (mSendPhotoDisable) {
            if (LowVersionMsgHandler.intercepter(mMessageHandler, MessageInfo.MSG_TYPE_VIDEO)) {
                hideSoftInput();
                return;
            }
            intent.putExtra("camera_type", 258);
        } else if (mVideoRecordDisable) {
            intent.putExtra("camera_type", 257);
        } else {
            intent.putExtra("camera_type", 259);
        }
        // The static field keeps this callback, and through it this view, until the field is
        // replaced.
        CameraActivity.mCallBack = new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // An Intent result carries a recorded video with its cover image path, size and
                // duration. Any other value is taken as the photo's file path through toString.
                if (data instanceof Intent) {
                    //返回是视频
                    if (LowVersionMsgHandler.intercepter(mMessageHandler, MessageInfo.MSG_TYPE_VIDEO)) {
                        hideSoftInput();
                        return;
                    }
                    Intent intent = (Intent) data;
                    String imagePath = intent.getStringExtra("camera_image_path");
                    String videoPath = intent.getStringExtra("camera_video_path");


                    if (!validateMsg(MessageInfo.MSG_TYPE_VIDEO, videoPath)) {
                        return;
                    }

                    // video_time defaults to 0 when missing, which fails the 1000 ms minimum.
                    long videoPhotoTime = intent.getLongExtra("video_time", 0);
                    if (videoPhotoTime < 1000) {
                        showTipDialog("不能发送短于1秒的视频");
                        return;
                    }

                    MessageInfo messageInfo = MessageInfoUtil.buildVideoMessage(imagePath, videoPath, intent.getIntExtra("image_width", 0),
                            intent.getIntExtra("image_height", 0), videoPhotoTime);
                    if (mMessageHandler != null) {
                        mMessageHandler.sendMessage(messageInfo);
                        hideSoftInput();
                    }
                } else {
                    String imagePath = data.toString();

                    if (!validateMsg(MessageInfo.MSG_TYPE_IMAGE, imagePath)) {
                        return;
                    }

                    //返回是图片
                    MessageInfo info = MessageInfoUtil.buildImageMessage(Uri.fromFile(new File(imagePath)), true);
                    if (mMessageHandler != null) {
                        mMessageHandler.sendMessage(info);
                        hideSoftInput();
                    }
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        };

        fragment.startActivityForResult(intent, 1012);
    }

    /**
     * Returns false for a missing file. For video and image types the size must not exceed the
     * limit. compareTo returns 1 only when strictly greater, so an image of exactly 29,360,128
     * bytes still passes. Other types pass on existence alone.
     */
    private boolean validateMsg(int msgType, String photoPath) {
        if (FileUtils.isFileExists(photoPath)) {
            long fileSize = new File(photoPath).length();
            if (msgType == MessageInfo.MSG_TYPE_VIDEO) {
                TUIKitLog.i(TAG, "获取的视频大小  " + fileSize + "字节");
                BigDecimal videoSize = new BigDecimal(fileSize);
                if (videoSize.compareTo(new BigDecimal(MAX_VIDEO_SIZE)) == 1) {
                    //提示 这个视频不能能超过100M
                    showTipDialog("不能发送超过100M的视频");
                    return false;
                }
            } else if (msgType == MessageInfo.MSG_TYPE_IMAGE) {
                TUIKitLog.i(TAG, "获取的图片大小  " + fileSize + "字节");
                BigDecimal imageSize = new BigDecimal(fileSize);
                if (imageSize.compareTo(new BigDecimal(MAX_IMAGE_SIZE)) == 1) {
                    //提示 这个图片不能能超过 28M
                    showTipDialog("不能发送超过28M的图片");
                    return false;
                }
            }

            return true;
        }
        return false;
    }

    /**
     * Single-button tip dialog that can be dismissed with back or an outside tap.
     */
    private void showTipDialog(String tip) {
        TitleOneButtonDialog dialog = new TitleOneButtonDialog(getContext(), tip);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    public void setChatInputHandler(ChatInputHandler handler) {
        mChatInputHandler = handler;
    }

    public void setMessageHandler(MessageHandler handler) {
        mMessageHandler = handler;
    }

    public void setStartActivityListener(OnStartActivityListener listener) {
        mStartActivityListener = listener;
    }

    /**
     * Receives recording status codes from the touch handler and recordComplete, plus input-area
     * and hide requests.
     */
    public interface ChatInputHandler {
        int RECORD_START = 1;
        int RECORD_STOP = 2;
        int RECORD_CANCEL = 3;
        int RECORD_TOO_SHORT = 4;
        int RECORD_FAILED = 5;

        void onInputAreaClick();

        void hidePanelAndKeyboard();

        void onRecordStatusChanged(int recordStatus);
    }

    /**
     * Sink for each message this layout builds.
     */
    public interface MessageHandler {
        void sendMessage(MessageInfo messageInfo);
    }

    /**
     * Only voice_input_switch changes state here, but every click is still tracked.
     */
    @Override
    public void onClick(View v) {
        ArgusHookContractOwner.hookOnClick(v);
        TUIKitLog.i(TAG, "onClick id:" + v.getId() + "|voice_input_switch:" + R.id.voice_input_switch +
                "|face_btn:" + R.id.face_btn + "|more_btn:" + R.id.more_btn + "|send_btn:" + R.id.send_btn + "|mCurrentState:"
                + mCurrentState + "|mSendEnable:" + mSendEnable);
        if (v.getId() == R.id.voice_input_switch) {
            // From face, action or keyboard mode it switches to voice; from voice or none it
            // returns to the keyboard. For example, the initial state 0 makes the first tap show
            // the voice button and hide the keyboard.
            if (mCurrentState == STATE_FACE_INPUT || mCurrentState == STATE_ACTION_INPUT) {
                mCurrentState = STATE_VOICE_INPUT;
            } else if (mCurrentState == STATE_SOFT_INPUT) {
                mCurrentState = STATE_VOICE_INPUT;
            } else {
                mCurrentState = STATE_SOFT_INPUT;
            }
            if (mCurrentState == STATE_VOICE_INPUT) {
                mAudioInputSwitchButton.setImageResource(R.drawable.im_action_textinput_selector);
                mSendAudioButton.setVisibility(View.VISIBLE);
                mTextInput.setVisibility(View.GONE);
                hideSoftInput();
            } else {
                mAudioInputSwitchButton.setImageResource(R.drawable.im_action_audio_selector);
                mSendAudioButton.setVisibility(View.GONE);
                mTextInput.setVisibility(View.VISIBLE);
                showSoftInput();
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Maps the mention tokens found in the text to their stored values, dropping tokens not in
     * atUserInfoMap, then clears the map. Returns null for a null or empty list and an empty list
     * when nothing matches; sendContent sends plain text in both cases.
     */
    private List<String> updateAtUserList(List<String> userList) {
        if (userList == null || userList.isEmpty()) {
            return null;
        }
        List<String> newAtUserList = new ArrayList<>();
        for (String userNickName : userList) {
            if (atUserInfoMap.containsKey(userNickName)) {
                newAtUserList.add(atUserInfoMap.get(userNickName));
            }
        }
        atUserInfoMap.clear();
        return newAtUserList;
    }

    /**
     * Focuses the field, asks InputMethodManager to show the keyboard, and notifies the handler
     * through onInputAreaClick.
     */
    private void showSoftInput() {
        TUIKitLog.v(TAG, "showSoftInput");
        hideInputMoreLayout();
        mTextInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mTextInput, 0);
        if (mChatInputHandler != null) {
            mChatInputHandler.onInputAreaClick();
        }
    }

    private void hideInputMoreLayout() {
    }

    /**
     * Hides the keyboard using the field's window token and drops the field's focus.
     */
    public void hideSoftInput() {
        TUIKitLog.i(TAG, "hideSoftInput");
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mTextInput.getWindowToken(), 0);
        mTextInput.clearFocus();
    }

    /**
     * Classifies a finished recording for the ChatInputHandler in this order: failure or zero
     * duration is too short, then the cancel flag applies, then under 1000 ms is too short, and
     * only then RECORD_STOP. For example, a 700 ms clip released in place reports RECORD_TOO_SHORT
     * and is not sent. The message uses the recorder's file path and duration.
     */
    final void recordComplete(boolean success) {

        int duration = AudioPlayer.getInstance().getDuration();
        TUIKitLog.i(TAG, "recordComplete duration:" + duration);

        if (mChatInputHandler != null) {
            if (!success || duration == 0) {
                mChatInputHandler.onRecordStatusChanged(ChatInputHandler.RECORD_TOO_SHORT);
                return;
            }

            if (mAudioCancel) {
                mChatInputHandler.onRecordStatusChanged(ChatInputHandler.RECORD_CANCEL);
                return;
            }

            if (duration < 1000) {
                mChatInputHandler.onRecordStatusChanged(ChatInputHandler.RECORD_TOO_SHORT);
                return;
            }

            mChatInputHandler.onRecordStatusChanged(ChatInputHandler.RECORD_STOP);
        }

        if (mMessageHandler != null && success) {
            MessageInfo info = MessageInfoUtil.buildAudioMessage(AudioPlayer.getInstance().getPath(), duration);
            mMessageHandler.sendMessage(info);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Snapshot of the text before each edit.
        mInputContent = s.toString();

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Whitespace-only text counts as empty and disables sending. When the line count changes, such
     * as wrapping from 1 to 2 lines, onInputAreaClick is called.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString().trim())) {
            mSendEnable = false;
        } else {
            mSendEnable = true;
            if (mTextInput.getLineCount() != mLastMsgLineCount) {
                mLastMsgLineCount = mTextInput.getLineCount();
                if (mChatInputHandler != null) {
                    mChatInputHandler.onInputAreaClick();
                }
            }
        }
        updateSendBtn();
    }

    /**
     * Saves the field's current text as the conversation draft under the IMSDK conversation ID,
     * built as c2c_ or group_ plus the chat ID, e.g. c2c_u1. Errors are only logged. Needs
     * mChatInfo from setChatInfo.
     */
    public void setDraft() {
        if (mChatInfo == null) {
            TUIKitLog.e(TAG, "set drafts error :  chatInfo is null");
            return;
        }

        if (mTextInput == null) {
            TUIKitLog.e(TAG, "set drafts error :  textInput is null");
            return;
        }

        String conversationId = (mChatInfo.getType() == V2TIMConversation.V2TIM_C2C ? "c2c_" : "group_") + mChatInfo.getId();
        String draftText = mTextInput.getText().toString();
        V2TIMManager.getConversationManager().setConversationDraft(conversationId, draftText, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
                TUIKitLog.e(TAG, "set drafts error : " + code + " " + desc);
            }
        });

    }

    /**
     * After the base class stores chatInfo, restores a non-empty draft into the field with the
     * cursor at its end. Skipped when chat is disabled.
     */
    @Override
    public void setChatInfo(ChatInfo chatInfo) {
        super.setChatInfo(chatInfo);

        if (mChatDisable)
            return;

        if (chatInfo == null) {
            return;
        }

        DraftInfo draft = chatInfo.getDraft();
        if (draft != null && !TextUtils.isEmpty(draft.getDraftText()) && mTextInput != null) {
            mTextInput.setText(draft.getDraftText());
            mTextInput.setSelection(mTextInput.getText().length());
            updateSendBtn();
        }

    }

    public void setChatLayout(IChatLayout chatLayout) {
        mChatLayout = chatLayout;
    }

    @Override
    public void setOnFuncClickListener(OnFuncClickListener listener) {
        mListener = listener;
    }

    @Override
    public OnFuncClickListener getOnFuncClickListener() {
        return mListener;
    }

    /**
     * Records keyboard visibility, refreshes the common-word button, and moves focus with the
     * keyboard.
     */
    @Override
    public void onKeyShow(boolean isKeyShow) {
        mIsKeyShow = isKeyShow;
        updateCommonBtn();
        if (mIsKeyShow) {
            mEtInput.requestFocus();
        } else {
            mEtInput.clearFocus();
        }
    }

    /**
     * panelVisible true means the panel opens: the field is restored to a visible four-line input,
     * the record button is hidden, and the voice toggle is reset to state 2 if voice is enabled.
     * false means returning to the keyboard, so the field takes focus.
     */
    @Override
    public void onClickSwitch(boolean panelVisible) {
        updateCommonBtn();
        if (panelVisible) {
            IMBuriedPointObservable.getInstance().buriedClick(new Pair<>("button_name", "常用语"));
            mEtInput.clearFocus();
            mRecordButton.setVisibility(View.INVISIBLE);
            mEtInput.setMaxLines(4);
            mEtInput.setVisibility(View.VISIBLE);
            if (!mRecordVoiceDisable) {
                mVtsBtn.setState(2);
            }
        } else {
            IMBuriedPointObservable.getInstance().buriedClick(new Pair<>("button_name", "键盘"));
            mEtInput.requestFocus();
        }

    }

    /**
     * Turns text mode off while the panel shows and on otherwise, and remembers the panel state
     * for updateCommonBtn.
     */
    @Override
    public void onPanelVisible(boolean visible) {
        switchToPanel = visible;
        mBtnCommonWord.enableTextMode(!visible);
    }

    /**
     * A visible keyboard wins and gives text mode. Otherwise a visible panel turns text mode off,
     * and with neither shown it is on.
     */
    private void updateCommonBtn() {
        if (mIsKeyShow) {
            mBtnCommonWord.enableTextMode(true);
        } else if (switchToPanel) {
            mBtnCommonWord.enableTextMode(false);
        } else {
            mBtnCommonWord.enableTextMode(true);
        }
    }

    @Override
    public TIMMentionEditText getEditText() {
        return mEtInput;
    }

    @Override
    public ImageTextButton getImageTxtBtn() {
        return mBtnCommonWord;
    }

    /**
     * Callbacks for the function panel buttons wired in init.
     */
    public interface OnFuncClickListener {
        void startBrowseGalleryAndSend();

        void startVideoRecordOrTakePhotoAndSend();

        void sendLocation();

        void sendLocationBury();

        void dialPrivacy();

        void createGroupChat();

        void onOrderRecordClick();
    }

    /**
     * Receives mention triggers and the text changes reported by the mention listener.
     */
    public interface OnStartActivityListener {
        void onStartGroupMemberSelectActivity();

        void afterTextChanged(Editable text);
    }
}
