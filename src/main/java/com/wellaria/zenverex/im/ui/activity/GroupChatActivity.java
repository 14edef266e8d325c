/*
 * Opens a group chat screen. On creation and on each new intent it records an exposure event,
 * checks IM login and reads the serialized ChatInfo from the intent extras. For group
 * conversations it adds the group id, then shows a fresh ChatFragment with those extras. If login
 * or the ChatInfo is missing, the activity finishes. A local receiver registered in onCreate
 * finishes the screen on the group close action, and onDestroy unregisters it.
 */
package com.wellaria.zenverex.im.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.base.BaseActivity;
import com.wellaria.zenverex.im.observer.IMBuriedPointObservable;
import com.wellaria.zenverex.im.tuikit.modules.chat.base.ChatInfo;
import com.wellaria.zenverex.im.utils.ImCallPhoneDialogUtil;
import com.wellaria.zenverex.im.utils.VersionHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.Objects;

public class GroupChatActivity extends BaseActivity {
    private static final String TAG = GroupChatActivity.class.getSimpleName();

    private LocalBroadcastManager mLocalBroadCastManager = null;

    private ChatFragment mChatFragment;
    private ChatInfo mChatInfo;
    private LocalReceiver mLocalReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the shared static flag already reads true while the base
        // activity sets up.
        VersionHelper.isGroup = true;
        super.onCreate(savedInstanceState);
        // When checkInit() returns true, setup stops before the layout, the receiver and chat()
        // are reached.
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
     * 注册本地广播
     */
    private void registerLocalBroadcastReceiver() {
        mLocalBroadCastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        mLocalReceiver = new LocalReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // This receiver listens only for the group close action, not the one-to-one close action.
        intentFilter.addAction("com.wellaria.zenverex.lib_im.close_group_conversation");
        mLocalBroadCastManager.registerReceiver(mLocalReceiver, intentFilter);
    }

    /**
     * 注销本地广播
     */
    private void unRegisterLocalBroadcastReceiver() {
        // This is null when onCreate returned early on checkInit(), so nothing is unregistered.
        if (mLocalBroadCastManager != null) {
            mLocalBroadCastManager.unregisterReceiver(mLocalReceiver);
        }
    }
    /**
     * 本地 Receiver, 收到关闭群聊广播时结束页面
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            // Objects.equals tolerates a null action. The inner class's finish() ends the
            // enclosing activity.
            if (Objects.equals(action, "com.wellaria.zenverex.lib_im.close_group_conversation")) {
                finish();
            }
        }
    }

    private void chat(Intent intent) {
        // The tracking event fires on every call, before the login check, so it is recorded even
        // when the screen then finishes.
        IMBuriedPointObservable.getInstance().buriedGroupExpo(new Pair<>("page_name", "\u7fa4\u804a\u9875"));
        Bundle bundle = intent.getExtras();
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

        // The bundle is non-null here, because a null bundle leaves mChatInfo null and returns
        // above. Group conversations also pass their id to the fragment under GROUP_CHAT_ID.
        if (mChatInfo.isGroup()) {
            bundle.putString("GROUP_CHAT_ID", mChatInfo.getId());
        }
        // 传递参数至聊天面板
        mChatFragment.setArguments(bundle);

        // commitAllowingStateLoss lets the replacement run even after state was saved, for example
        // from onNewIntent.
        getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, mChatFragment).commitAllowingStateLoss();
        // The field only carries the value through this method and is cleared once the fragment
        // has its arguments.
        mChatInfo = null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterLocalBroadcastReceiver();// 注销关闭聊天界面的广播
        ImCallPhoneDialogUtil.remove(this);
    }

}
