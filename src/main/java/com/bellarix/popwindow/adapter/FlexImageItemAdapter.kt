/*
 * Displays FlexImageItemModel entries as rows with a text and a rounded image loaded through
 * Glide, and sends taps on either view to one registered listener. setData replaces the list and
 * refreshes all rows. setImageSize, if called, sets the image view's width and height in dp for
 * rows bound afterwards. Each bind picks the image source, wires both click handlers and applies
 * the size.
 */
package com.bellarix.popwindow.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.popwindow.R

class FlexImageItemAdapter : RecyclerView.Adapter<FlexImageItemAdapter.ViewHolder>() {
    private var datas: List<FlexImageItemModel> = emptyList()
    private var itemListner: ItemClickLisener? = null

    /**
     * Both sizes are in dp. While they are null, bind leaves the image view's layout size
     * untouched.
     */
    private var imageViewWidth: Float? = null
    private var imageViewHeight: Float? = null
    fun setImageSize(w: Float, h: Float) {
        imageViewWidth = w
        imageViewHeight = h
    }

    fun setItemListener(itemListner: ItemClickLisener) {
        this.itemListner = itemListner
    }

    /**
     * Stores the given list reference and redraws every row; an empty list shows nothing.
     */
    fun setData(newDatas: List<FlexImageItemModel>) {
        this.datas = newDatas
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_flex_image_adapter, parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    interface ItemClickLisener {
        fun itemClick(index: Int, content: CharSequence?)
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        var titleView: AppCompatTextView? = null
        var imageView: AppCompatImageView? = null

        init {
            titleView = view.findViewById(R.id.txtContent)
            imageView = view.findViewById(R.id.imgIcon)
        }

        fun bind(position: Int) {
            // The item is read once here, so both click handlers report the text it had when the
            // row was bound.
            val data = datas[position]
            titleView?.apply {
                text = data?.content
                setOnClickListener {
                    itemListner?.itemClick(position, data?.content)
                }
            }
            // The image tap sends the same index and text as the title tap, so either view
            // triggers one callback.
            imageView?.apply {
                setOnClickListener {
                    itemListner?.itemClick(position, data?.content)
                }
                // Prefer a non-empty URL, then the resource id, then the launcher icon
                Glide.with(view.context)
                    .load(data?.imageUrl?.takeUnless { it.isEmpty() } ?: data?.imageResId
                        ?: R.mipmap.module_base_app_launcher)
                    .apply(
                        RequestOptions()
                            .transform(RoundedCorners(10))
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .placeholder(R.mipmap.module_base_app_launcher)
                            .error(R.mipmap.module_base_app_launcher)
                    )
                    .into(this)
                // Each value passes through SizeUtils.dp2px. For example, setImageSize(48f, 32f)
                // sets the width to 48 dp and the height to 32 dp, both converted to device
                // pixels.
                imageViewWidth?.apply {
                    layoutParams.width = SizeUtils.dp2px(this)
                }
                imageViewHeight?.apply {
                    layoutParams.height = SizeUtils.dp2px(this)
                }
            }

        }
    }
}
