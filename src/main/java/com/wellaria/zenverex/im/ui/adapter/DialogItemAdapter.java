/*
 * Binds dialog items to rows showing their names, with a null name shown as empty text. Each row's
 * root is registered for child clicks so the host dialog can receive taps.
 */
package com.wellaria.zenverex.im.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.ui.dialog.ItemDialog;

import java.util.List;

public class DialogItemAdapter extends BaseQuickAdapter<ItemDialog.Item, BaseViewHolder> {


    public DialogItemAdapter(List<ItemDialog.Item> dataList) {
        super(R.layout.im_layout_item, dataList);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ItemDialog.Item o) {
        baseViewHolder.setText(R.id.tv_content, o.getItemName() == null ? "" : o.getItemName());
        baseViewHolder.addOnClickListener(R.id.root);
    }
}
