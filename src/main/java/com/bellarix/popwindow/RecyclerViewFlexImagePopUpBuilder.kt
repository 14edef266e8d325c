/*
 * Builds a popup that lays out FlexImageItemModel images in a wrapping flexbox grid inside an
 * MHRecyclerView. Construction inflates the layout, gives the adapter its data and the fixed image
 * size, and optionally adds a horizontal divider and side padding. The root view is then set on
 * the inherited popUpWindow. setItemClickListener wraps the caller's listener so a tap closes the
 * popup before forwarding the event.
 */
package com.bellarix.popwindow

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.popwindow.adapter.FlexImageItemAdapter
import com.bellarix.popwindow.adapter.FlexImageItemModel
import com.bellarix.popwindow.widget.MHRecyclerView

class RecyclerViewFlexImagePopUpBuilder(
    activity: Activity,
    title: CharSequence? = null,
    cancel: CharSequence? = null,
    datas: List<FlexImageItemModel> = emptyList(),
    imageWidth: Float,
    imageHeight: Float,
    flexboxLayoutManager: FlexboxLayoutManager = FlexboxLayoutManager(activity).apply {
        /**
         * By default items flow left to right in rows, with equal space around each item. Callers
         * can pass their own manager to change this.
         */
        justifyContent = JustifyContent.SPACE_AROUND
        flexDirection = FlexDirection.ROW
    },
    drawable: Drawable? = null,
    padding: Float? = null
) : AbstractPopUpWindowBuilder(activity, title, cancel) {

    private var mAdapter: FlexImageItemAdapter? = null

    init {
        val rootView = LayoutInflater.from(activity)
            .inflate(R.layout.view_recycler_flex_image_popup, null, false)
        mAdapter = FlexImageItemAdapter()
        mAdapter?.setData(datas)
        // Every cell uses this one width and height, whatever the source image is.
        mAdapter?.setImageSize(imageWidth, imageHeight)

        val recyclerView = rootView?.findViewById<MHRecyclerView>(R.id.recyclerView)
        recyclerView?.run {
            adapter = mAdapter
            // The divider is added only when a drawable is supplied. Otherwise items are separated
            // only by the flexbox spacing.
            if (drawable != null) {
                val dividerItemDecoration =
                    DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
                dividerItemDecoration.setDrawable(drawable)
                addItemDecoration(dividerItemDecoration)
            }
            layoutManager = flexboxLayoutManager
            // The padding value goes through SizeUtils.dp2px and is applied to the left and right
            // edges only, leaving top and bottom at 0.
            if (padding != null) {
                val paddingDp = SizeUtils.dp2px(padding)
                setPadding(paddingDp, 0, paddingDp, 0)
            }

        }
        popUpWindow?.setCustomView(rootView)
    }

    fun setItemClickListener(itemListner: FlexImageItemAdapter.ItemClickLisener): RecyclerViewFlexImagePopUpBuilder {
        // A tap dismisses the popup before the caller's listener runs. A later call replaces the
        // earlier listener.
        mAdapter?.setItemListener(object : FlexImageItemAdapter.ItemClickLisener {
            override fun itemClick(index: Int, content: CharSequence?) {
                popUpWindow?.dismiss()
                itemListner?.itemClick(index, content)
            }
        })
        return this
    }


}
