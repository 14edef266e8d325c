/*
 * Builds the chat input bar and lets callers show, gray or hide each of its tool entries: photo,
 * camera, location, call, order record, group creation and voice. Construction inflates the
 * layout, caches the child views and then hands off to the subclass's init(). Each update method
 * takes an integer state, sets a disable flag (true for every state but 1) and restyles the
 * matching view. Photo and camera are linked: the camera entry is only drawn once a photo state
 * has arrived, and each photo update redraws it. disableChat puts a mask over the input group,
 * hides the send button and reapplies the stored hint.
 */
package com.wellaria.zenverex.im.tuikit.modules.chat.layout.input;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.wellaria.zenverex.im.PermissonHander;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.tuikit.modules.chat.base.ChatInfo;
import com.wellaria.zenverex.im.tuikit.modules.chat.interfaces.IInputLayout;
import com.wellaria.zenverex.im.tuikit.utils.TUIKitLog;
import com.wellaria.zenverex.im.ui.view.ImageTextButton;
import com.wellaria.zenverex.im.ui.view.VTSButton;
import com.wellaria.zenverex.im.utilcode.util.SizeUtils;
import com.wellaria.zenverex.im.utils.HllChatLogUtil;

import java.util.Objects;

/**
 * Abstract base that owns the views and their enabled, grayed or hidden styling; subclasses supply
 * behaviour through init() and use the protected fields and flags.
 */
abstract class InputLayoutUI extends LinearLayout implements IInputLayout {
    private static String TAG = "InputLayoutUI";
    /**
     * Request codes accepted by checkPermission; any other value skips the permission check and
     * returns true.
     */
    protected static final int CAPTURE = 1;
    protected static final int AUDIO_RECORD = 2;
    protected static final int VIDEO_RECORD = 3;
    protected static final int SEND_PHOTO = 4;
    protected static final int SEND_FILE = 5;


    protected ImageTextButton mBtnCommonWord;

    protected ImageView mAudioInputSwitchButton;
    protected View inputLayout;

    protected TIMMentionEditText mEtInput;
    protected ChatInfo mChatInfo;
    protected AppCompatActivity mActivity;
    protected Button mSendAudioButton;
    protected TextView mTvSendLoc;
    protected TextView mTvSendPic;
    protected TextView mTvTakeCamera;
    protected TextView mTvDialPrivacy;
    protected TextView mvCreateGroup;
    protected TextView mTvOrderRecord;
    protected FrameLayout mFlMask;
    protected VTSButton mVtsBtn;
    protected ImageButton mBtnSend;

    private Group groupInputLayout;
    private TextView mTvDisableChatHint;

    /**
     * These three start as true, so photo, camera and chat count as disabled until an update call
     * sets them; the flags below start false.
     */
    protected boolean mSendPhotoDisable=true;
    protected boolean mVideoRecordDisable=true;
    protected boolean mChatDisable=true;
    protected boolean mEmojiInputDisable;
    protected boolean mAudioInputDisable;
    protected boolean mRecordVoiceDisable;
    protected boolean mCallPhoneDisable;
    protected boolean mSendLocationDisable;
    protected boolean mOrderRecordDisable;
    protected boolean mCreateGroupChatDisable;

    protected TIMMentionEditText mTextInput;
    protected Button mRecordButton;
    /**
     * -1 means no state has been received yet; updateVideoRecordAction uses this to defer drawing
     * the camera entry.
     */
    protected int mPicState=-1;
    protected int mVideoState=-1;
    /**
     * Kept so that disableChat can reapply the hint after changing the chat state.
     */
    private String orderOverHint = "";

    public InputLayoutUI(Context context) {
        super(context);
        initViews();
    }

    public InputLayoutUI(Context context, AttributeSet attrs) {
        super(context ,attrs);
        initViews();
    }

