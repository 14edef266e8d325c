/*
 * Builds one ViewPager page per failed check item, showing its title, explanation and icon, with a
 * set-up action. The owning CardStatusAdapter supplies the activity used to load the icon and the
 * listener that receives a tapped page's link and title.
 */
package com.bellarix.security.ui.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.PagerAdapter
import com.bellarix.security.R
import com.bellarix.security.databinding.SecViewpagerItemCheckResultBinding
import com.bellarix.security.module.SecurityFunctionModel
import com.bellarix.security.utils.ClickUtil
import com.bellarix.security.utils.GlideUtils

internal class CardStatusPagerAdapter(
    private val failData: List<SecurityFunctionModel?>,
    private val cardStatusAdapter: CardStatusAdapter,
) : PagerAdapter() {

    override fun getCount(): Int {
        return failData.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the page root as its key, so a view matches only its own page.
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // attachToRoot is true, so the inflated page is already in container and destroyItem only
        // has to remove it.
        val viewDataBinding = DataBindingUtil.inflate<SecViewpagerItemCheckResultBinding>(
            LayoutInflater.from(container.context),
            R.layout.sec_viewpager_item_check_result,
            container,
            true
        )
        val check = failData.getOrNull(position)
        viewDataBinding.tvTitle.text = check?.title
        viewDataBinding.tvExplain.text = check?.explainDoc
        // No icon is loaded while the owning adapter has no activity.
        cardStatusAdapter.mActivity?.let {
            GlideUtils.loadImage(
                it,
                viewDataBinding.ivIcon,
                check?.checkIcon,
                R.drawable.sec_center_ic_def,
            )
        }

        viewDataBinding.tvAction.text = "去设置"
        // ClickUtil drops fast repeated taps; a missing title is sent as an empty string, with a
        // top-area source label.
        viewDataBinding.root?.setOnClickListener { view ->
            if (!ClickUtil.getInstance().isFastClick(view)) {
                cardStatusAdapter.mListener?.jumpLink(
                    check?.link,
                    check?.title ?: "",
                    "顶部"
                )
            }
        }
        return viewDataBinding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as? View)
    }

}
