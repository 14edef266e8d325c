/*
 * Shows a bottom sheet that lists group members so the user can tick several of them and confirm
 * their removal. assembleMember wraps each member with a numeric state. A row click toggles that
 * state between 3 and 2 and adds or removes the member in mSelectMembers, and updateAddedCount
 * redraws the label and confirm background from the adapter's states. Confirm hands the selection
 * to the registered IDeleteGroupMemberListener, close calls onClose and then dismisses, and
 * dismissing drops the listener. initData dereferences mRecyclerView and mTvNum, which only
 * initView assigns, so those views must already be found when the constructor calls it.
 */
package com.wellaria.zenverex.im.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupMemberBean;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupMemberWrapper;
import com.wellaria.zenverex.im.ui.adapter.GroupMemberAdapter;
import com.wellaria.zenverex.im.utils.NoDoubleClickListener;
import com.wellaria.zenverex.im.utils.Utils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeleteGroupMemberDialog extends BaseBottomDialog {

    private TextView mTvConfirm;
    private ImageButton mIbClose;
    private TextView mTvNum;
    private RecyclerView mRecyclerView;
    /**
     * Holds the caller's list reference as given; assembleMember builds the adapter rows from it.
     */
    private List<GroupMemberBean> mMembers;
    private GroupMemberAdapter mAdapter;

    /**
     * Members chosen for deletion, created lazily on the first add or remove; it stays null until
     * a row is toggled, which is why the confirm handler substitutes an empty list.
     */
    private List<GroupMemberBean> mSelectMembers;
    /**
     * Receives close and delete callbacks; it is set through deleteGroupMemberListener and cleared
     * in dismiss.
     */
    private IDeleteGroupMemberListener mListener;
    public DeleteGroupMemberDialog(Context context, List<GroupMemberBean> members) {
        super(context);
        // Members are bound right after the base constructor returns, so the list and count are
        // ready before the dialog is shown.
        initData(members);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_layout_delete_group_member_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mTvConfirm = (TextView)findViewById(R.id.tv_confirm);
        mIbClose = (ImageButton)findViewById(R.id.ib_close);
        mTvNum = (TextView)findViewById(R.id.tv_num);
        mRecyclerView = (RecyclerView)findViewById(R.id.rcv_member);
        // The listener is notified before dismiss because dismiss nulls mListener, and calling
        // onClose afterwards would find nothing.
        mIbClose.setOnClickListener(view -> {
            ArgusHookContractOwner.hookOnClickView(view);
            if (mListener != null) {
                mListener.onClose();
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mTvConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The count comes from adapter row states, not from mSelectMembers; with nothing
                // counted the tap does nothing, and this handler never dismisses the dialog.
                if (getAddedCount() == 0) {
                    return;
                }
                if (mListener != null) {
                    // Passes the live selection list itself, or a new empty list if no row was
                    // ever toggled.
                    mListener.deleteMember(null == mSelectMembers ? new ArrayList<>() : mSelectMembers);
                }
            }
        });
    }

    protected void initData(List<GroupMemberBean> members) {
        mMembers = members;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new GroupMemberAdapter(assembleMember(mMembers));
        mRecyclerView.setAdapter(mAdapter);
        // Tapping a row in state 3 sets it to 2, redraws only that position and adds its member;
        // tapping it again sets 3 and removes the member. Rows in any other state keep their
        // state, but the label is still refreshed.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GroupMemberWrapper memberWrapper = (GroupMemberWrapper) adapter.getData().get(position);
            if(memberWrapper.getState() == 3){
                memberWrapper.setState(2);
                mAdapter.notifyItemChanged(position);
                addMember(memberWrapper.getGroupMemberBean());
            }else if(memberWrapper.getState() == 2){
                memberWrapper.setState(3);
                mAdapter.notifyItemChanged(position);
                removeMember(memberWrapper.getGroupMemberBean());
            }
            updateAddedCount();
        });
        // Sets the initial label and button background before any click; since every row starts in
        // state 3, this shows zero selected.
        updateAddedCount();
    }

    private void addMember(GroupMemberBean bean){
        if (null == mSelectMembers){
            mSelectMembers = new ArrayList<>();
        }
        // Skips a member that is already present, judged by equals, so repeated adds keep a single
        // entry.
        if (!mSelectMembers.contains(bean)){
            mSelectMembers.add(bean);
        }
    }

    private void removeMember(GroupMemberBean bean){
        // Creating the list here means a remove before any add just iterates an empty list.
        if (null == mSelectMembers){
            mSelectMembers = new ArrayList<>();
        }
        Iterator<GroupMemberBean> iterator = mSelectMembers.iterator();
        while (iterator.hasNext()){
            GroupMemberBean item = iterator.next();
            // Matches by user id ignoring case and removes only the first match, so any duplicates
            // beyond it stay.
            if (item.getUserId().equalsIgnoreCase(bean.getUserId())){
                iterator.remove();
                break;
            }
        }
    }

    private void updateAddedCount() {
        // The label reads '已选择：N人', e.g. '已选择：2人' for two counted rows; the confirm background
        // switches to the active shape only when N is above zero.
        mTvNum.setText("已选择：" + getAddedCount() + "人");
        Drawable drawable = getAddedCount() > 0
                ? mTvConfirm.getResources().getDrawable(R.drawable.im_shape_button_add_string_radius_8dp)
                : mTvConfirm.getResources().getDrawable(R.drawable.im_shape_button_unadd_string_radius_8dp);
        mTvConfirm.setBackground(drawable);
    }

    private int getAddedCount(){
        int count = 0;
        // Counts rows in state 1 or 2 across all adapter data; rows in states 3, 2 and 1 give a
        // count of 2.
        List<GroupMemberWrapper> list = mAdapter.getData();
        for (GroupMemberWrapper groupMemberInfoBean : list) {
            if(groupMemberInfoBean.getState() == 1 ||
                    groupMemberInfoBean.getState() == 2){
                count++;
            }
        }
        return count;
    }
    /**
     * 组装成带有状态的人员列表
     */
    public List<GroupMemberWrapper> assembleMember(List<GroupMemberBean> list){
        // Null or empty input returns null rather than an empty list, and that null is what the
        // adapter is then constructed with.
        if (list == null || list.size() < 1)
            return null;

        List<GroupMemberWrapper> friendInfoList = new ArrayList<>(list.size());

        for (GroupMemberBean groupMemberBean : list) {
            // Every wrapper starts in state 3, so no member is preselected.
            GroupMemberWrapper memberWrapper = new GroupMemberWrapper(groupMemberBean, 3);
            friendInfoList.add(memberWrapper);
        }
        return friendInfoList;
    }

    public void deleteGroupMemberListener(IDeleteGroupMemberListener listener){
        mListener = listener;
    }

    public interface IDeleteGroupMemberListener{
        void onClose();
        void deleteMember(List<GroupMemberBean> list);
    }
    @Override
    public void dismiss() {
        // Dropping the listener stops callbacks once the dialog is gone; a reused dialog needs
        // deleteGroupMemberListener called again.
        mListener = null;
        super.dismiss();
    }
    /**
     * Pins the window to the bottom at full width with at least half the screen height: on a 2000
     * px screen a decor view of 800 px gets height 1000, while one of 1200 px keeps wrap_content.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        DisplayMetrics dm = Utils.getResources().getDisplayMetrics();
        if (window.getDecorView().getHeight() <= (int) (dm.heightPixels * 0.5)) {
            params.height = (int) (dm.heightPixels * 0.5);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(params);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ArgusHookContractOwner.dispatchLifecycle(this, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ArgusHookContractOwner.dispatchLifecycle(this, "onStop");
    }
}
