/*
 * Supplies a RecyclerView with an apparently endless run of banner images by reporting
 * Int.MAX_VALUE items and mapping each adapter position back onto the data list by remainder. Each
 * bound holder gets its item plus the four corner radii. A click on its image reports the wrapped
 * index, the view and the item to bannerItemClick.
 */
package com.prisarex.ui.banner

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.prisarex.R

class InternalAdapter(
    private val datas: List<ImageBannerItemDataVo>,
    private val leftTopRadius: Float,
    private val rightTopRadius: Float,
    private val rightBottomRadius: Float,
    private val leftBottomRadius: Float,
    private val bannerItemClick: BannerItemClick
) : RecyclerView.Adapter<ImageBannerItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageBannerItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.brick_rv_item, parent, false)
        return ImageBannerItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageBannerItemViewHolder, position: Int) {
        // 无限轮播，按数据数量取模
        val index = position % datas.size;
        val data = datas[index]
        holder.update(data, leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius)
        holder.imageView.setOnClickListener {
            bannerItemClick.onClick(index, holder.imageView, datas[index])
        }
    }

    override fun onViewRecycled(holder: ImageBannerItemViewHolder) {

    }

    override fun getItemCount(): Int {
        // An empty list reports zero items, so onBindViewHolder never runs the modulo with a zero
        // divisor.
        return if (datas.isEmpty()) 0 else Int.MAX_VALUE
    }
}
