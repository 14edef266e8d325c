/*
 * Shows SecurityListModel rows in three levels through a multi-type quick adapter. Three provider
 * objects register their layout per view type and receive a reference back to this adapter.
 * convert then hands each row to the matching provider.
 */
package com.bellarix.security.adapter

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarix.security.module.SecurityListModel

class SecurityListAdapter: BaseMultiItemQuickAdapter<SecurityListModel, BaseViewHolder>(listOf()) {

    /**
     * Properties and init blocks run in declaration order, so these providers must stay above
     * init, which reads them.
     */
    private val mLevel1Provider = ListLevel1Provider()
    private val mLevel2Provider = ListLevel2Provider()
    private val mLevel3Provider = ListLevel3Provider()

    init {
        addItemType(mLevel1Provider.itemViewType, mLevel1Provider.layoutId)
        addItemType(mLevel2Provider.itemViewType, mLevel2Provider.layoutId)
        addItemType(mLevel3Provider.itemViewType, mLevel3Provider.layoutId)

        mLevel1Provider.setAdapter(this)
        mLevel2Provider.setAdapter(this)
        mLevel3Provider.setAdapter(this)
    }

    // 是否有功能被拒绝了
    var hasFrunctionRefuse: Boolean = false

    // 是否有动画
    var hasAnim: Boolean = false

    override fun convert(holder: BaseViewHolder, item: SecurityListModel?) {
        // The branches match the literal types 1, 2 and 3, so a provider's itemViewType must be
        // one of these for its rows to show. Any other type hides the row with GONE.
        when (holder.itemViewType) {
            1 -> {
                mLevel1Provider.convert(holder, item)
            }
            2 -> {
                mLevel2Provider.convert(holder, item)
            }
            3 -> {
                mLevel3Provider.convert(holder, item)
            }
            else -> {
                holder.itemView.visibility = View.GONE
            }
        }
    }

    /**
     * A provider's mAdapter stays null until setAdapter is called, which happens in the adapter's
     * init.
     */
    abstract class ILevelProvider {

        var mAdapter: SecurityListAdapter? = null
        fun setAdapter(adapter: SecurityListAdapter) {
            mAdapter = adapter
        }

        abstract val layoutId: Int
        abstract val itemViewType: Int
        abstract fun convert(holder: BaseViewHolder, item: SecurityListModel?)
    }
}
