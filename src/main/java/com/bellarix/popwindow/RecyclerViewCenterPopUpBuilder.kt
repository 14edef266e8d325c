/*
 * Builds a popup that shows a vertical list of CenterItemModel rows separated by a drawable
 * divider. The init block inflates the layout, fills a CenterItemAdapter with the given data, and
 * hands the root view to the inherited popUpWindow. setItemClickListener can then attach a
 * listener to that adapter.
 */
package com.bellarix.popwindow

import android.app.Activity
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.bellarix.popwindow.adapter.CenterItemAdapter
import com.bellarix.popwindow.adapter.CenterItemModel
import com.bellarix.popwindow.widget.MHRecyclerView

class RecyclerViewCenterPopUpBuilder(
    activity: Activity,
    title: CharSequence? = null,
    cancel: CharSequence? = null,
    datas: List<CenterItemModel> = emptyList()
) : AbstractPopUpWindowBuilder(activity, title, cancel) {

    private var mAdapter: CenterItemAdapter? = null

    init {
        val rootView = LayoutInflater.from(activity)
            .inflate(R.layout.view_recycler_center_view_popup, null, false)
        mAdapter = CenterItemAdapter()
        mAdapter?.setData(datas)

        val recyclerView = rootView?.findViewById<MHRecyclerView>(R.id.recyclerView)
        // The list is wired in this order: layout manager, adapter, then divider, all on the
        // MHRecyclerView from the inflated layout.
        recyclerView?.run {
            val recyclerLayoutManager = LinearLayoutManager(context)
            recyclerLayoutManager.orientation = LinearLayoutManager.VERTICAL
            layoutManager = recyclerLayoutManager
            adapter = mAdapter
            val dividerItemDecoration =
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            // If the drawable cannot be resolved, the decoration keeps its own default divider.
            ContextCompat.getDrawable(context, R.drawable.lib_recycle_vertical_line1)?.let {
                dividerItemDecoration.setDrawable(
                    it
                )
            }
            addItemDecoration(dividerItemDecoration)
        }
        popUpWindow?.setCustomView(rootView)
    }

    fun setItemClickListener(itemListner: CenterItemAdapter.ItemClickLisener): RecyclerViewCenterPopUpBuilder {
        // This wraps the caller's listener so that a tap first dismisses the popup and then
        // forwards the index and text. Calling it again replaces the previous listener. It returns
        // this so calls can be chained.
        mAdapter?.setItemListener(object : CenterItemAdapter.ItemClickLisener {


            override fun itemClick(index: Int, content: CharSequence?) {
                popUpWindow?.dismiss()
                itemListner?.itemClick(index, content)
            }

        })
        return this
    }


}
