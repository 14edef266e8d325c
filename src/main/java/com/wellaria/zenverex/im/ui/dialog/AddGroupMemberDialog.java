/*
 * Shows a bottom-sheet list of group members that the user taps in or out of a selection, then
 * hands the selection to a listener on confirm. Each member is wrapped in a GroupMemberWrapper
 * whose state drives the row. The adapter's data list is the source for the selected count, while
 * mSelectMembers holds the beans sent on confirm, and row taps keep the two in step.
 * updateAddedCount refreshes the count text and the confirm background after each change. In
 * create-group mode some members start locked in, and the confirm background only turns active at
 * three selections.
 */
package com.wellaria.zenverex.im.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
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

public class AddGroupMemberDialog extends BaseBottomDialog {

    private ImageButton mIbClose;
    private RecyclerView mRecyclerView;
    private TextView mTvConfirm;
    private TextView mTvNum;
    private GroupMemberAdapter mAdapter;
    private List<GroupMemberBean> mMembers;
    private IAddGroupMemberListener mListener;
    private final Context mContext;
    /**
     * Threshold used only for the confirm background in create-group mode: 2 selected shows the
     * inactive shape, 3 shows the active one. Confirm itself still goes ahead for any nonzero
     * count.
     */
    private final int CAN_CREATE_GROUP_NUMBER = 3;
    private boolean isCreateGroup;
    private TextView tvSelectedTips;

    public AddGroupMemberDialog(Context _context, List<GroupMemberBean> members, boolean isCreateGroup) {
        super(_context);
        mContext = _context;
        // Must be set before initData, because assembleMember reads it to choose each row's
        // starting state.
        this.isCreateGroup = isCreateGroup;
        // initData uses mRecyclerView, mTvNum and mTvConfirm, and the next line uses
        // tvSelectedTips, so the view lookups in initView must already have run.
        initData(members);
        tvSelectedTips.setVisibility(isCreateGroup ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_layout_add_group_member_dialog;
    }

    @Override
    protected void initView() {
        mTvConfirm = findViewById(R.id.tv_confirm);
        tvSelectedTips = findViewById(R.id.tv_selected_tips);
        mIbClose = findViewById(R.id.ib_close);
        mTvNum = findViewById(R.id.tv_num);
        mRecyclerView = findViewById(R.id.rcv_member);

        // onClose is called before dismiss because dismiss clears mListener, and a later call
        // would find it null.
        mIbClose.setOnClickListener(v -> {
            ArgusHookContractOwner.hookOnClickView(v);
            if (null != mListener) {
                mListener.onClose();
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mTvConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Nothing is sent while no row counts as added (states 1 or 2). The dialog is not
                // dismissed here, which leaves closing to the listener.
                if (getAddedCount() == 0) {
                    return;
                }
                if (null != mListener) {
                    // mSelectMembers stays null until the first addMember call, so an empty list
                    // is sent rather than null.
                    mListener.addMember(null == mSelectMembers ? new ArrayList<>() : mSelectMembers);
                }
            }
        });
    }

    protected void initData(List<GroupMemberBean> members) {
        mMembers = members;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new GroupMemberAdapter(assembleMember(mMembers));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            int id = view.getId();
            // Only taps on the row root change the selection; taps on tv_phone fall into an empty
            // branch.
            if (id == R.id.root) {
                GroupMemberWrapper groupMemberWrapper = (GroupMemberWrapper) adapter.getData().get(position);
                // state 3: not added yet, state 2: added
                if (groupMemberWrapper.getState() == 3) {
                    groupMemberWrapper.setState(2);
                    mAdapter.notifyItemChanged(position);
                    addMember(groupMemberWrapper.getGroupMemberBean());
                } else if (groupMemberWrapper.getState() == 2) {
                    groupMemberWrapper.setState(3);
                    mAdapter.notifyItemChanged(position);
                    removeMember(groupMemberWrapper.getGroupMemberBean());
                }
                updateAddedCount();
            } else if (id == R.id.tv_phone) {

            }
        });

