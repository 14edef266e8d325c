/*
 * Binds common phrases to rows that show the phrase text. Each row's root is registered for child
 * clicks, so the host can react to taps through the adapter's item child click listener.
 */
package com.wellaria.zenverex.im.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.bean.remotebean.response.CommonWord;

import java.util.List;

/**
 * 常用语适配器
 */
public class CommonWordAdapter extends BaseQuickAdapter<CommonWord, BaseViewHolder> {
    public CommonWordAdapter(List<CommonWord> dataList) {
        super(R.layout.im_layout_common_words, dataList);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CommonWord commonWord) {
        baseViewHolder.setText(R.id.tv_content, commonWord.getWord());
        baseViewHolder.addOnClickListener(R.id.root);
    }
}
