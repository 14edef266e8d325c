/*
 * Single-choice list of group members to call. Each wrapper's state drives both its look and
 * whether a tap changes the selection. The adapter keeps the one selected member and notifies its
 * listener after every tap.
 */
package com.wellaria.zenverex.im.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupMemberWrapper;
import com.wellaria.zenverex.im.tuikit.component.picture.imageEngine.impl.GlideEngine;

import java.util.List;

/**
 * 选择群成员电话
 */
public class ChooseMemberToCallAdapter extends BaseQuickAdapter<GroupMemberWrapper, BaseViewHolder> {

    /**
     * At most one member at a time has state 2; this field points at it, or is null.
     */
    private GroupMemberWrapper selectedItem;
    private ChooseMemberClickListener chooseMemberClickListener;
    public interface ChooseMemberClickListener {
        void ChooseMemberClick();
    }
    public ChooseMemberToCallAdapter(List<GroupMemberWrapper> dataList, ChooseMemberClickListener chooseMemberClickListener) {
        super(R.layout.im_layout_item_choose_member_to_call, dataList);
        this.chooseMemberClickListener = chooseMemberClickListener;
        setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            GroupMemberWrapper item = (GroupMemberWrapper) baseQuickAdapter.getData().get(i);
            // 3: selectable, 2: selected
            if (item.getState() == 3) {
                item.setState(2);
                notifyItemChanged(i);
                if (selectedItem != null) {
                    selectedItem.setState(3);
                }
                selectedItem = item;
                // Full refresh so the previously selected row, whose position is not known here,
                // is redrawn.
                notifyDataSetChanged();
            } else if (item.getState() == 2) {
                item.setState(3);
                notifyItemChanged(i);
                selectedItem = null;
            }
            // Called after every tap, including taps that change nothing.
            if(chooseMemberClickListener != null) {
                chooseMemberClickListener.ChooseMemberClick();
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GroupMemberWrapper groupMemberWrapper) {
        baseViewHolder.setText(R.id.tv_identity, groupMemberWrapper.getGroupMemberBean().getNameCard());
        GlideEngine.getInstance().loadFace((ImageView) baseViewHolder.getView(R.id.civ_avatar), groupMemberWrapper.getGroupMemberBean().getUserPic(), R.drawable.im_group_default_icon);
        // State 2 is drawn as selected and state 1 as unselectable. All other states, including 3,
        // use the plain unselected style.
        if (groupMemberWrapper.getState() == 2) {
            baseViewHolder.setImageResource(R.id.iv_selector, R.drawable.im_cb_orange);
            baseViewHolder.getView(R.id.root).setBackgroundResource(R.drawable.im_shape_member_seleted_bg);
        } else if (groupMemberWrapper.getState() == 1) {
            baseViewHolder.setImageResource(R.id.iv_selector, R.drawable.im_cb_gray);
            baseViewHolder.getView(R.id.root).setBackgroundResource(R.drawable.im_shape_member_unseletable_bg);
        } else {
            baseViewHolder.setImageResource(R.id.iv_selector, R.drawable.im_cb_unselected);
            baseViewHolder.getView(R.id.root).setBackgroundResource(R.drawable.im_shape_member_unseleted_bg);
        }


        // Registers the row root for child clicks, which feeds the listener set in the
        // constructor.
        baseViewHolder.addOnClickListener(R.id.root);
    }

    public GroupMemberWrapper getSelectedItem() {
        return selectedItem;
    }
}