        // Runs once at setup so that rows preselected by assembleMember (states 1 and 2) show in
        // the count and the button before any tap.
        updateAddedCount();
    }

    /**
     * Beans handed to the listener on confirm. The list is created lazily and filled by
     * assembleMember for preselected rows and by row taps.
     */
    private List<GroupMemberBean> mSelectMembers;

    private void addMember(GroupMemberBean groupMemberBean) {
        if (null == mSelectMembers) {
            mSelectMembers = new ArrayList<>();
        }

        // contains compares with equals, so a bean already present is not added twice.
        if (!mSelectMembers.contains(groupMemberBean)) {
            mSelectMembers.add(groupMemberBean);
        }

    }

    private void removeMember(GroupMemberBean groupMemberBean) {
        if (null == mSelectMembers) {
            mSelectMembers = new ArrayList<>();
        }
        // Removes only the first entry whose userId matches ignoring case, so the match is by id
        // rather than by equals as in addMember.
        Iterator<GroupMemberBean> iterator = mSelectMembers.iterator();
        while (iterator.hasNext()) {
            GroupMemberBean next = iterator.next();
            if (next.getUserId().equalsIgnoreCase(groupMemberBean.getUserId())){
                iterator.remove();
                break;
            }
        }

    }


    /**
     * The background is inactive at 0 selected, and also below CAN_CREATE_GROUP_NUMBER in create
     * mode; otherwise it is active. For example, outside create mode 1 selected is already active.
     */
    private void updateAddedCount() {
        mTvNum.setText("已选择：" + getAddedCount() + "人");
        Drawable drawable;
        if (getAddedCount() <= 0) {
            drawable = mTvConfirm.getResources().getDrawable(R.drawable.im_shape_button_unadd_string_radius_8dp);
        } else {
            if (isCreateGroup) {
                if (getAddedCount() < CAN_CREATE_GROUP_NUMBER) {
                    drawable = mTvConfirm.getResources().getDrawable(R.drawable.im_shape_button_unadd_string_radius_8dp);
                } else {
                    drawable = mTvConfirm.getResources().getDrawable(R.drawable.im_shape_button_add_string_radius_8dp);
                }
            } else {
                drawable = mTvConfirm.getResources().getDrawable(R.drawable.im_shape_button_add_string_radius_8dp);
            }
        }
        mTvConfirm.setBackground(drawable);
    }

    /**
     * Counts rows in states 1 and 2 from the adapter data rather than taking the size of
     * mSelectMembers.
     */
    private int getAddedCount() {
        int count = 0;
        for (GroupMemberWrapper memberWrapper : mAdapter.getData()) {
            if (memberWrapper.getState() == 1 || memberWrapper.getState() == 2) {
                count++;
            }
        }
        return count;
    }

    /**
     * Members that are not group version get state 4 and are never counted or toggled. In create
     * mode, isMakeOrderOrDriver members get state 1 and join the selection, and the others get 3.
     * Outside create mode every group-version member gets state 2 and is preselected. For example,
     * in create mode [driver, A, non-group B] gives 1, 3, 4 and a count of 1. Returns null for
     * null or empty input.
     */
    public List<GroupMemberWrapper> assembleMember(List<GroupMemberBean> members) {
        if (null == members || members.size() < 1) {
            return null;
        }

        List<GroupMemberWrapper> data = new ArrayList<>(members.size());
        for (GroupMemberBean groupMemberBean : members) {
            if (!groupMemberBean.isGroupVersion()) {
                data.add(new GroupMemberWrapper(groupMemberBean, 4));
            } else {
                if (isCreateGroup) {
                    if (groupMemberBean.isMakeOrderOrDriver()) {
                        addMember(groupMemberBean);
                        data.add(new GroupMemberWrapper(groupMemberBean, 1));
                        continue;
                    }
                    data.add(new GroupMemberWrapper(groupMemberBean, 3));
                } else {
                    addMember(groupMemberBean);
                    data.add(new GroupMemberWrapper(groupMemberBean, 2));
                }
            }
        }
        return data;
    }

    public void addGroupMemberListener(IAddGroupMemberListener listener) {
        this.mListener = listener;
    }

    /**
     * Clearing mListener first means no callback reaches the listener once the dialog closes.
     */
    @Override
    public void dismiss() {
        mListener = null;
        super.dismiss();
    }


    /**
     * Runs on every focus change, whatever hasFocus is. The width fills the screen, and the height
     * is raised to half the display when the content is at most that tall; otherwise it wraps. On
     * a 2000 px display, a decor height of 800 ≤ 1000 gives a height of 1000, while 1400 gives
     * wrap_content.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        DisplayMetrics dm = Utils.getResources().getDisplayMetrics();
        if (window.getDecorView().getHeight() <= (int) (dm.heightPixels * 0.5)) {
            lp.height = (int) (dm.heightPixels * 0.5);
        } else {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(lp);
    }

    @Override
    protected void onStart() {
        // The lifecycle event is passed to ArgusHookContractOwner after the superclass has handled
        // it.
        super.onStart();
        ArgusHookContractOwner.dispatchLifecycle(this, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ArgusHookContractOwner.dispatchLifecycle(this, "onStop");
    }

    public interface IAddGroupMemberListener {

        /**
         * 添加成员
         */
        void addMember(List<GroupMemberBean> member);

        /**
         * 关闭
         */
        void onClose();
    }


}
