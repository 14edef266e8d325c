/*
 * Supplies banner pages for the HLL banner. createView inflates the item and keeps its ImageView,
 * so onBind must follow createView. onBind loads the image with 8dp rounded corners, using
 * urlDrawable when it is set and otherwise the content string.
 */
package com.bellarix.security.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.zenverex.banner.holder.HLLViewHolder
import com.bellarix.security.R
import com.bellarix.security.module.BannerModel
import com.bellarix.security.utils.GlideUtils
import com.bellarix.security.utils.SecUtils

class SecurityBannerVH : HLLViewHolder<BannerModel> {

    lateinit var mImageView: ImageView

    override fun createView(context: Context?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.sec_banner_item_img, null)
        mImageView = view.findViewById(R.id.ivImg)
        return view
    }

    override fun onBind(context: Context?, position: Int, data: BannerModel?) {
        // Without a context nothing is loaded, and the view keeps its earlier image.
        if (context == null) return
        // A null data object also takes this branch and passes a null content value to the loader.
        if (data?.urlDrawable == null) {
            GlideUtils.loadCornersImage(
                context,
                mImageView,
                data?.content,
                SecUtils.dp2px(context, 8f),
                R.drawable.sec_center_bg_banner_def
            )
        } else
            GlideUtils.loadCornersImage(
                context,
                mImageView,
                data.urlDrawable,
                SecUtils.dp2px(context, 8f),
                R.drawable.sec_center_bg_banner_def
            )
    }
}
