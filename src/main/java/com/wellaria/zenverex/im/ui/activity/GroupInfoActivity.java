/*
 * Shows and manages the member list of a group chat tied to an order, built from the
 * GroupInfoActivityData passed in the intent. prepareData marks the current user as owner when
 * their member entry has role 0. The owner gets remove, dismiss and rename actions; everyone gets
 * add. Each action calls the presenter, and the result comes back through the IView callbacks,
 * which close the loading dialog and show a toast or the next dialog. A successful add or remove,
 * and any group or member change reported through GroupHandlerHolder, fetches the group info
 * again, and that result refills the member list shown by the adapter.
 */
package com.wellaria.zenverex.im.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.base.BaseChatActivity;
import com.wellaria.zenverex.im.bean.GroupInfoActivityData;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupChatInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupMemberBean;
import com.wellaria.zenverex.im.bean.remotebean.response.SimpleMemberInfo;
import com.wellaria.zenverex.im.mvp.GroupManageContract;
import com.wellaria.zenverex.im.mvp.presenter.GroupManagePresenter;
import com.wellaria.zenverex.im.observer.IMBuriedPointObservable;
import com.wellaria.zenverex.im.tuikit.base.ITitleBarLayout;
import com.wellaria.zenverex.im.tuikit.component.TitleBarLayout;
import com.wellaria.zenverex.im.tuikit.modules.chat.GroupChatManagerKit;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.ui.adapter.GroupInfoAdapter;
import com.wellaria.zenverex.im.ui.dialog.AddGroupMemberDialog;
import com.wellaria.zenverex.im.ui.dialog.CommonDialog;
import com.wellaria.zenverex.im.ui.dialog.DeleteGroupMemberDialog;
import com.wellaria.zenverex.im.utilcode.util.LogUtils;
import com.wellaria.zenverex.im.utils.CustomToast;
import com.wellaria.zenverex.im.utils.GroupHandlerHolder;
import com.wellaria.zenverex.im.utils.NoDoubleClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 群信息
 */

public class GroupInfoActivity extends BaseChatActivity implements GroupManageContract.IView, GroupChatManagerKit.GroupNotifyHandler {

    /**
     * Request code for the rename screen, checked in onActivityResult so that only that screen's
     * result changes the shown name.
     */
    public static final int REQUEST_MODIFY_NAME = 0x1111;
    private TitleBarLayout mTitleBar;
    private RelativeLayout mRlGroupName;
    private TextView mTvGroupName;
    private RecyclerView mRecyclerView;

    /**
     * Passed on whole to the rename screen, and its group chat info is updated in place by rename
     * results and refreshes.
     */
    private GroupInfoActivityData mGroupInfo;     // 群信息

    /**
     * Footer rows inflated in initView. The add and delete rows share one row layout, and only the
     * delete row gets its icon and text set in initData.
     */
    private View mAddView;
    private View mDeleteView;
    private View mDismissGroup;

    private GroupInfoAdapter mAdapter;
    /**
     * Set only by prepareData. It decides which footer rows appear, whether the name shows an
     * arrow and whether tapping the name opens the rename screen.
     */
    private boolean isOwner = false;      //是否为群主

    /**
     * Both dialogs are kept in fields so the add or remove success callbacks can dismiss whichever
     * one is still showing.
     */
    private AddGroupMemberDialog addGroupMemberDialog;
    private DeleteGroupMemberDialog deleteGroupMemberDialog;

    private GroupManageContract.IPresenter groupManagePresenter;

    @Override
    public int getLayoutId() {
        return R.layout.im_activity_group_info_layout;
    }

