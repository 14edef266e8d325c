/*
 * Shows a city's business line entries in one of three ways, chosen by bindData from the item
 * count: hidden when the list is empty, one clickable icon and label for a single item, or a
 * horizontally paged ViewPager2 whose pages each hold up to five entries in a grid. VPAdapter
 * slices the list into groups of five, and a ListAdapter binds each group's cells. The shared page
 * callback keeps the indicator in step with the selected page; it is registered at construction
 * and again on attach, and removed on detach.
 */
package com.bellarix.user.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.sydavex.base.util.loadImage
import com.sydavex.base.util.loadImageByResId
import com.bellarix.lib_common_base.model.CityBusinessLineModel
import com.bellarix.lib_common_base.model.CityBusinessLineModelItem
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderMainBottomOperationViewBinding
import java.util.ArrayList

/**
 * The layout is inflated into this view itself, so the binding's children are direct content of
 * this LinearLayoutCompat.
 */
class MainBusinessLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    private val binding: ModuleOrderMainBottomOperationViewBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.module_order_main_bottom_operation_view,
        this,
        true
    )

    /**
     * Redraws the indicator from the adapter's page count and the newly selected page; with no
     * adapter the count falls back to zero.
     */
    var onPageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            binding.indicator.updateIndicator(binding.viewPager.adapter?.itemCount ?: 0, position)
        }
    }

    init {
        binding.viewPager.registerOnPageChangeCallback(onPageChangeCallback)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing the callback before adding it stops a second registration on top of the one
        // from init, so each page change updates the indicator once.
        binding.viewPager.unregisterOnPageChangeCallback(onPageChangeCallback)
        binding.viewPager.registerOnPageChangeCallback(onPageChangeCallback)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Undoes the registration made in init or on attach, so the pager stops calling back into
        // this view once it is detached.
        binding.viewPager.unregisterOnPageChangeCallback(onPageChangeCallback)
    }

    /**
     * A null model leaves visibility and the current content untouched. An empty model hides the
     * whole view.
     */
    fun bindData(
        model: CityBusinessLineModel?,
        itemClick: ((item: CityBusinessLineModelItem) -> Unit)? = null
    ) {
        if (model != null) {
            if (model.isEmpty()) {
                visibility = View.GONE
                return
            }
            visibility = View.VISIBLE
            if (model.size > 1) {
                // The indicator appears only when the items fill more than one page, because each
                // page holds five. For example, 5 items make one page and 6 make two.
                if (model.size > 5) {
                    binding.indicator.visibility = View.VISIBLE
                } else {
                    binding.indicator.visibility = View.GONE
                }
                // Clears any whole-view click left over from an earlier single-item bind, so taps
                // reach only the grid cells.
                setOnClickListener(null)
                binding.viewPager.visibility = View.VISIBLE
                binding.singleGroup.visibility = View.GONE
                binding.viewPager.adapter = VPAdapter(model, itemClick)
                // A new adapter has just been set, so the indicator is set to the first page of
                // the new page count.
                binding.indicator.updateIndicator(binding.viewPager.adapter?.itemCount ?: 0, selectIndex = 0)
            } else {
                binding.singleGroup.visibility = View.VISIBLE
                binding.viewPager.visibility = View.GONE
                binding.indicator.visibility = View.GONE
                // This branch runs only when the model has exactly one item, so index 0 always
                // exists.
                val item = model[0]
                binding.ivIcon.loadImage(item.iconUrl)
                if (item.cornerMarkUrl.isEmpty()) {
                    binding.ivTipsPop.visibility = View.GONE
                } else {
                    binding.ivTipsPop.visibility = View.VISIBLE
                    binding.ivTipsPop.loadImageByResId(
                        item.cornerMarkUrl, isGif = item.cornerMarkUrl.contains(".gif"))
                }
                binding.text.text = item.businessName
                // In single mode the entire view is the touch target, and it passes the one item
                // to itemClick.
                setOnClickListener {
                    itemClick?.invoke(item)
                }

            }
        }
    }

    inner class VPAdapter(
        val data: ArrayList<CityBusinessLineModelItem>,
        val itemClick: ((item: CityBusinessLineModelItem) -> Unit)? = null
    ) : RecyclerView.Adapter<VPViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VPViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.module_order_main_bottom_operation_view_pager_item, parent, false)
            return VPViewHolder(view)
        }

        override fun getItemCount(): Int {
            // Rounds up to whole pages: 10 items give 2 pages, and 12 items give 2 + 1 = 3.
            return if (data.size % 5 == 0) data.size / 5 else data.size / 5 + 1
        }

        override fun onBindViewHolder(holder: VPViewHolder, position: Int) {
            if (position == 0) {
                // If everything fits on the first page, the column count equals the item count, so
                // 3 items are spread over 3 columns. Otherwise five columns are used.
                holder.rv.layoutManager = if (data.size <= 5) {
                    GridLayoutManager(this@MainBusinessLineView.context, data.size)
                } else {
                    GridLayoutManager(this@MainBusinessLineView.context, 5)
                }
            } else {
                // Later pages keep five columns even when partly filled, so their cells stay the
                // same width as those on the full pages.
                holder.rv.layoutManager = GridLayoutManager(this@MainBusinessLineView.context, 5)
            }
            val start = position * 5
            // The page's last index is clipped to the list end. With 12 items, page 2 runs from 10
            // to 14 and is cut to 11, which yields two cells.
            var end = (position + 1) * 5 - 1
            if (end >= data.size) {
                end = data.size - 1
            }
            val subList = arrayListOf<CityBusinessLineModelItem>()
            // If the range falls outside the list, subList stays empty and the page shows no
            // cells.
            if (start in 0 until data.size  && end < data.size  && start <= end) {
                for (i in start..end) {
                    subList.add(data[i])
                }
            }

            // Every bind builds a new adapter and layout manager for the page's RecyclerView
            // instead of reusing the ones already set.
            val listAdapter = ListAdapter(subList, itemClick)
            holder.rv.adapter = listAdapter
        }

    }

    inner class VPViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val rv: RecyclerView = itemView.findViewById(R.id.rv)
    }

    inner class ListAdapter(
        val data: ArrayList<CityBusinessLineModelItem>,
        val itemClick: ((item: CityBusinessLineModelItem) -> Unit)? = null
    ) : RecyclerView.Adapter<AdapterViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.module_order_main_bottom_operation_list_item, parent, false)
            return AdapterViewHolder(view)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
            val item = data[position]
            holder.ivIcon.loadImage(item.iconUrl)
            // An empty cornerMarkUrl hides the badge. Any other value is loaded and treated as
            // animated only when it contains ".gif".
            if (item.cornerMarkUrl.isEmpty()) {
                holder.ivTipsPop.visibility = View.GONE
            } else {
                holder.ivTipsPop.visibility = View.VISIBLE
                holder.ivTipsPop.loadImageByResId(
                    item.cornerMarkUrl, isGif = item.cornerMarkUrl.contains(".gif"))
            }
            holder.tvText.text = item.businessName
            // The listener is set again on each bind, so a recycled cell always reports the item
            // it currently shows.
            holder.itemView.setOnClickListener {
                itemClick?.invoke(item)
            }
        }

    }

    inner class AdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)
        var ivTipsPop: ImageView = itemView.findViewById(R.id.ivTipsPop)
        var tvText: TextView = itemView.findViewById(R.id.tvText)
        var clContent: ConstraintLayout = itemView.findViewById(R.id.clContent)
    }
}
