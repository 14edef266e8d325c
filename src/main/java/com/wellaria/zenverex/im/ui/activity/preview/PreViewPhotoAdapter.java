/*
 * Adapter for photo preview pages that inflates im_item_preview_photo for each untyped item and
 * keeps the supplied Context.
 */
package com.wellaria.zenverex.im.ui.activity.preview;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellaria.zenverex.im.R;

import java.util.List;

public class PreViewPhotoAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    private final Context context;

    public PreViewPhotoAdapter(List<Object> data, Context context) {
        super(R.layout.im_item_preview_photo, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
    }
}
