package com.melvavex.neurous.smartcard.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.llandroidutilcode.util.SizeUtils

/**
 * Bottom popup with a title and a list of image items laid out by layoutManager (a flexbox row for
 * the car rating). contentStyle, when given, is a text appearance for the title; heightDp is the
 * space above and below the list.
 */
class RecyclerViewFlexImagePopUpBuilder(
    activity: Activity,
    title: CharSequence? = null,
    contentStyle: Int? = null,
    datas: List<FlexImageItemModel> = emptyList(),
    imageWidth: Float,
    imageHeight: Float,
    layoutManager: RecyclerView.LayoutManager,
    heightDp: Float = 0f
) {
    private val popUpWindow = CommonPopUpWindow(activity, title)

    private val mAdapter = FlexImageItemAdapter()

    init {
        mAdapter.setData(datas)
        mAdapter.setImageSize(imageWidth, imageHeight)
        val recyclerView = MHRecyclerView(activity).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            this.layoutManager = layoutManager
            adapter = mAdapter
            val padding = SizeUtils.dp2px(heightDp)
            setPadding(0, padding, 0, padding)
        }
        contentStyle?.let { style -> popUpWindow.setTitleView { it?.setTextAppearance(style) } }
        popUpWindow.setCustomView(recyclerView)
    }

    /**
     * Tapping an item closes the popup, then tells the listener the index and text.
     */
    fun setItemClickListener(listener: FlexImageItemAdapter.ItemClickLisener): RecyclerViewFlexImagePopUpBuilder {
        mAdapter.setItemListener(object : FlexImageItemAdapter.ItemClickLisener {
            override fun itemClick(index: Int, content: CharSequence?) {
                popUpWindow.dismiss()
                listener.itemClick(index, content)
            }
        })
        return this
    }

    fun setTitleMarginBottom(margin: Int): RecyclerViewFlexImagePopUpBuilder {
        popUpWindow.setTitleMarginBottom(margin)
        return this
    }

    fun setEnableOutsideCloseable(enable: Boolean): RecyclerViewFlexImagePopUpBuilder {
        popUpWindow.setEnableOutsideCloseable(enable)
        return this
    }

    fun setOutsideCloseCallback(callback: () -> Unit): RecyclerViewFlexImagePopUpBuilder {
        popUpWindow.setOutsideCloseCallback(callback)
        return this
    }

    fun setCancelButtonClick(callback: () -> Unit): RecyclerViewFlexImagePopUpBuilder {
        popUpWindow.setCancelButtonClick(callback)
        return this
    }

    fun showPopup(view: View) {
        popUpWindow.showPopup(view)
    }
}
