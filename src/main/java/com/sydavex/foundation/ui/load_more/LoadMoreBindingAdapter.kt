/*
 * A binding adapter that rebuilds a RecyclerView's items from a LoadMoreWrapper. The current items
 * are filtered through withoutBottomStates and withoutEmptyStates, and then the new page and the
 * wrapper's bottom item are appended, so items build up across pages. When nothing else is in the
 * list, a failure or an empty page shows an error or empty item instead. The RecyclerView must
 * already hold a MultiTypeAdapter, or the cast throws.
 */
package com.sydavex.foundation.ui.load_more

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.sydavex.foundation.ui.view.adapter.EmptyState
import com.sydavex.foundation.ui.view.adapter.withoutBottomStates
import com.sydavex.foundation.ui.view.adapter.withoutEmptyStates

import me.drakeet.multitype.MultiTypeAdapter

object LoadMoreBindingAdapter {

    @BindingAdapter("bindLoadMoreData")
    @JvmStatic
    fun bindLoadMoreData(rv: RecyclerView, wrapper: LoadMoreWrapper<*>?) {
        if (wrapper == null) return

        val adapter = rv.adapter as MultiTypeAdapter
        // If the items are not a MutableList, or the chain yields null, the rebuild starts from a
        // new empty list.
        val list = (adapter.items as? MutableList<Any>).withoutBottomStates().withoutEmptyStates()
            ?: mutableListOf()

        when {
            wrapper.isFail -> { // 请求失败，new 一个 Error 放进去
                // For example, a failure on the first page shows an error item, while a failure
                // after earlier pages keeps those items and only adds the bottom item.
                if (list.isEmpty())
                    list.add(EmptyState.Error(wrapper.msg))
                else
                    list.add(wrapper.bottom)
            }

            wrapper.data.isNullOrEmpty() -> { // 请求成功，但是数据为空。则展空视图
                if (list.isEmpty())
                    list.add(
                        if (wrapper.empty == null) EmptyState.Empty(wrapper.msg)
                        else EmptyState.Empty(wrapper.msg, wrapper.empty)
                    )
                else
                    list.add(wrapper.bottom)
            }

            else -> { // 有数据，添加数据即可
                // Null entries in the page are skipped.
                wrapper.data.forEach { it?.let(list::add) }
                list.add(wrapper.bottom)
            }
        }

        adapter.items = list
        // The whole list is replaced, so a full refresh is needed.
        adapter.notifyDataSetChanged()
    }
}
