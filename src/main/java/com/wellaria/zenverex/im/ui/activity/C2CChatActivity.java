/*
 * Opens a one-to-one chat screen. On creation and on each new intent it checks init and IM login,
 * reads the serialized ChatInfo from the intent extras and shows a fresh ChatFragment that takes
 * those extras as its arguments. If login or the ChatInfo is missing, the activity finishes
 * instead. A local receiver registered in onCreate lets a close broadcast end the screen, and
 * onDestroy unregisters it and clears static picker callbacks.
 */
package com.wellaria.zenverex.im.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.base.BaseActivity;
import com.wellaria.zenverex.im.tuikit.modules.chat.base.ChatInfo;
import com.wellaria.zenverex.im.utils.ImCallPhoneDialogUtil;
import com.wellaria.zenverex.im.utils.VersionHelper;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.Objects;

public class C2CChatActivity extends BaseActivity {
    private static final String TAG = C2CChatActivity.class.getSimpleName();

    private LocalBroadcastManager mLocalBroadCastManager = null;
    private LocalReceiver mLocalReceiver;

    private ChatFragment mChatFragment;
    private ChatInfo mChatInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the shared static flag already reads false while the base
        // activity sets up.
        VersionHelper.isGroup = false;
        super.onCreate(savedInstanceState);
        // When checkInit() returns true, setup stops here, so no layout is set and no receiver is
        // registered.
        if (checkInit()) {
            return;
        }
        setContentView(R.layout.im_chat_activity);
        registerLocalBroadcastReceiver();// 注册广播
        chat(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (checkInit()) {
            return;
        }
        chat(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // 有意留空：不恢复保存的状态
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // 有意留空：不保存状态
    }

    /**
     * Shared by onCreate and onNewIntent. Each call replaces the chat fragment on screen with a
     * new one built from this intent.
     */
    private void chat(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Any status other than logged in finishes the activity before the extras are read.
        if (V2TIMManager.getInstance().getLoginStatus() !=
                V2TIMManager.V2TIM_STATUS_LOGINED) {
            finish();
            return;
        }
        // 获得会话信息
        mChatInfo = bundle == null ? null : (ChatInfo) bundle.getSerializable("chatInfo");
        Log.i(TAG, "start chatActivity chatInfo: " + mChatInfo);
        if (mChatInfo == null) {
            finish();
            return;
        }
        mChatFragment = new ChatFragment();
        // 传递参数至聊天面板
        mChatFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the swap go through even when it runs after state was
        // saved, for example from onNewIntent.
        getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, mChatFragment).commitAllowingStateLoss();
        // The field only carries the value through this method and is cleared once the fragment
        // holds the bundle.
        mChatInfo = null;
    }

    /**
     * 注册本地广播
     */
    private void registerLocalBroadcastReceiver() {
        mLocalBroadCastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        mLocalReceiver = new LocalReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.wellaria.zenverex.lib_im.close_c2c_conversation");
        mLocalBroadCastManager.registerReceiver(mLocalReceiver, intentFilter);
    }

    /**
     * 注销本地广播
     */
    private void unRegisterLocalBroadcastReceiver() {
        // This is null when onCreate returned early on checkInit(), and then there is no receiver
        // to unregister.
        if (mLocalBroadCastManager != null) {
            mLocalBroadCastManager.unregisterReceiver(mLocalReceiver);
        }
    }

    /**
     * 本地 Receiver, 收到关闭会话广播时结束页面
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            // Objects.equals lets a broadcast with a null action pass without throwing. As an
            // inner class, the receiver's finish() ends the enclosing activity.
            if (Objects.equals(action, "com.wellaria.zenverex.lib_im.close_c2c_conversation")) {
                finish();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterLocalBroadcastReceiver();// 注销关闭聊天界面的广播
        ImCallPhoneDialogUtil.remove(this);
        // 清除 PictureSelectionConfig 的静态回调
        PictureSelectionConfig.listener = null;
        PictureSelectionConfig.customVideoPlayCallback = null;
        PictureSelectionConfig.onCustomCameraInterfaceListener = null;
    }
}