    public InputLayoutUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context ,attrs ,defStyleAttr);
        initViews();
    }

    protected abstract void init();


    private void initViews() {
        // The cast requires the view to be created with an AppCompatActivity as its context; any
        // other context throws ClassCastException.
        mActivity = (AppCompatActivity) getContext();
        inflate(mActivity, R.layout.im_input_layout2, this);
        mSendAudioButton = findViewById(R.id.recordButton);
        mVtsBtn=findViewById(R.id.vtsBtn);
        // mTextInput and mEtInput are looked up by the same id, so they are the same view, as are
        // mSendAudioButton and mRecordButton; mVtsBtn is assigned twice.
        mTextInput = findViewById(R.id.etInput);
        mBtnSend = findViewById(R.id.btnSend);
        mBtnCommonWord = findViewById(R.id.btnCommonWord);
        mEtInput = findViewById(R.id.etInput);
        mRecordButton = findViewById(R.id.recordButton);
        mVtsBtn = findViewById(R.id.vtsBtn);
        mTvSendLoc=findViewById(R.id.tvSendLoc);
        mTvSendPic=findViewById(R.id.tvSendPic);
        mTvTakeCamera=findViewById(R.id.tvTakeCamera);
        mTvDialPrivacy=findViewById(R.id.tvDialPrivacy);
        mvCreateGroup=findViewById(R.id.tvCreateGroup);
        mTvOrderRecord=findViewById(R.id.tv_order_record);
        mFlMask = findViewById(R.id.fl_mask);
        mTvDisableChatHint = findViewById(R.id.tv_disable_chat);
        inputLayout = findViewById(R.id.input_root_view);
        groupInputLayout = findViewById(R.id.group_input_layout);
        // Runs last so every view field is set, but it runs inside the superclass constructor, so
        // a subclass's own field initializers have not run yet when init executes.
        init();
    }


    /**
     * Maps a request code to the permissions it needs; photo and file sending share the storage
     * pair, and video recording needs both camera and microphone.
     */
    protected boolean checkPermission(int type) {
        switch (type) {
            case SEND_PHOTO:
            case SEND_FILE:
                return PermissonHander.getPermissionResult(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            case CAPTURE:
                return PermissonHander.getPermissionResult(new String[] {Manifest.permission.CAMERA});
            case AUDIO_RECORD:
                return PermissonHander.getPermissionResult(new String[] {Manifest.permission.RECORD_AUDIO});
            case VIDEO_RECORD:
                return PermissonHander.getPermissionResult(new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});
            default:
                return true;
        }
    }

    /**
     * Storing the hint before applying it lets disableChat show the same text again later.
     */
    public void setOrderOverHint(String str) {
        orderOverHint = str;
        changeEtHint(orderOverHint);
    }

    private void changeEtHint(String str) {
        HllChatLogUtil.printLogToBiz("changeEtHint -> " + str, 1);
        TUIKitLog.i( TAG,  "changeEtHint -> " + str);
        mEtInput.setHint(str);
        mEtInput.requestLayout();

        // Reads mChatDisable as it is at call time, so callers must update the flag first for the
        // cursor to match.
        if (mChatDisable) {
            mEtInput.setCursorVisible(false);
        } else {
            mEtInput.setCursorVisible(true);
        }
    }

    @Override
    public void disableChat(boolean disable) {
        HllChatLogUtil.printLogToBiz("disableChat -> " + disable, 1);
        TUIKitLog.i( TAG,  "disableChat -> " + disable);
        // Set before changeEtHint runs below, so the cursor visibility follows the new value.
        this.mChatDisable = disable;
        //锁住按钮
        enableInput(disable);

        // In this class this only assigns the current value back to the field; any further effect
        // comes from an override of setChatInfo.
        setChatInfo(getChatInfo());
        //设置输入框提示文字
        changeEtHint(orderOverHint);

        //锁住语音按钮
        if(disable){
            // Puts the voice button in the same state that updateRecordVoice uses for state 2.
            // Re-enabling chat does not undo this; only a later updateRecordVoice call changes it.
            mVtsBtn.setState(4);
            mBtnSend.setVisibility(GONE);
            mBtnCommonWord.enableTextMode(true);
        }else {
            mBtnSend.setVisibility(VISIBLE);
        }
    }

    @Override
    public void updateCallPhone(int state) {
        TUIKitLog.i( TAG,  "updateCallPhone -> " + state);
        // State 1 opens the entry and 2 grays it; any other value hides it and also applies the
        // gray styling.
        mCallPhoneDisable= state==1? false:true;


        switch (state) {
            case 2:
                // grayDialPrivacy leaves visibility unchanged, so going from a hidden state to 2
                // keeps the entry hidden; only state 1 makes it visible again.
                grayDialPrivacy();
                break;
            case 1:
                openDialPrivacy();
                break;
            default:
                mTvDialPrivacy.setVisibility(GONE);
                grayDialPrivacy();
                break;
        }
    }

    @Override
    public void updateCreateGroupBtState(int state) {
        TUIKitLog.i( TAG,  "updateCreateGroupBtState -> " + state);
        // The flag is true for any state but 1, yet the view itself only tells 0 (hidden) apart
        // from everything else (visible); there is no gray styling here.
        mCreateGroupChatDisable= state==1? false:true;
        updateCreateGroupBtUI(state);
    }

    private void updateCreateGroupBtUI(int state) {
        if(state==0){
            mvCreateGroup.setVisibility(GONE);
        }else {
            mvCreateGroup.setVisibility(VISIBLE);
        }
    }

    @Override
    public void updateSendPhotoAction(int state) {
        TUIKitLog.i( TAG,  "updateSendPhotoAction -> " + state);
        mSendPhotoDisable = state == 1 ? false : true;
        // Recorded before the camera entry is redrawn below, because updateVideoRecordAction reads
        // it to pick the camera's look.
        mPicState = state;
        switch (state) {
            case 2:
                graySendPic();
                break;
            case 1:
                openSendPic();
                break;
            default:
                mTvSendPic.setVisibility(GONE);
                break;
        }
        // Redraws the camera for the new photo state. For example, video state 0 arrives first and
        // is only stored; then photo state 1 arrives and updateVideoRecordAction(0) runs with
        // mPicState 1, which shows the camera as enabled.
        if(mVideoState!=-1){
            updateVideoRecordAction(mVideoState);
        }
    }

    @Override
    public void updateVideoRecordAction(int state) {
        TUIKitLog.i( TAG,  "updateVideoRecordAction -> " + state);
        mVideoRecordDisable = state == 1 ? false : true;
        mVideoState = state;
        // The video state is saved, but drawing waits until a photo state exists;
        // updateSendPhotoAction then replays it.
        if(mPicState==-1){
            return;
        }
        // Camera look by video state and photo state: video 1 is always enabled. Video 2 is
        // enabled only with photo 1, otherwise grayed. Any other video state is grayed with photo
        // 2, enabled with photo 1, and otherwise hidden.
        switch (state) {
            case 2:
                if(mPicState==2){
                    grayVideoRecord();
                }else if(mPicState==1){
                    showVideoRecord();
                }else {
                    grayVideoRecord();
                }
                break;
            case 1:
                showVideoRecord();
                break;
            default:
                if(mPicState==2){
                    grayVideoRecord();
                }else if(mPicState==1){
                    showVideoRecord();
                }else {
                    mTvTakeCamera.setVisibility(GONE);
                }
                break;
        }
    }

    /**
     * State 1 sets the voice button to its state 2 and shows it. State 2 sets it to state 4
     * without touching visibility. Any other value hides it.
     */
    public void updateRecordVoice(int state) {
        TUIKitLog.i( TAG,  "updateRecordVoice -> " + state);
        mRecordVoiceDisable= state==1? false:true;

        switch (state) {
            case 1:
                mVtsBtn.setState(2);
                mVtsBtn.setVisibility(VISIBLE);
                break;
            case 2:
                mVtsBtn.setState(4);
                break;
            default:
                mVtsBtn.setVisibility(GONE);
                break;
        }
    }

    /**
     * 是否任意操作点击屏蔽
     * @param disable disable
     */
    public void updateNoChatShowText( Boolean disable, String str) {
        // A null or empty string keeps the hint text that is already shown.
        if (str != null && !str.isEmpty()) {
            mTvDisableChatHint.setText(str);
        }
        // Unboxes disable, so a null Boolean throws NullPointerException. The visibility toggling
        // matches enableInput, but this method installs no click listener.
        if(disable){
            mFlMask.setVisibility(VISIBLE);
            groupInputLayout.setVisibility(GONE);
        }else {
            mFlMask.setVisibility(GONE);
            groupInputLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Despite the method name, true means disable: the mask is shown and the input group is
     * hidden.
     */
    public void enableInput( boolean disable) {
        if(disable){
            mFlMask.setVisibility(VISIBLE);
            groupInputLayout.setVisibility(GONE);
        }else {
            mFlMask.setVisibility(GONE);
            groupInputLayout.setVisibility(VISIBLE);
        }

        // the mask swallows clicks so the views below it can't be used
        mFlMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {

            }
        });
    }



    @Override
    public void updateSendLocation(int state, String shippingId) {
        TUIKitLog.i( TAG,  "updateSendLocation -> " + state);
        // As elsewhere, only state 1 clears the flag. It is set before the shipping check, so it
        // is updated even when the entry ends up hidden.
        mSendLocationDisable=state==1?false:true;
        // Location is offered only for these three shippingId values; Objects.equals means a null
        // id simply hides the entry.
        if (!Objects.equals(shippingId, "si_lun_u") && !Objects.equals(shippingId, "la_u") && !Objects.equals(shippingId, "la_d")) {
            mTvSendLoc.setVisibility(GONE);
            return;
        }
        // Made visible first because grayLoc does not touch visibility; the default branch hides
        // it again.
        mTvSendLoc.setVisibility(VISIBLE);
        switch (state) {
            case 2:
                grayLoc();
                break;
            case 1:
                showLoc();
                break;
            default:
                mTvSendLoc.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void updateOrderRecord(int state) {
        TUIKitLog.i( TAG,  "updateOrderRecord -> " + state);
        // As with the call entry, grayOrderRecord keeps the current visibility, so state 2 after a
        // hidden state leaves the entry hidden.
        mOrderRecordDisable = state==1?false:true;


        switch (state) {
            case 2:
                grayOrderRecord();
                break;
            case 1:
                showOrderRecord();
                break;
            default:
                mTvOrderRecord.setVisibility(GONE);
                break;
        }
    }

    /**
     * The styling helpers share one pattern: text color, background, and a left compound drawable.
     * The drawable's bounds are set to its minimum size first because setCompoundDrawables, unlike
     * the intrinsic-bounds variant, draws nothing without bounds.
     */
    private void graySendPic(){
        mTvSendPic.setVisibility(VISIBLE);
        mTvSendPic.setTextColor(ContextCompat.getColor(getContext(),  R.color.color_73000000));
        Drawable drawable= getResources().getDrawable(R.drawable.im_picture_gray);
        mTvSendPic.setCompoundDrawablePadding(SizeUtils.dp2px(0));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvSendPic.setCompoundDrawables(drawable, null, null, null);
        mTvSendPic.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.im_shape_fun_cannot_send));
    }

    private void openSendPic(){
        mTvSendPic.setVisibility(VISIBLE);
        mTvSendPic.setTextColor(ContextCompat.getColor(getContext(),  R.color.color_A6000000));
        mTvSendPic.setCompoundDrawablePadding(SizeUtils.dp2px(0));
        Drawable drawable= getResources().getDrawable(R.drawable.im_ic_picture_enable);
        mTvSendPic.setCompoundDrawablePadding(SizeUtils.dp2px(0));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvSendPic.setCompoundDrawables(drawable, null, null, null);
        mTvSendPic.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.im_shape_fun_send));
    }

    private void showVideoRecord(){
        mTvTakeCamera.setVisibility(VISIBLE);
        mTvTakeCamera.setTextColor(ContextCompat.getColor(getContext(),R.color.color_A6000000));
        mTvTakeCamera.setCompoundDrawablePadding(SizeUtils.dp2px(0));
        Drawable drawable = getResources().getDrawable(R.drawable.im_ic_camera_enable);
        mTvTakeCamera.setCompoundDrawablePadding(SizeUtils.dp2px(0));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvTakeCamera.setCompoundDrawables(drawable, null, null, null);
        mTvTakeCamera.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.im_shape_fun_send));
    }

    private void grayVideoRecord(){
        mTvTakeCamera.setVisibility(VISIBLE);
        mTvTakeCamera.setTextColor(ContextCompat.getColor(getContext(),  R.color.color_73000000));
        Drawable drawable=getResources().getDrawable(R.drawable.im_ic_camera_disable);
        mTvTakeCamera.setCompoundDrawablePadding(SizeUtils.dp2px(0));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvTakeCamera.setCompoundDrawables(drawable, null, null, null);
        mTvTakeCamera.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.im_shape_fun_cannot_send));
    }

    /**
     * Only this helper sets enabled and clickable; grayDialPrivacy does not reset them, so a call
     * entry opened earlier stays clickable after being grayed.
     */
    private void openDialPrivacy(){
        mTvDialPrivacy.setEnabled(true);
        mTvDialPrivacy.setClickable(true);
        mTvDialPrivacy.setVisibility(VISIBLE);
        mTvDialPrivacy.setTextColor(ContextCompat.getColor(getContext(),R.color.color_A6000000));
        Drawable drawable=getResources().getDrawable(R.drawable.im_ic_call_enable);
        mTvDialPrivacy.setCompoundDrawablePadding(SizeUtils.dp2px(0));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvDialPrivacy.setCompoundDrawables(drawable, null, null, null);
        mTvDialPrivacy.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.im_shape_fun_send));
    }

    private void grayDialPrivacy(){
        mTvDialPrivacy.setTextColor(ContextCompat.getColor(getContext(), R.color.color_73000000));
        Drawable drawable=getResources().getDrawable(R.drawable.im_call_phone_gray);
        mTvDialPrivacy.setCompoundDrawablePadding(SizeUtils.dp2px(0));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvDialPrivacy.setCompoundDrawables(drawable, null, null, null);
        mTvDialPrivacy.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.im_shape_fun_cannot_send));
    }

    private void grayLoc(){
        mTvSendLoc.setTextColor(ContextCompat.getColor(getContext(), R.color.color_73000000));
        Drawable drawable=getResources().getDrawable(R.drawable.im_ic_location_disable);
        mTvSendLoc.setCompoundDrawablePadding(SizeUtils.dp2px(0));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvSendLoc.setCompoundDrawables(drawable, null, null, null);
        mTvSendLoc.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.im_shape_fun_cannot_send));
    }

    private void grayOrderRecord(){
        mTvOrderRecord.setTextColor(ContextCompat.getColor(getContext(), R.color.color_73000000));
        Drawable drawable=getResources().getDrawable(R.drawable.im_ic_order_record_disable);
        mTvOrderRecord.setCompoundDrawablePadding(SizeUtils.dp2px(0));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvOrderRecord.setCompoundDrawables(drawable, null, null, null);
        mTvOrderRecord.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.im_shape_fun_cannot_send));
    }

    private void showOrderRecord(){
        mTvOrderRecord.setVisibility(VISIBLE);
        mTvOrderRecord.setTextColor(ContextCompat.getColor(getContext(),R.color.color_A6000000));
        mTvOrderRecord.setCompoundDrawablePadding(SizeUtils.dp2px(0));
        Drawable drawable=getResources().getDrawable(R.drawable.im_ic_order_record_enable);
        mTvOrderRecord.setCompoundDrawablePadding(SizeUtils.dp2px(0));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvOrderRecord.setCompoundDrawables(drawable, null, null, null);
        mTvOrderRecord.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.im_shape_fun_send));
    }

    private void showLoc(){
        mTvSendLoc.setVisibility(VISIBLE);
        mTvSendLoc.setTextColor(ContextCompat.getColor(getContext(),R.color.color_A6000000));
        mTvSendLoc.setCompoundDrawablePadding(SizeUtils.dp2px(0));
        Drawable drawable=getResources().getDrawable(R.drawable.im_ic_location_enable);
        mTvSendLoc.setCompoundDrawablePadding(SizeUtils.dp2px(0));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvSendLoc.setCompoundDrawables(drawable, null, null, null);
        mTvSendLoc.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.im_shape_fun_send));
    }

    @Override
    public EditText getInputText() {
        // Returns the same view as mEtInput, because both fields come from the same id.
        return mTextInput;
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.mChatInfo = chatInfo;
    }

    public ChatInfo getChatInfo() {
        return mChatInfo;
    }

}
