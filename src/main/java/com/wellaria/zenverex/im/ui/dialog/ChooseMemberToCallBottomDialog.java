/*
 * Shows a bottom-sheet list of group members from which a single one is picked to call. The
 * adapter holds the selection and calls back into the dialog when it changes, so the confirm
 * background shows whether anything is picked. Confirm passes the picked member to the listener as
 * a one-element list and dismisses. Close calls cancel and then dismisses. A null or empty member
 * list shows an empty view instead of rows.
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
import com.wellaria.zenverex.im.ui.adapter.ChooseMemberToCallAdapter;
import com.wellaria.zenverex.im.utilcode.util.ObjectUtils;
import com.wellaria.zenverex.im.utils.NoDoubleClickListener;
import com.wellaria.zenverex.im.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChooseMemberToCallBottomDialog extends BaseBottomDialog  {

    private ImageButton mIbClose;
    private RecyclerView mRecyclerView;
    private TextView mTvConfirm;
    private ChooseMemberToCallAdapter mAdapter;
    private List<GroupMemberBean> mMembers;
    private IAddGroupMemberListener mListener;

    public ChooseMemberToCallBottomDialog(Context _context, List<GroupMemberBean> members) {
        super(_context);
        // initData uses mTvConfirm and mRecyclerView, so the lookups in initView must already have
        // run.
        initData(members);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_layout_choose_to_call_dialog;
    }

    @Override
    protected void initView() {
        mTvConfirm = findViewById(R.id.tv_confirm);
        mIbClose = findViewById(R.id.ib_close);
        mRecyclerView = findViewById(R.id.rcv_member);

        mIbClose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (null != mListener) {
                    // cancel comes before dismiss because dismiss clears mListener.
                    mListener.cancel();
                }
                dismiss();
            }
        });

        mTvConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // With nothing selected, confirm does nothing and the dialog stays open.
                GroupMemberWrapper selectedItem = mAdapter.getSelectedItem();
                if(null == selectedItem){
                    return;
                }
                GroupMemberBean groupMemberBean = selectedItem.getGroupMemberBean();
                // The chosen member goes out as a one-element list, so the listener always
                // receives exactly one bean from here.
                List<GroupMemberBean> selectMembers = new ArrayList<>(1);
                selectMembers.add(groupMemberBean);
                if (null != mListener) {
                    mListener.addMember(selectMembers);
                }
                dismiss();
            }
        });
    }

    protected void initData(List<GroupMemberBean> members) {
        // Invoked by the adapter. It chooses the active background when the adapter reports a
        // selected item and the inactive one when it reports none.
        ChooseMemberToCallAdapter.ChooseMemberClickListener chooseMemberClickListener = () -> {
            // Returns early if the adapter calls back before mAdapter is assigned by the
            // constructor call below.
            if(null == mAdapter){
                return;
            }
            GroupMemberWrapper selectedItem = mAdapter.getSelectedItem();
            Drawable drawable ;
            if(null == selectedItem){
                drawable = mTvConfirm.getResources().getDrawable(R.drawable.im_shape_button_unadd_string_radius_8dp);
            }else {
                drawable = mTvConfirm.getResources().getDrawable(R.drawable.im_shape_button_add_string_radius_8dp);
            }
            mTvConfirm.setBackground(drawable);
        };
        mMembers = members;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ChooseMemberToCallAdapter(assembleMember(mMembers),chooseMemberClickListener);
        // Checks the raw members, which matches assembleMember returning null for null or empty
        // input. The empty view is set before the adapter is attached.
        if(ObjectUtils.isEmpty(members)){
            mAdapter.setEmptyView(R.layout.im_rv_empty_view,mRecyclerView);
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Every member starts in state 3. Returns null for null or empty input.
     */
    public List<GroupMemberWrapper> assembleMember(List<GroupMemberBean> members) {
        if (null == members || members.size() < 1) {
            return null;
        }

        List<GroupMemberWrapper> data = new ArrayList<>(members.size());
        for (GroupMemberBean groupMemberBean : members) {
            data.add(new GroupMemberWrapper(groupMemberBean, 3));
        }
        return data;
    }

    public void addGroupMemberListener(IAddGroupMemberListener listener) {
        this.mListener = listener;
    }

    /**
     * Clearing mListener means neither addMember nor cancel can fire after the dialog closes.
     */
    @Override
    public void dismiss() {
        mListener = null;
        super.dismiss();
    }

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

    public interface IAddGroupMemberListener {

        /**
         * 添加成员
         */
        void addMember(List<GroupMemberBean> member);

        /**
         * 取消
         */
        void cancel();
    }



}
