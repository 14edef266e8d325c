/*
 * Binds a RefreshDataWrapper to a RecyclerView backed by a MultiTypeAdapter, rebuilding the whole
 * item list on each change. A refresh replaces the items. A failed refresh shows an error state
 * unless real items are already shown, and an empty result shows an empty state chosen by the
 * bottom state. A load-more keeps the current items minus any bottom or empty markers, appends the
 * new non-null items, and re-adds the bottom state. A second adapter sets a view's bottom margin
 * from a float.
 */
package com.sydavex.base.bindingadapter

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sydavex.base.R
import com.sydavex.foundation.ui.view.adapter.BottomState
import com.sydavex.foundation.ui.view.adapter.EmptyState
import com.sydavex.foundation.vo.RefreshDataWrapper
import com.sydavex.util.ResUtil
import com.bellarix.llandroidutilcode.util.ObjectUtils
import kotlin.jvm.JvmStatic
import me.drakeet.multitype.MultiTypeAdapter

object RecordListBindingAdapter {
    @BindingAdapter(
        value = ["bindRecord", "emptyContent", "emptyImageRes", "isShowBtn", "epId"],
        requireAll = false
    )
    @JvmStatic fun bindRecord(
        view: RecyclerView,
        data: RefreshDataWrapper<*>?,
        emptyContent: String?,
        emptyImageRes: Drawable?,
        isShowBtn: Boolean?,
        epId: String?
    ) {
        // A null wrapper leaves the current list untouched.
        if (data == null) {
            return
        }
        // This cast throws if no adapter, or an adapter of another type, is set, so the adapter
        // must be attached before data is bound.
        val adapter = view.adapter as MultiTypeAdapter
        val list = data.list
        val isRefresh = data.isRefresh
        if (isRefresh) {
            if (data.isFail) {
                val oldList = adapter.items
                // 列表中已存在加载成功的数据，请求错误时不更新界面
                if (ObjectUtils.isNotEmpty(removeEmpty(oldList as? MutableList<Any?>))) {
                    return
                }
                val newList = mutableListOf<Any>()
                newList.add(
                    EmptyState.Error(
                        ResUtil.getString(R.string.i18n_network_abort),
                        R.mipmap.lib_common_network_err_user
                    )
                )
                adapter.items = newList
                adapter.notifyDataSetChanged()
            } else {
                val newList = mutableListOf<Any>()
                // With no data the choice depends on bottom. LOAD_YEAR gives a no-orders-this-year
                // item carrying bottom.text, and LOAD_MORE shows only the bottom item. Anything
                // else gives an empty item whose text falls back to i18n_data_empty and whose link
                // opens the company order home when epId is given, or the main home otherwise.
                if (ObjectUtils.isEmpty(list)) {
                    val bottom = data.bottom
                    when (bottom) {
                        is BottomState.LOAD_YEAR -> {
                            newList.add(EmptyState.Empty("今年暂无订单", R.mipmap.lib_common_empty_icon, emptyImageRes, false, "sydavex://home/main", bottom.text))
                        }

                        is BottomState.LOAD_MORE -> {
                            newList.add(bottom)
                        }

                        else -> {
                            if (!epId.isNullOrEmpty()) {
                                newList.add(EmptyState.Empty(
                                    if (emptyContent != null) emptyContent else ResUtil.getString(R.string.i18n_data_empty),
                                    R.mipmap.lib_common_empty_icon, emptyImageRes, isShowBtn, "sydavex://order/companyOrderHome?epId=$epId")
                                )
                            } else {
                                newList.add(EmptyState.Empty(
                                    if (emptyContent != null) emptyContent else ResUtil.getString(R.string.i18n_data_empty),
                                    R.mipmap.lib_common_empty_icon, emptyImageRes, isShowBtn, "sydavex://home/main")
                                )
                            }
                        }
                    }
                } else {
                    // The bottom state goes after the data so it renders as the last row.
                    newList.addAll(list as Collection<Any>)
                    if (data.bottom != null) {
                        newList.add(data.bottom!!)
                    }
                }
                adapter.items = newList
                adapter.notifyDataSetChanged()
            }
        } else {
            val newList = mutableListOf<Any?>()
            val oldList = adapter.items
            // Old bottom and empty markers are stripped so they do not end up between old and new
            // rows; for example, [A, B, LOAD_MORE] plus page [C] becomes [A, B, C] followed by the
            // new bottom.
            val unbottomItems = removeBottom(oldList as? MutableList<Any?>)
            val filteredItems = removeEmpty(unbottomItems)
            if (!filteredItems.isNullOrEmpty()) {
                newList.addAll(filteredItems)
            }
            if (ObjectUtils.isNotEmpty(list)) {
                list.forEach { item ->
                    if (item != null) {
                        newList.add(item)
                    }
                }
            }
            // This is empty only when neither the kept rows nor the new page had anything, and
            // then the same empty-state choice as a refresh applies.
            if (ObjectUtils.isEmpty(newList)) {
                val bottom = data.bottom
                when (bottom) {
                    is BottomState.LOAD_YEAR -> {
                        newList.add(EmptyState.Empty("今年暂无订单", R.mipmap.lib_common_empty_icon, emptyImageRes, false, "sydavex://home/main", bottom.text))
                    }

                    is BottomState.LOAD_MORE -> {
                        newList.add(bottom)
                    }

                    else -> {
                        if (!epId.isNullOrEmpty()) {
                            newList.add(EmptyState.Empty(
                                if (emptyContent != null) emptyContent else ResUtil.getString(R.string.i18n_data_empty),
                                R.mipmap.lib_common_empty_icon, emptyImageRes, isShowBtn, "sydavex://order/companyOrderHome?epId=$epId")
                            )
                        } else {
                            newList.add(EmptyState.Empty(
                                if (emptyContent != null) emptyContent else ResUtil.getString(R.string.i18n_data_empty),
                                R.mipmap.lib_common_empty_icon, emptyImageRes, isShowBtn, "sydavex://home/main")
                            )
                        }
                    }
                }
            } else {
                if (data.bottom != null) {
                    newList.add(data.bottom!!)
                }
            }
            adapter.items = newList
            adapter.notifyDataSetChanged()
        }
    }

    @JvmStatic
    private fun removeBottom(list: MutableList<Any?>?): MutableList<Any?>? {
        // Null or empty input is returned as it is; otherwise filter builds a new list, so the
        // adapter's current list is not modified.
        if (list.isNullOrEmpty()) {
            return list
        }
        return list.filter { it !is BottomState }.toMutableList()
    }

    @JvmStatic
    private fun removeEmpty(list: MutableList<Any?>?): MutableList<Any?>? {
        if (list.isNullOrEmpty()) {
            return list
        }
        return list.filter { it !is EmptyState }.toMutableList()
    }

    @JvmStatic
    @BindingAdapter(value = ["layoutMarginBottom"])
    fun setLayoutMarginBottom(
        view: View,
        dimen: Float
    ) {
        // This cast throws if the view's layout params carry no margins.
        val layoutParams =
            view.layoutParams as ViewGroup.MarginLayoutParams
        // toInt truncates, so a dimen of 12.7 gives a 12-pixel margin.
        layoutParams.bottomMargin = dimen.toInt()
        // Assigning the params back requests a layout pass so the new margin takes effect.
        view.layoutParams = layoutParams
    }
}
