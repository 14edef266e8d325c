/*
 * Supplies one page of a banner carousel built on HLLViewHolder: createView inflates the item
 * layout and keeps its image view, then onBind loads the page's Ads content into that view and
 * sets its click handler. createView must run before onBind, because mImageView is lateinit and is
 * only assigned there.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.zenverex.banner.holder.HLLViewHolder
import com.sydavex.base.util.loadImageWithDrawable
import com.bellarix.llandroidutilcode.util.ToastUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.model.Ads

class BannerViewHolder : HLLViewHolder<Ads> {
    private lateinit var mImageView: ImageView

    override fun createView(context: Context?): View {
        val inflate = LayoutInflater.from(context).inflate(R.layout.module_order_banner_item, null)
        mImageView = inflate.findViewById<View>(R.id.banner_image) as ImageView
        return inflate
    }

    override fun onBind(context: Context, position: Int, data: Ads) {
        mImageView.loadImageWithDrawable(data.content,null,false,true,10,false,null,0,0,null)
        mImageView.setOnClickListener {
            ToastUtils.showShort(" 跳转")
        }
    }
}
