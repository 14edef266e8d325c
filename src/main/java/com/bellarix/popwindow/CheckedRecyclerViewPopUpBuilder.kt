/*
 * Builds a list popup whose rows can be checked singly or in multiples, on top of
 * AbstractPopUpWindowBuilder. The init block inflates the list layout and configures a
 * MultiCheckedtemAdapter with the selection mode, a divider and an optional max height. It then
 * loads the data and hands the view to popUpWindow. Fluent setters forward styling, click
 * listeners and footers to the adapter. The positive-button variants read the adapter's selection
 * when the button is tapped, not when they are set.
 */
package com.bellarix.popwindow

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.annotation.StringRes
import androidx.recyclerview.widget.DividerItemDecoration
import com.bellarix.popwindow.adapter.MultiCheckedtemAdapter
import com.bellarix.popwindow.adapter.MultiCheckedtemModel
import com.bellarix.popwindow.widget.MHRecyclerView

/**
 * 单选／多选 列表弹窗，适用于展示内容较多，需要单行展示的情况
 *
 */
class CheckedRecyclerViewPopUpBuilder constructor(
    activity: Activity,
    title: CharSequence? = null,
    subTitle: CharSequence? = null,
    cancel: CharSequence? = null,
    datas: List<MultiCheckedtemModel> = emptyList(),
    rvMaxHeight: Int? = null,
    multiChecked: Boolean? = false
) : AbstractPopUpWindowBuilder(activity, title, subTitle, cancel) {

    /**
     * Keeps the constructor flag; the adapter's mode is fixed from the parameter in init, so
     * reassigning this does not switch it.
     */
    var mMultiChecked: Boolean? = multiChecked
    var mAdapter: MultiCheckedtemAdapter? = null

    init {
        val mCustomView =
            LayoutInflater.from(activity)
                .inflate(R.layout.view_checked_recycler_view_popup, null, false)
        mAdapter = MultiCheckedtemAdapter().also {
            // A null flag is treated as single selection.
            it.setMultiCheck(multiChecked ?: false)
        }
        mCustomView.findViewById<MHRecyclerView>(R.id.recyclerView).apply {
            adapter = mAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                this.setDrawable(context.resources.getDrawable(R.drawable.lib_recycle_vertical_line14))
            })
            // Without a max height the list keeps the sizing from its layout.
            rvMaxHeight?.let {
                setMaxHeight(it)
            }
        }
        mAdapter?.setData(datas)
        // popUpWindow comes from the base builder; if it is null the view is never attached and
        // the button setters below do nothing.
        popUpWindow?.setCustomView(mCustomView)

    }

    /**
     * 设置单选 「ok」 按钮
     *
     * @param text
     * @param function 返回被选中的item(没有选中条目则为null)
     */
    fun setSignleCheckedPositiveButton(
        @StringRes text: Int,
        function: (item: MultiCheckedtemModel?) -> Unit,
    ): CheckedRecyclerViewPopUpBuilder {
        popUpWindow?.setPositiveButton(text, {
            // A null or empty selection yields null, otherwise the first selected item; for
            // example, a selection of [B] passes B.
            val item = mAdapter?.getSelectedItem()
            function(if (item.isNullOrEmpty()) null else item[0])
        })
        return this
    }

    /**
     * 设置多选 「ok」 按钮
     *
     * @param text
     * @param function 返回存放所有被选中item的集合
     */
    fun setMultiCheckedPositiveButton(
        @StringRes text: Int,
        function: (List<MultiCheckedtemModel>?) -> Unit,
    ): CheckedRecyclerViewPopUpBuilder {
        popUpWindow?.setPositiveButton(text, {
            // Passes the selection list unchanged, which is null only when the adapter is absent.
            val items = mAdapter?.getSelectedItem()
            function(items)
        })
        return this
    }

    /**
     * 设置选择按钮的样式
     *
     * @param iconDrawable 设置未被选中状态的 Drawable（一般是一个 StateListDrawable）
     */
    fun setCheckIconStyle(
        iconDrawable: Drawable? = null,
        gravity: Int? = null,
    ): CheckedRecyclerViewPopUpBuilder {
        if (iconDrawable != null)
            mAdapter?.setIconDrawable(iconDrawable)
        if (gravity != null)
            mAdapter?.setCheckIconGravity(gravity)
        return this
    }

    /**
     * 设置item 显示内容的文字样式
     */
    fun setItemContentStyle(
        textSizeDp: Float? = null,
        textColor: Int? = null,
    ): CheckedRecyclerViewPopUpBuilder {
        if (textSizeDp != null)
            mAdapter?.setTextSizeDp(textSizeDp)
        if (textColor != null)
            mAdapter?.setTextColor(textColor)
        return this
    }

    /**
     * 改变「取消」，「ok」 的样式
     *
     * @param func 点击事件
     *  1. Button for => positive
     *  2. Button for => negative
     *  3. Button for => neutral
     */
    fun changeBtnStyle(func: (Button, Button, Button) -> Unit): CheckedRecyclerViewPopUpBuilder {
        // The popup's three buttons are forwarded in the order it supplies them; each is asserted
        // non-null, so a missing button throws NullPointerException.
        popUpWindow?.let { it.changeBtnStyle { negative, neutral, positive -> func(negative!!, neutral!!, positive!!) } }
        return this
    }


    /**
     * Item 的点击回调
     *
     * @param itemListner
     */
    fun itemClickListener(itemListner: MultiCheckedtemAdapter.ItemClickLisener)
            : CheckedRecyclerViewPopUpBuilder {
        mAdapter?.setItemListener(itemListner)
        return this
    }

    fun setItemContentPadding(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ): CheckedRecyclerViewPopUpBuilder {
        // Padding is applied to each row's text, in the left, top, right, bottom order of the
        // parameters.
        mAdapter?.setTextPadding(left, top, right, bottom)
        return this
    }

    fun addFooter(footView: View): CheckedRecyclerViewPopUpBuilder {
        mAdapter?.addFooterView(footView)
        return this
    }

    fun setItemHeight(itemHeight: Int): CheckedRecyclerViewPopUpBuilder {
        mAdapter?.setItemHeight(itemHeight)
        return this
    }

    fun clearFooter(): CheckedRecyclerViewPopUpBuilder {
        mAdapter?.clearFooterView()
        return this
    }

    /**
     * Exposes the adapter so callers can change its data, after which notifyDataSetChanged redraws
     * the rows.
     */
    fun getAdapter() = mAdapter

    /**
     * Needed after models are changed outside the adapter's own setters so the rows redraw;
     * returns the builder for chaining.
     */
    fun notifyDataSetChanged(): CheckedRecyclerViewPopUpBuilder {
        mAdapter?.notifyDataSetChanged()
        return this
    }

}
