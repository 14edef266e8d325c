/*
 * Shows a bottom-sheet list of group members for choosing whom to mention. A tap on any row hands
 * that member's id and name to the listener and closes the dialog. Members are wrapped for
 * GroupMemberAdapter with the first in state 1 and the rest in state 3. The "@all" entry is
 * reported with userId and userName, every other member with imId and nameCard.
 */
package com.wellaria.zenverex.im.ui.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupMemberBean;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupMemberWrapper;
import com.wellaria.zenverex.im.ui.adapter.GroupMemberAdapter;
import com.wellaria.zenverex.im.utils.Utils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class AtMemberDialog extends BaseBottomDialog {

    private ImageButton mIbClose;
    private RecyclerView mRecyclerView;
    private GroupMemberAdapter mAdapter;
    private List<GroupMemberBean> mMembers;
    private IAtGroupMemberListener mListener;

    public AtMemberDialog(Context _context, List<GroupMemberBean> members) {
        super(_context);
        // initData uses mRecyclerView, so the lookups in initView must already have run.
        initData(members);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_layout_at_group_member_dialog;
    }

    @Override
    protected void initView() {
        mIbClose = findViewById(R.id.ib_close);
        mRecyclerView = findViewById(R.id.rcv_member);

        // Closing here reports nothing to the listener; only a row tap produces a callback.
        mIbClose.setOnClickListener(v -> {
            ArgusHookContractOwner.hookOnClickView(v);
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    protected void initData(List<GroupMemberBean> members) {
        mMembers = members;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new GroupMemberAdapter(assembleMember(mMembers), true);
        mRecyclerView.setAdapter(mAdapter);

        // Any child click on a row picks it, with no check of which view was hit. If no listener
        // is set, the tap does nothing and the dialog stays open.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GroupMemberWrapper groupMemberWrapper = (GroupMemberWrapper) adapter.getData().get(position);
            if (null != mListener) {
                // the "@all" entry carries a special user id
                if (groupMemberWrapper.getGroupMemberBean().getUserId().equalsIgnoreCase("__kImSDK_MesssageAtALL__")){
                    mListener.atMember(groupMemberWrapper.getGroupMemberBean().getUserId(),groupMemberWrapper.getGroupMemberBean().getUserName());
                }else {
                    mListener.atMember(groupMemberWrapper.getGroupMemberBean().getImId(),groupMemberWrapper.getGroupMemberBean().getNameCard());
                }
                // dismiss also clears mListener, so each dialog reports at most one choice.
                dismiss();
            }
        });
    }

    /**
     * Only the member at position 0 gets state 1, since index is incremented only in that branch;
     * [X, Y, Z] gives 1, 3, 3. Returns null for null or empty input.
     */
    public List<GroupMemberWrapper> assembleMember(List<GroupMemberBean> members) {
        if (null == members || members.size() < 1) {
            return null;
        }
        List<GroupMemberWrapper> data = new ArrayList<>(members.size());
        int index = 0;
        for (GroupMemberBean groupMemberBean : members) {
            if (0 == index) {
                data.add(new GroupMemberWrapper(groupMemberBean, 1));
                index ++;
            }else {
                data.add(new GroupMemberWrapper(groupMemberBean, 3));
            }
        }
        return data;
    }

    public void addAtGroupMemberListener(IAtGroupMemberListener listener) {
        this.mListener = listener;
    }

    @Override
    public void dismiss() {
        mListener = null;
        super.dismiss();
    }

    /**
     * Full width, and at least half the display height when the content is no taller than that; on
     * a 2000 px display, a decor height of 900 becomes 1000.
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
        super.onStart();
        ArgusHookContractOwner.dispatchLifecycle(this, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ArgusHookContractOwner.dispatchLifecycle(this, "onStop");
    }

    public interface IAtGroupMemberListener {

        /**
         * at 成员
         */
        void atMember(String uid, String userName);
    }


}
