/*
 * Lets the user rename a group chat and returns the new name to the calling screen. The group data
 * arrives as a serializable intent extra. The edit field is capped at 10 characters and shows a
 * live counter. Confirming sends the trimmed name, with the group's order, user and biz fields, to
 * a presenter. The presenter answers through the success and fail callbacks. On success the name
 * is put in the result under "group_name" with RESULT_OK, and the activity finishes.
 */
package com.wellaria.zenverex.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.SdkInitHelper;
import com.wellaria.zenverex.im.base.BaseChatActivity;
import com.wellaria.zenverex.im.bean.GroupInfoActivityData;
import com.wellaria.zenverex.im.kps.util.KeyboardUtil;
import com.wellaria.zenverex.im.mvp.ModifyGroupNameContract;
import com.wellaria.zenverex.im.mvp.presenter.ModifyGroupNamePresenter;
import com.wellaria.zenverex.im.tuikit.base.ITitleBarLayout;
import com.wellaria.zenverex.im.tuikit.component.TitleBarLayout;
import com.wellaria.zenverex.im.utils.CustomToast;
import com.wellaria.zenverex.im.utils.EditFilterUtil;
import com.wellaria.zenverex.im.utils.NoDoubleClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 设置群名
 */

public class ModifyGroupNameActivity extends BaseChatActivity implements ModifyGroupNameContract.IView {

    private ModifyGroupNameContract.IPresenter modifyGroupNamePresenter;
    /**
     * Starts as the current group name, then is overwritten with the trimmed text at submit, so
     * the success callback reports exactly what was sent.
     */
    private String groupName;

    private EditText mEtName;
    private ImageButton mBtnClear;
    private TextView mTvNum;
    private TextView mTvConfirm;
    private TitleBarLayout mTitleBar;
    /**
     * Read from the intent in initIntentData and used later by initListener and modifyGroupName,
     * which dereference its chat info without further checks.
     */
    private GroupInfoActivityData mGroupInfo;

    @Override
    public int getLayoutId() {
        return R.layout.im_layout_modify_group_name_activity;
    }


    @Override
    protected boolean initIntentData(Bundle arguments, Intent intent) {
        mGroupInfo = (GroupInfoActivityData) intent.getSerializableExtra("GroupInfoActivityData");
        // Returns false when the extra is absent or carries no group chat info.
        return mGroupInfo != null && mGroupInfo.getGroupChatInfo() != null;
    }

    @Override
    public void onChangeGroupNameSuccess(boolean success) {
        // The boolean is not read; any call reaches modifySuccess with the name stored at submit
        // time.
        modifySuccess(groupName);
    }

    @Override
    public void onChangeGroupNameFail(int code, String message) {
        dismissLoadingDialog();
        // Error code 80001 gets a fixed message asking the user to rewrite the name. Every other
        // code shows the server message, or a default string when that message is empty.
        if (80001 == code) {
            showToast("群名违规，请重新填写");
        } else {
            showToast(TextUtils.isEmpty(message) ? getString(R.string.im_modify_group_name_fail) : message, Toast.LENGTH_LONG);
        }
    }


    @Override
    protected void initPresenter() {
        super.initPresenter();
        modifyGroupNamePresenter = new ModifyGroupNamePresenter(this);
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.chat_title_bar);
        mEtName = findViewById(R.id.et_name);
        mBtnClear = findViewById(R.id.ib_clear);
        mTvNum = findViewById(R.id.tv_name);
        mTvConfirm = findViewById(R.id.tv_confirm);

        // The 10-character length filter matches the "/10" counter below. The other two filters
        // strip emoji and special characters as they are typed or pasted.
        InputFilter[] filters = new InputFilter[3];
        filters[0] = new InputFilter.LengthFilter(10);
        filters[1] = EditFilterUtil.getInputFilterProhibitEmoji();
        filters[2] = EditFilterUtil.getInputFilterProhibitSP();
        mEtName.setFilters(filters);
    }

    @Override
    protected void initData() {
        mTitleBar.setTitle(getString(R.string.im_modify_group_name), ITitleBarLayout.POSITION.MIDDLE);
    }

    @Override
    protected void initListener() {
        mTitleBar.setOnLeftClickListener(v -> {
            ArgusHookContractOwner.hookOnClickView(v);
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTvConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                modifyGroupName();
            }
        });
        mBtnClear.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mEtName.setText("");
            }
        });

        // Registered before the initial setText, so the counter and confirm state are computed for
        // the preloaded name as well as for later edits.
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter counts trimmed text: "  ab " shows "2/10", and a field of only
                // spaces shows "0/10".
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mTvNum.setText("0/10");
                } else {
                    mTvNum.setText(s.toString().trim().length() + "/10");
                }

                // Confirm is disabled whenever the trimmed text is empty, so modifyGroupName never
                // submits a blank name.
                mTvConfirm.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });

        groupName = mGroupInfo.getGroupChatInfo().getGroupName();

        mEtName.setText(groupName);
        // Puts the cursor after the preloaded name so typing appends to it.
        mEtName.setSelection(mEtName.getText().length());
    }

    private void modifyGroupName() {
        // The keyboard is hidden before the SDK check, so it also closes when the screen finishes
        // early.
        KeyboardUtil.hideKeyboard(mEtName);
        // If the SDK is not initialised the screen closes without sending a request.
        if (SdkInitHelper.getInstance().checkNotInited("modifyGroupName")) {
            finish();
            return;
        }
        groupName = mEtName.getText().toString().trim();

        modifyGroupNamePresenter.changeGroupName(mGroupInfo.getGroupChatInfo().getGroupId(), groupName, mGroupInfo.getOrderId(), mGroupInfo.getUserID(), mGroupInfo.getBizType());

    }

    /**
     * Dismisses the loading dialog, shows a short success toast, sets the result and finishes.
     */
    private void modifySuccess(String content) {
        dismissLoadingDialog();
        showToast(getString(R.string.im_modify_group_name_success), Toast.LENGTH_SHORT);
        Intent intent = new Intent();
        intent.putExtra("group_name", content);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Routes toasts with an explicit duration through CustomToast.
     */
    protected void showToast(String toast, int duration) {
        CustomToast.makeShow(this, toast, duration);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter the view is gone so it can drop work tied to this activity.
        if (modifyGroupNamePresenter != null) {
            modifyGroupNamePresenter.onDestroy();
        }
        dismissLoadingDialog();
    }
}
