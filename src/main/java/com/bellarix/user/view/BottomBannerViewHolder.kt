/*
 * Banner holder that shows one ad as a rounded image: createView inflates the item layout and
 * keeps its image view, and onBind later loads the ad's content into that same view.
 */
package com.bellarix.user.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.zenverex.banner.holder.HLLViewHolder
import com.sydavex.base.util.loadImageByResId
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.model.Ads

open class BottomBannerViewHolder(val radius: Float = 10F) : HLLViewHolder<Ads> {

    /**
     * Set only in createView, so onBind must not run before createView or the lateinit access
     * throws.
     */
    lateinit var mImageView: ImageView

    override fun createView(context: Context?): View {
        val inflate = LayoutInflater.from(context).inflate(R.layout.main_new_home_advo_item, null)
        mImageView = inflate.findViewById<View>(R.id.iv_ad) as ImageView
        return inflate
    }

    override fun onBind(context: Context?, position: Int, data: Ads?) {
        if (context != null) {
            // Skipped when context is null; a null ad passes a null model, and the radius in dp is
            // turned into pixels here.
            mImageView.loadImageByResId(
                model = data?.content,
                resId = imgResHolder,
                cornerRadius = SizeUtils.dp2px(radius))
        }
    }

    /**
     * Subclasses override this to choose the resource id passed with every load; the base value is
     * 0.
     */
    open val imgResHolder: Int get() = 0
}
