/*
 * Binds group members in one of two modes chosen at construction. In the default mode a row shows
 * the member's role label and avatar, and its selector and background follow the wrapper's state.
 * In @-mention mode the selector and phone tip are hidden. That mode shows either a fixed
 * "everyone" entry or the member's name card. Every row's root is registered for child clicks, so
 * selection logic lives with the host.
 */
package com.wellaria.zenverex.im.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupMemberWrapper;
import com.wellaria.zenverex.im.tuikit.component.picture.imageEngine.impl.GlideEngine;

import java.util.List;

public class GroupMemberAdapter extends BaseQuickAdapter<GroupMemberWrapper, BaseViewHolder> {

    /**
     * False unless set by the two-argument constructor; it is never changed afterwards.
     */
    private boolean mIsAt = false;

    public GroupMemberAdapter(List<GroupMemberWrapper> dataList) {
        super(R.layout.im_layout_item_add_group_members, dataList);
    }

    public GroupMemberAdapter(List<GroupMemberWrapper> dataList, boolean isAt) {
        super(R.layout.im_layout_item_add_group_members, dataList);
        this.mIsAt = isAt;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GroupMemberWrapper groupMemberWrapper) {
        if(mIsAt){
            baseViewHolder.getView(R.id.root).setBackgroundResource(R.drawable.im_shape_member_unseleted_bg);
            // In BaseViewHolder, setGone with false sets the view to GONE, so mention rows show no
            // selector or tip.
            baseViewHolder.setGone(R.id.iv_selector, false);
            baseViewHolder.setGone(R.id.tv_phone, false);
            if (groupMemberWrapper.getGroupMemberBean().getUserId() != null) {
                // This SDK user id marks the mention-everyone entry, which shows the label "所有人"
                // and the default avatar instead of loading a picture.
                if(groupMemberWrapper.getGroupMemberBean().getUserId().equalsIgnoreCase("__kImSDK_MesssageAtALL__")){
                    //@所有人
                    baseViewHolder.setText(R.id.tv_identity, "所有人");
                    baseViewHolder.setImageResource(R.id.civ_avatar, R.drawable.im_ic_default_avatar);
                }else{
                    GlideEngine.getInstance().loadFace((ImageView) baseViewHolder.getView(R.id.civ_avatar), groupMemberWrapper.getGroupMemberBean().getUserPic(), R.drawable.im_ic_default_avatar);
                    baseViewHolder.setText(R.id.tv_identity, groupMemberWrapper.getGroupMemberBean().getNameCard());
                }
            }else {
                // A member with no user id gets an empty label and the default avatar.
                baseViewHolder.setText(R.id.tv_identity, "");
                baseViewHolder.setImageResource(R.id.civ_avatar, R.drawable.im_ic_default_avatar);
            }
        }else {
            baseViewHolder.setText(R.id.tv_identity, groupMemberWrapper.getGroupMemberBean().getUserRoleDesc());
            GlideEngine.getInstance().loadFace((ImageView) baseViewHolder.getView(R.id.civ_avatar), groupMemberWrapper.getGroupMemberBean().getUserPic(), R.drawable.im_ic_default_avatar);

            // The tip is hidden before the state branch because holders are reused. Otherwise a
            // tip set for a state-4 member could stay on a recycled row.
            baseViewHolder.setGone(R.id.tv_phone, false);

            // States: 2 is selected, 1 cannot be selected, and 4 is greyed like 1 but shows a tip.
            // Any other state is drawn as unselected.
            if (groupMemberWrapper.getState() == 2) {
                baseViewHolder.setImageResource(R.id.iv_selector, R.drawable.im_cb_orange);
                baseViewHolder.getView(R.id.root).setBackgroundResource(R.drawable.im_shape_member_seleted_bg);
            } else if (groupMemberWrapper.getState() == 1) {
                baseViewHolder.setImageResource(R.id.iv_selector, R.drawable.im_cb_gray);
                baseViewHolder.getView(R.id.root).setBackgroundResource(R.drawable.im_shape_member_unseletable_bg);
            } else if (groupMemberWrapper.getState() == 4) { // 成员未安装或未升级IM
                baseViewHolder.setImageResource(R.id.iv_selector, R.drawable.im_cb_unselected);
                baseViewHolder.getView(R.id.root).setBackgroundResource(R.drawable.im_shape_member_unseletable_bg);

                baseViewHolder.setGone(R.id.tv_phone, true);
                // The tip text depends on isDownloadApp: when it is true the download string is
                // shown, and otherwise the update string.
                if (groupMemberWrapper.getGroupMemberBean() != null && groupMemberWrapper.getGroupMemberBean().isDownloadApp()) {
                    baseViewHolder.setText(R.id.tv_phone, baseViewHolder.itemView.getContext().getResources().getString(R.string.im_add_group_member_tip_download));
                } else {
                    baseViewHolder.setText(R.id.tv_phone, baseViewHolder.itemView.getContext().getResources().getString(R.string.im_add_group_member_tip_update));
                }
            } else {
                baseViewHolder.setImageResource(R.id.iv_selector, R.drawable.im_cb_unselected);
                baseViewHolder.getView(R.id.root).setBackgroundResource(R.drawable.im_shape_member_unseleted_bg);
            }
        }
        baseViewHolder.addOnClickListener(R.id.root);
    }
}