    @Override
    protected boolean initIntentData(Bundle savedInstanceState, Intent intent) {
        // Uses the same extra key that gotoModifyGroupName uses when it forwards this data.
        mGroupInfo = (GroupInfoActivityData) intent.getSerializableExtra("GroupInfoActivityData");
        // Returns false when the extra or its group chat info is missing. The rest of the screen
        // reads getGroupChatInfo() without null checks.
        return mGroupInfo != null && mGroupInfo.getGroupChatInfo() != null;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.chat_title_bar);
        mRlGroupName = findViewById(R.id.rl_top);
        mTvGroupName = findViewById(R.id.tv_group_name);
        mRecyclerView = findViewById(R.id.rcy_view);
        mAddView = View.inflate(this, R.layout.im_layout_group_info_rooter_adapter, null);
        mDeleteView = View.inflate(this, R.layout.im_layout_group_info_rooter_adapter, null);
        mDismissGroup = View.inflate(this, R.layout.im_layout_group_info_dismiss_group_footer, null);
    }

    @Override
    protected void initData() {
        // Registered here so group notifications reach the callbacks at the bottom, and
        // unregistered in onDestroy.
        GroupHandlerHolder.getInstance().addGroupNotifyHandler(this);

        // Must run before the footer rows are chosen below, because it is the only place isOwner
        // gets set.
        prepareData();

        ImageView avatar = mDeleteView.findViewById(R.id.civ_avatar);
        TextView name = mDeleteView.findViewById(R.id.tv_name);
        avatar.setImageResource(R.drawable.im_ic_member_delete);
        name.setText(getString(R.string.im_remove_group_member));


        mTitleBar.setTitle(getString(R.string.im_group_message), ITitleBarLayout.POSITION.MIDDLE);

        // The adapter is given the member list from the passed data. onGetGroupInfoSuccess later
        // clears and refills the list from this same getter and calls notifyDataSetChanged.
        mAdapter = new GroupInfoAdapter(mGroupInfo.getGroupChatInfo().getMembers());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(mRecyclerView);

        mTvGroupName.setText(mGroupInfo.getGroupChatInfo().getGroupName());

        // The owner gets three footer rows in the order add, remove, dismiss, plus a right arrow
        // beside the group name. Other members get only the add row.
        if (isOwner) {
            mAdapter.addFooterView(mAddView);
            mAdapter.addFooterView(mDeleteView);
            mAdapter.addFooterView(mDismissGroup);
            mTvGroupName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.im_arrow_right), null);
        } else {
            mAdapter.addFooterView(mAddView);
        }
        IMBuriedPointObservable.getInstance().buriedGroupExpo(new Pair<>("page_name", "群信息"));
    }
    private void prepareData(){
        // If the members list or the current user ID is null, the loop is skipped and isOwner
        // stays false.
        if(mGroupInfo.getGroupChatInfo() !=null && mGroupInfo.getGroupChatInfo().getMembers() !=null && mGroupInfo.getUserID()!=null){
            for(GroupMemberBean groupMemberBean:mGroupInfo.getGroupChatInfo().getMembers()){
                // Owner means the entry whose user ID equals the current user's and whose role is
                // 0. The first such match stops the loop. A matching ID with another role does not
                // make the user the owner.
                if(groupMemberBean.getUserId().equals(mGroupInfo.getUserID()) && groupMemberBean.getMemberRole() == 0){
                    // 群主
                    isOwner = true;
                    break;
                }
            }
        }
    }

    @Override
    protected void initListener() {
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click hook runs before finish and the tracking call runs after it, so the
                // back tap is still recorded after the screen starts closing.
                ArgusHookContractOwner.hookOnClick(view);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mRlGroupName.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A non-owner's tap on the name row does nothing, which matches the missing arrow
                // for them.
                if (isOwner) {
                    // 群主可以修改群名称
                    gotoModifyGroupName();
                }
            }
        });

        // Type 1 asks the presenter for members who can be added. The same number comes back in
        // onGetGroupMemberListSuccess and selects the add dialog.
        mAddView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 添加成员
                fetchMember(1);
            }
        });

        // Type 2 asks for members who can be removed. Any type other than 1 takes the delete
        // branch in the success callback.
        mDeleteView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 删除成员
                fetchMember(2);
            }
        });

        // Dismissing does not dissolve the group straight away. It first checks the order status
        // so the confirm dialog can use the right wording.
        mDismissGroup.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 解散群聊
                getOrderStatus();
            }
        });
    }

    /**
     * The loading dialog shown here is closed by either onCheckIsOrderEndSuccess or
     * onCheckIsOrderEndFail.
     */
    private void getOrderStatus() {
        showLoadingDialog();
        groupManagePresenter.checkIsOrderEndDispose(mGroupInfo.getOrderId());
    }


    /**
     * Sends the order ID, the order display ID and the member type. Either
     * onGetGroupMemberListSuccess or onGetGroupMemberListFail closes the loading dialog.
     */
    private void fetchMember(int memberType) {
        showLoadingDialog();
        groupManagePresenter.getMemberInfoList(
                mGroupInfo.getOrderId(),
                mGroupInfo.getOrderDisplayId(),
                memberType);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The presenter receives this activity as its view and reports every result through the
        // IView callbacks below.
        groupManagePresenter = new GroupManagePresenter(this);
    }

    @Override
    public void onCheckIsOrderEndSuccess(boolean isOrderEndDispose) {
        dismissLoadingDialog();
        // The order-finished flag picks the title and message of the confirm dialog.
        showDissolveDialog(isOrderEndDispose);

    }

    @Override
    public void onCheckIsOrderEndFail(int code, String msg) {
        dismissLoadingDialog();
        // The code and message are ignored here, and a generic network-error toast is shown
        // instead.
        showToast(getString(R.string.im_network_error), Toast.LENGTH_LONG);
    }

    @Override
    public void onGetGroupMemberListSuccess(int memberType, List<GroupMemberBean> memberBeans) {
        dismissLoadingDialog();
        // Type 1 opens the add dialog and any other type opens the delete dialog. A null or empty
        // list shows a "nothing more to add/remove" toast instead of an empty dialog.
        if (memberType == 1) {
            if (memberBeans != null && memberBeans.size() != 0) {
                // 添加成员
                showAddMemberDialog(memberBeans);
            } else {
                showToast(getString(R.string.im_no_more_can_add), Toast.LENGTH_LONG);
            }
        } else {
            if (memberBeans != null && memberBeans.size() != 0) {
                // 删除成员
                showDeleteMemberDialog(memberBeans);
            } else {
                showToast(getString(R.string.im_no_more_can_delete), Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onGetGroupMemberListFail(int code, String msg) {
        dismissLoadingDialog();
        // The server message is shown when it is not empty. Otherwise a fixed string resource is
        // used. The failure callbacks below follow the same rule.
        showToast(TextUtils.isEmpty(msg) ? getString(R.string.im_get_group_message_fail) : msg, Toast.LENGTH_LONG);
    }

    @Override
    public void onAddGroupMemberSuccess(boolean success) {
        // The success flag is not read. The loading dialog is not closed here: the refresh started
        // next ends in onGetGroupInfoSuccess or onGetGroupInfoFail, and both close it.
        showToast(getString(R.string.im_member_add_success), Toast.LENGTH_SHORT);
        updateMembersData(true);
        if (addGroupMemberDialog != null && addGroupMemberDialog.isShowing()) {
            addGroupMemberDialog.dismiss();
        }
    }

    @Override
    public void onRemoveGroupMemberSuccess(boolean success) {
        showToast(getString(R.string.im_member_delete_success), Toast.LENGTH_SHORT);
        updateMembersData(true);
        if (deleteGroupMemberDialog != null && deleteGroupMemberDialog.isShowing()) {
            deleteGroupMemberDialog.dismiss();
        }
    }

    @Override
    public void onAddGroupMemberFail(int code, String msg) {
        dismissLoadingDialog();
        showToast(TextUtils.isEmpty(msg) ? getString(R.string.im_member_add_fail) : msg, Toast.LENGTH_LONG);
    }

    @Override
    public void onRemoveGroupMemberFail(int code, String msg) {
        dismissLoadingDialog();
        showToast(TextUtils.isEmpty(msg) ? getString(R.string.im_member_delete_fail) : msg, Toast.LENGTH_LONG);
    }

    @Override
    public void onDismissGroupSuccess(boolean success) {
        // After a successful dissolve the screen closes, since the group no longer exists.
        dismissLoadingDialog();
        showToast(getString(R.string.im_dissolve_group_success), Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    public void onDismissGroupFail(int code, String msg) {
        dismissLoadingDialog();
        showToast(TextUtils.isEmpty(msg) ? getString(R.string.im_dissolve_group_fail) : msg, Toast.LENGTH_LONG);
    }

    @Override
    public void onGetGroupInfoSuccess(boolean isCache, GroupChatInfo groupChatInfo) {
        LogUtils.logCurrentThreadName("onGetGroupInfoSuccess ");
        if (groupChatInfo != null) {
            // The group name is applied only from a non-cache result with a non-empty name, while
            // the member list is replaced in both cases. A refresh after add or remove passes true
            // and keeps the current name. A refresh from a group notification passes false and can
            // update the name.
            if (!isCache && !TextUtils.isEmpty(groupChatInfo.getGroupName())) {
                mTvGroupName.setText(groupChatInfo.getGroupName());
                mGroupInfo.getGroupChatInfo().setGroupName(groupChatInfo.getGroupName());
            }
            // Clears and refills the list in place rather than swapping the object, then tells the
            // adapter that the whole data set changed.
            mGroupInfo.getGroupChatInfo().getMembers().clear();
            mGroupInfo.getGroupChatInfo().getMembers().addAll(groupChatInfo.getMembers());
            mAdapter.notifyDataSetChanged();
        }
        // The loading dialog is closed even when the result is null.
        dismissLoadingDialog();
    }

    @Override
    public void onGetGroupInfoFail(int code, String msg) {
        dismissLoadingDialog();
    }

    private void gotoModifyGroupName() {
        IMBuriedPointObservable.getInstance().buriedGroupDetailClick(new Pair<>("button_name", "群名称"));
        Intent intent = new Intent(this, ModifyGroupNameActivity.class);
        // The rename screen gets the whole data object and reports the new name back under
        // "group_name".
        intent.putExtra("GroupInfoActivityData", mGroupInfo);
        startActivityForResult(intent, REQUEST_MODIFY_NAME);
    }

    /**
     * isEnd picks between the finished-order and unfinished-order wording, and also picks which
     * tracking label each button records.
     */
    private void showDissolveDialog(boolean isEnd) {
        IMBuriedPointObservable.getInstance().buriedGroupDetailClick(new Pair<>("button_name", "解散群聊"));
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setPositive(getString(R.string.im_dissolve_group_chat));
        dialog.setNegtive(getString(R.string.im_cancel));
        dialog.setMessage(isEnd ? getString(R.string.im_order_finished_can_not_talk_but_check) : getString(R.string.im_order_unfinished_can_not_talk_but_check));
        dialog.setTitle(isEnd ? getString(R.string.im_order_finished_confirm_dissolve) : getString(R.string.im_order_unfinished_confirm_dissolve));
        dialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                // Only asks the presenter to dissolve the group. The outcome arrives in
                // onDismissGroupSuccess or onDismissGroupFail.
                dissolveGroup();
                dialog.dismiss();
                if(isEnd){
                    IMBuriedPointObservable.getInstance().buriedGroupDetailClick(new Pair<>("button_name", "已结束弹窗_解散群聊"));
                } else {
                    IMBuriedPointObservable.getInstance().buriedGroupDetailClick(new Pair<>("button_name", "未结束弹窗_解散群聊"));

                }

            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
                if(isEnd){
                    IMBuriedPointObservable.getInstance().buriedGroupDetailClick(new Pair<>("button_name", "已结束弹窗_取消"));
                } else {
                    IMBuriedPointObservable.getInstance().buriedGroupDetailClick(new Pair<>("button_name", "未结束弹窗_取消"));
                }
            }
        }).show();
    }

    private void dissolveGroup() {
        if (mGroupInfo == null) return;
        groupManagePresenter.dismissGroup(mGroupInfo.getOrderId(), mGroupInfo.getGroupChatInfo().getGroupId());
    }

    private void showDeleteMemberDialog(List<GroupMemberBean> memberBeans) {
        IMBuriedPointObservable.getInstance().buriedGroupDetailClick(new Pair<>("button_name", "移除群成员"));
        // Kept in the field so onRemoveGroupMemberSuccess can close it. It stays open underneath
        // while the confirmation dialog is shown.
        deleteGroupMemberDialog = new DeleteGroupMemberDialog(this, memberBeans);
        deleteGroupMemberDialog.deleteGroupMemberListener(new DeleteGroupMemberDialog.IDeleteGroupMemberListener() {
            @Override
            public void deleteMember(List<GroupMemberBean> memberList) {
                IMBuriedPointObservable.getInstance().buriedGroupDetailClick(new Pair<>("button_name", "移除弹窗_移除群成员"));
                confirmDeleteMemberDialog(deleteGroupMemberDialog, memberList);
            }

            @Override
            public void onClose() {
                IMBuriedPointObservable.getInstance().buriedGroupDetailClick(new Pair<>("button_name", "移除弹窗_关闭"));
            }
        });
        deleteGroupMemberDialog.show();
    }

    private void confirmDeleteMemberDialog(DeleteGroupMemberDialog deleteGroupMemberDialog, List<GroupMemberBean> data) {
        final CommonDialog commonDialog = new CommonDialog(this);
        // Builds the prompt by appending each non-null member's name card followed by "、", then
        // replaces the final character with "?". Example: for names A and B the prompt becomes the
        // prefix plus "A、B?".
        StringBuilder sb = new StringBuilder(getString(R.string.im_sure_remove_member));
        for (GroupMemberBean bean:data) {
            if(bean!=null) {
                sb.append(bean.getNameCard());
                sb.append("、");
            }
        }
        sb.replace(sb.length()-1,sb.length(),"?");
        commonDialog.setTips(sb.toString());
        commonDialog.setPositive(getString(R.string.im_remove_group_member));
        commonDialog.setNegtive(getString(R.string.im_cancel));
        commonDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                // false selects removal. Only the confirmation dialog closes here; the member
                // dialog stays until the removal succeeds.
                handleMember(false, data);
                IMBuriedPointObservable.getInstance().buriedGroupDetailClick(new Pair<>("button_name", "确认移除弹窗_移除群成员"));
                commonDialog.dismiss();

            }

            @Override
            public void onNegtiveClick() {
                commonDialog.dismiss();
                IMBuriedPointObservable.getInstance().buriedGroupDetailClick(new Pair<>("button_name", "确认移除弹窗_取消"));
            }
        }).show();
    }


    private void showAddMemberDialog(List<GroupMemberBean> memberBeans) {
        IMBuriedPointObservable.getInstance().buriedGroupDetailClick(new Pair<>("button_name", "添加群成员"));
        addGroupMemberDialog = new AddGroupMemberDialog(this, memberBeans, false);
        addGroupMemberDialog.addGroupMemberListener(new AddGroupMemberDialog.IAddGroupMemberListener() {
            @Override
            public void addMember(List<GroupMemberBean> memberList) {
                IMBuriedPointObservable.getInstance().buriedGroupDetailClick(new Pair<>("button_name", "添加弹窗_确定"));
                // The add dialog stays open after submitting. onAddGroupMemberSuccess closes it,
                // and after a failure it remains for another try.
                handleMember(true, memberList);
            }

            @Override
            public void onClose() {
                IMBuriedPointObservable.getInstance().buriedGroupDetailClick(new Pair<>("button_name", "添加弹窗_关闭"));
            }
        });
        addGroupMemberDialog.show();
    }

    /**
     * Turns each selected bean into its SimpleMemberInfo. isAdd chooses between the add call and
     * the remove call, and both send the group ID and the order ID.
     */
    private void handleMember(boolean isAdd, List<GroupMemberBean> memberList) {
        List<SimpleMemberInfo> simpleMemberInfos = new ArrayList<>();
        for (GroupMemberBean bean : memberList) {
            simpleMemberInfos.add(bean.getSimpleMemberInfo());
        }
        if (isAdd) {
            groupManagePresenter.addGroupMember(mGroupInfo.getGroupChatInfo().getGroupId(), simpleMemberInfos,
                    mGroupInfo.getOrderId());
        } else {
            groupManagePresenter.removeGroupMember(mGroupInfo.getGroupChatInfo().getGroupId(), simpleMemberInfos,
                    mGroupInfo.getOrderId());
        }
    }

    /**
     * isCache goes to the presenter and comes back as the first argument of onGetGroupInfoSuccess,
     * where it decides whether the fetched name is applied.
     */
    private void updateMembersData(boolean isCache) {
        groupManagePresenter.getGroupInfoDisposable(mGroupInfo.getGroupChatInfo().getGroupId(), isCache);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires both a successful result and the rename request code. A cancelled rename or any
        // other request is ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_MODIFY_NAME) {
            if (data != null) {
                String name = data.getStringExtra("group_name");
                // An empty returned name leaves both the label and the stored data unchanged.
                if (!TextUtils.isEmpty(name)) {
                    mTvGroupName.setText(name);
                    mGroupInfo.getGroupChatInfo().setGroupName(name);
                }
            }
        }
    }

    /**
     * All toasts on this screen go through CustomToast rather than the platform Toast. The
     * duration is one of the Toast constants.
     */
    protected void showToast(String msg, int duration) {
        CustomToast.makeShow(this, msg, duration);
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down first. This handler is unregistered last, after
        // super.onDestroy, so group notifications stop for the closed screen.
        if (groupManagePresenter != null) {
            groupManagePresenter.onDestroy();
        }
        super.onDestroy();
        dismissLoadingDialog();
        GroupHandlerHolder.getInstance().removeGroupNotifyHandler(this);
    }

    @Override
    public void receiveMessage(MessageInfo message) {

    }

    @Override
    public void onGroupForceExit() {
        finish();
    }

    @Override
    public void onKickedFromGroup(String groupId) {
        finish();
    }

    @Override
    public void onGroupNameChanged(String newName) {

    }

    @Override
    public void onCurrentGroupInfoChanged(List<V2TIMGroupChangeInfo> v2TIMGroupChangeInfoList) {
        // Any group info change triggers a refetch with false, so the fetched name may also
        // replace the shown one.
        updateMembersData(false);
    }

    @Override
    public void notifyMembersChange(String identifier, V2TIMGroupMemberInfo v2TIMGroupMemberInfo, List<V2TIMGroupMemberInfo> v2TIMGroupMemberInfoList) {
        // A member change triggers the same refetch, which rebuilds the whole member list rather
        // than applying the single change.
        updateMembersData(false);
    }

    @Override
    public void onApplied(int size) {
    }

    @Override
    public void notifyJoinGroup(String groupID) {
    }

    @Override
    public Activity getFragmentActivity() {
        // The activity returns itself as the host activity the notification handler asks for.
        return this;
    }

}
