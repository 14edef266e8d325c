/*
 * Binds group members to grid or list cells showing an avatar and name card. The avatar is loaded
 * through the shared GlideEngine, and im_ic_default_avatar is used as the default image.
 */
package com.wellaria.zenverex.im.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupMemberBean;
import com.wellaria.zenverex.im.tuikit.component.picture.imageEngine.impl.GlideEngine;

import java.util.List;

public class GroupInfoAdapter extends BaseQuickAdapter<GroupMemberBean, BaseViewHolder> {
    public GroupInfoAdapter(List<GroupMemberBean> data) {
        super(R.layout.im_layout_group_info_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMemberBean item) {
        GlideEngine.getInstance().loadFace((ImageView) helper.getView(R.id.civ_avatar), item.getUserPic(), R.drawable.im_ic_default_avatar);
        helper.setText(R.id.tv_name, item.getNameCard());
    }
}
