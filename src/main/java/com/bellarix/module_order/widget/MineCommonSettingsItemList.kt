/*
 * Builds a vertical list of settings rows. Each row is a data-bound layout with an icon, a label,
 * an optional arrow and an optional divider line, plus a tips text and a red dot the caller can
 * toggle later on the returned row. A row is added from an icon resource or from an image URL.
 * Both paths create and render the row, then insert it at a given position or append it. They then
 * attach a click listener that calls the hook, then the caller's callback, then analytics
 * tracking.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingUtil
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.extendkt.gone
import com.sydavex.base.extendkt.visible
import com.sydavex.base.util.loadImage
import com.sydavex.util.ResUtil
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.MineCommonSettingsItemBinding

class MineCommonSettingsItemList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    init {
        // Vertical orientation stacks rows in child order, so the index arguments below are
        // positions in that stack.
        orientation = VERTICAL
    }

    /**
     * Turns the resource into a Drawable and shares the drawable path. Here click may be null, and
     * the row is still clickable and tracked.
     */
    fun addItemByIconRes(
        iconRes: Int,
        text: String,
        showArrow: Boolean = true,
        showLine: Boolean = true,
        click: ((View) -> Unit)? = null,
        index: Int = -1
    ): MineCommonSettingsItem {
        return addItemWithDrawable(ResUtil.getDrawable(iconRes), text, showArrow, showLine, click, index)
    }

    /**
     * Unlike the resource variant, click is required here. Only -1 means append; any other index
     * is passed to addView as a child position.
     */
    fun addItemByUrl(
        url: String,
        text: String,
        showArrow: Boolean = true,
        showLine: Boolean = true,
        click: ((View)-> Unit),
        index: Int = -1
    ): MineCommonSettingsItem {
        val item = createItemWithUrl(context, url, text, showArrow, showLine)

        if (index != -1) {
            addView(item, index)
        } else {
            addView(item)
        }
        // setOnClickListener replaces any earlier listener. A caller that sets its own listener on
        // the returned row therefore drops the hook and tracking calls.
        item.setOnClickListener { view ->
            onUrlItemClicked(click, view)

        }
        return item
    }

    /**
     * Shared by addItemByIconRes. It follows the same insert-then-listen order as addItemByUrl,
     * but with a nullable callback.
     */
    private fun addItemWithDrawable(
        drawable: Drawable,
        text: String,
        showArrow: Boolean,
        showLine: Boolean,
        click: ((View) -> Unit)?,
        index: Int
    ): MineCommonSettingsItem {
        val item = createItemWithDrawable(context, drawable, text, showArrow, showLine)


        if (index != -1) {
            addView(item, index)
        } else {
            addView(item)
        }
        item.setOnClickListener { view ->
            onItemClicked(click, view)

        }
        return item
    }

    private fun createItemWithDrawable(
        context: Context,
        drawable: Drawable,
        text: String,
        showArrow: Boolean,
        showLine: Boolean
    ): MineCommonSettingsItem {
        return MineCommonSettingsItem(context).apply {
            render(drawable, text, showArrow, showLine)
        }

    }

    private fun createItemWithUrl(
        context: Context,
        icon: String,
        text: String,
        showArrow: Boolean,
        showLine: Boolean
    ): MineCommonSettingsItem {
        val mineCommonSettingsItem = MineCommonSettingsItem(context).apply {
            render(icon, text, showArrow, showLine)
        }
        return mineCommonSettingsItem
    }

    class MineCommonSettingsItem @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : LinearLayoutCompat(context, attrs, defStyleAttr) {

        /**
         * Inflated with attachToRoot true, so the layout's views become children of this row at
         * construction. render can then be called right after creation.
         */
        val mBinding: MineCommonSettingsItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.mine_common_settings_item,
            this,
            true
        )

        /**
         * Sets every part of the row on each call, so calling it again fully refreshes icon, text,
         * arrow and line.
         */
        fun render(iconDrawable: Drawable, text: String, showArrow: Boolean, showLine: Boolean) {
            mBinding.icon.setImageDrawable(iconDrawable)
            mBinding.text.text = text
            if (showLine) mBinding.vLine.visibility = VISIBLE else mBinding.vLine.visibility = GONE
            if (showArrow) mBinding.arrow.visibility = VISIBLE else mBinding.arrow.visibility = GONE
        }

        fun render(url: String, text: String, showArrow: Boolean, showLine: Boolean) {
            mBinding.icon.loadImage(url)
            mBinding.text.text = text
            if (showLine) mBinding.vLine.visibility = VISIBLE else mBinding.vLine.visibility = GONE
            if (showArrow) mBinding.arrow.visibility = VISIBLE else mBinding.arrow.visibility = GONE
        }

        /**
         * An empty string hides the tips view. Any other text shows it with that text.
         */
        fun showTips(tips: String) {
            if (tips.isNotEmpty()) {
                mBinding.tips.visible()
                mBinding.tips.text = tips
            }else{
                mBinding.tips.gone()
            }
        }

        fun showRedPoint(isShowPoint : Boolean){
            if (isShowPoint){
                mBinding.redDot.visible()
            }
            else{
                mBinding.redDot.gone()
            }
        }

        /**
         * Only VISIBLE counts as shown. GONE or INVISIBLE both give false.
         */
        fun redPointIsShow():Boolean{
            return mBinding.redDot.visibility== VISIBLE
        }

    }

    companion object {
        /**
         * The hook runs before the callback and tracking runs after it. With a null callback the
         * click is still hooked and tracked.
         */
        private fun onItemClicked(click: ((View) -> Unit)?, view: View) {
            ArgusHookContractOwner.hookOnClickView(view)
            if (click == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            } else {
                click.invoke(view)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }

        }
        private fun onUrlItemClicked(click: ((View) -> Unit), view: View) {
            ArgusHookContractOwner.hookOnClickView(view)
            click.invoke(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)

        }
    }


}
