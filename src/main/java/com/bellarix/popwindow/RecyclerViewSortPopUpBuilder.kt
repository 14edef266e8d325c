/*
 * Builds a popup holding a vertical SortItemModel list with an extra FrameLayout slot for
 * caller-supplied content. Construction inflates the layout, configures a SortItemAdapter with the
 * data, the sort flag and the sort size, and sets the root view on the inherited popUpWindow.
 * Afterwards callers can swap the list data and toggle either section's visibility. The deprecated
 * methods only forward button changes to popUpWindow.
 */
package com.bellarix.popwindow

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.DividerItemDecoration
import com.bellarix.popwindow.adapter.SortItemAdapter
import com.bellarix.popwindow.adapter.SortItemModel
import com.bellarix.popwindow.widget.MHRecyclerView

class RecyclerViewSortPopUpBuilder(
    activity: Activity,
    title: CharSequence? = null,
    cancel: CharSequence? = null,
    datas: List<SortItemModel>? = emptyList(),
    sort: Boolean? = false,
    sortWidth: Float = 0f,
    sortHeight: Float = 0f
) : AbstractPopUpWindowBuilder(activity, title, cancel) {

    /**
     * These hold the inflated root and the views found in it, so later setters can act on them
     * after init has run.
     */
    private var view: View? = null
    private var sortItemAdapter: SortItemAdapter? = null
    private var customLayout: FrameLayout? = null
    private var recyclerView: MHRecyclerView? = null

    init {
        view = LayoutInflater.from(activity)
            .inflate(R.layout.view_recycler_view_popup, null, false)
        sortItemAdapter = SortItemAdapter()
        // A null list or null sort flag is treated as empty or false before reaching the adapter.
        sortItemAdapter?.setData(datas ?: emptyList())
        sortItemAdapter?.setIsSort(sort ?: false)
        sortItemAdapter?.setSortParmas(sortWidth, sortHeight)

        // This container receives views from setCustomView and stays in the layout beside the
        // list.
        customLayout = view?.findViewById<FrameLayout>(R.id.custom_container)

        recyclerView = view?.findViewById(R.id.recyclerView)
        recyclerView?.run {
            adapter = sortItemAdapter
            val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            divider.setDrawable(
                context.resources.getDrawable(R.drawable.lib_recycle_vertical_line10)
            )
            addItemDecoration(divider)
        }
        popUpWindow?.setCustomView(view)
    }


    /**
     * Unlike the base behaviour suggested by the name, the view is added into the container rather
     * than replacing the popup content. Each call appends another child, and the container is made
     * visible.
     */
    override fun setCustomView(customView: View?): RecyclerViewSortPopUpBuilder {
        customLayout?.addView(customView)
        customLayout?.visibility = View.VISIBLE
        return this
    }

    /**
     * The whole list is rebound with notifyDataSetChanged, so there are no per-item animations.
     */
    fun setItemData(datas: List<SortItemModel> = emptyList()) {
        sortItemAdapter?.setData(datas ?: emptyList())
        sortItemAdapter?.notifyDataSetChanged()
    }

    /**
     * GONE removes the list from layout entirely, instead of just hiding it.
     */
    fun setRecyclerViewVisible(visible: Boolean) {
        recyclerView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * GONE lets the list take the container's space.
     */
    fun setCustomViewVisible(visible: Boolean) {
        customLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * This passes straight through to popUpWindow and does nothing if it is null.
     */
    @Deprecated("", ReplaceWith("popUpWindow?.setPositiveButton()"))
    fun setButttonVisible(visible: Boolean) {
        popUpWindow?.setButttonVisible(visible)
    }

    @Deprecated("", ReplaceWith("popUpWindow?.setPositiveButton()"))
    fun updatePositiveButtonStr(text: CharSequence) {
        popUpWindow?.updatePositiveButtonStr(text)
    }

    @Deprecated("", ReplaceWith("popUpWindow?.setPositiveButton()"))
    fun updatePositiveButtonStr(res: Int) {
        popUpWindow?.updatePositiveButtonStr(res)
    }

    @Deprecated("", ReplaceWith("popUpWindow?.setNegativeButton()"))
    fun updateNegativeButtonStr(text: CharSequence) {
        popUpWindow?.updateNegativeButtonStr(text)
    }

    @Deprecated("", ReplaceWith("popUpWindow?.setNegativeButton()"))
    fun updateNegativeButtonStr(res: Int) {
        popUpWindow?.updateNegativeButtonStr(res)
    }

}
