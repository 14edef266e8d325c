/*
 * Binds MenuBean items into menu cells for a MultiType list, with the mutable isDay flag choosing
 * day or night text colours and badge images. Each bind sets the name, red dot, new badge, numeric
 * count badge and remote icon, then routes taps through FastClickHelper to the supplied listener.
 * isDay is read at bind time, so changing it affects only cells bound afterwards.
 */
package com.sydavex.foundation.ui.grid

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sydavex.foundation.R
import com.sydavex.foundation.databinding.ItemMenuBinding
import com.sydavex.util.FastClickHelper
import com.sydavex.util.ResUtil
import me.drakeet.multitype.ItemViewBinder

class MenuAdapter(
    var isDay: Boolean,
    private val clickListener: ((menu: MenuBean) -> Unit)
) : ItemViewBinder<MenuBean, MenuAdapter.MenuItemHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): MenuItemHolder {
        return MenuItemHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.lib_common_menuitem_layout, parent, false
            )
        )
    }

    /**
     * Every branch assigns visibility to the red dot, the new badge and the count root, so a
     * recycled holder never keeps the previous item's badges.
     */
    override fun onBindViewHolder(holder: MenuItemHolder, menu: MenuBean) {
        holder.itemDataBinding.txtSceneName.text = menu.menuName
        holder.itemDataBinding.txtSceneName.setTextColor(
            ResUtil.getColor(
                if (isDay) R.color.black_85_percent
                else R.color.color_white_95
            )
        )

            // Only the value 1 shows the dot. INVISIBLE hides it but keeps its layout space.
            holder.itemDataBinding.ivRedDot.visibility = if (menu.isRedPoint == 1) {
                holder.itemDataBinding.ivRedDot.setImageResource(
                    if (isDay) R.mipmap.lib_common_menu_redpoint
                    else R.drawable.dn_lib_common_menu_redpoint)
                View.VISIBLE
            } else View.INVISIBLE

            //is new
            holder.itemDataBinding.ivNew.visibility = if (menu.isNew == 1) {
                holder.itemDataBinding.ivNew.setImageResource(
                    if (isDay) R.mipmap.lib_common_menu_new
                    else R.drawable.dn_lib_common_menu_new)
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

            //icon text
            if (menu.isNew != 1) {
                // This runs only when isNew is not 1. When isNew is 1, the count badge is
                // hidden in the else branch below.
                val iconText = menu.iconText.orEmpty()
                if (iconText.isBlank()) {
                    holder.itemDataBinding.clRightTextRoot.visibility = View.INVISIBLE
                } else {
                    // For example, "12" shows the number image with text 12 and "150" shows the
                    // more image with the text gone. "-3" parses and shows -3, while "abc" or
                    // "1.5" fail toIntOrNull and hide the badge.
                    val iconTextNum = iconText.toIntOrNull()
                    if (iconTextNum != null) {
                        holder.itemDataBinding.clRightTextRoot.visibility = View.VISIBLE
                        if (iconTextNum >= 100) {
                            holder.itemDataBinding.ivMenuRightText.setImageResource(if (isDay) R.drawable.lib_comm_menu_number_more else R.drawable.dn_lib_comm_menu_number_more)
                            holder.itemDataBinding.tvMenuRightText.visibility = View.GONE
                        } else {
                            holder.itemDataBinding.ivMenuRightText.setImageResource(if (isDay) R.drawable.lib_comm_menu_number else R.drawable.dn_lib_comm_menu_number)
                            // The parsed number is shown, not the raw text, so "007" displays as
                            // 7.
                            holder.itemDataBinding.tvMenuRightText.text = "$iconTextNum"
                            holder.itemDataBinding.tvMenuRightText.visibility = View.VISIBLE
                        }
                    } else {
                        holder.itemDataBinding.clRightTextRoot.visibility = View.INVISIBLE
                    }
                }
            } else {
                holder.itemDataBinding.clRightTextRoot.visibility = View.INVISIBLE
            }

            // Loading into the holder's own ImageView lets Glide replace any earlier request on
            // that view when the holder is recycled.
            Glide.with(holder.itemDataBinding.ivMenuIcon)
                .load(menu.iconUrl)
                .into(holder.itemDataBinding.ivMenuIcon)

        // The listener is set again on every bind and captures this bind's menu, so a recycled
        // holder reports the item it now shows. Taps that FastClickHelper flags as fast clicks are
        // dropped.
        holder.itemDataBinding.root.setOnClickListener {
            if(!FastClickHelper.getInstance().isFastClick(it)) {
                clickListener.invoke(menu)
            }
        }
    }

    class MenuItemHolder constructor(val itemDataBinding: ItemMenuBinding) : RecyclerView.ViewHolder(itemDataBinding.root)
}
