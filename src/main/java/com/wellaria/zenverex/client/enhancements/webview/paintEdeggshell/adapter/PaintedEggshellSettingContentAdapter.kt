package com.wellaria.zenverex.client.enhancements.webview.paintEdeggshell.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wellaria.zenverex.client.enhancements.webview.R
import com.wellaria.zenverex.client.enhancements.webview.paintEdeggshell.Info.OfflineItem

class PaintedEggshellSettingContentAdapter(data: List<OfflineItem>) :
    BaseQuickAdapter<OfflineItem, BaseViewHolder>(R.layout.item_painted_eggshell_content, data.toMutableList()) {

    override fun convert(helper: BaseViewHolder, item: OfflineItem) {
        helper.setText(R.id.tv_content, item.text)
    }
}
