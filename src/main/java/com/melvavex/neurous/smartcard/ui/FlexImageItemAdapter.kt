/*
 * Shows a list of rows that each pair a text with an optional image, inflating every row from one
 * layout. setData swaps the whole list and rebinds all rows. setImageSize and setItemListener only
 * store state that bind reads later, so they affect rows bound after the call. Taps on either the
 * text or the image pass the bound position and the item's content to the listener. Glide loads a
 * URL or a resource id, or the image is cleared when the item has neither.
 */
package com.melvavex.neurous.smartcard.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bellarix.llandroidutilcode.util.SizeUtils
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.melvavex.neurous.R

class FlexImageItemAdapter : RecyclerView.Adapter<FlexImageItemAdapter.ViewHolder>() {

    private var datas: List<FlexImageItemModel> = listOf()

    /**
     * Sizes are in dp and are converted to pixels at bind. While null, the image keeps the size
     * its layout gives it.
     */
    private var imageViewWidth: Float? = null
    private var imageViewHeight: Float? = null
    fun setImageSize(width: Float, height: Float) {
        imageViewWidth = width
        imageViewHeight = height
    }

    /**
     * Optional. Without it, taps still run the tracking calls but report to no one.
     */
    private var itemListner: ItemClickLisener? = null
    fun setItemListener(itemListner: ItemClickLisener){
        this.itemListner = itemListner
    }

    fun setData(newDatas: List<FlexImageItemModel>) {
        datas = newDatas
        // A full refresh with no diffing, so every visible row is bound again.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.lib_neurons_item_flex_image_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both lookups allow null, so a layout without one of these views just skips that part of
         * bind.
         */
        var titleView = view.findViewById<AppCompatTextView?>(R.id.txtContent)
        var imageView = view.findViewById<AppCompatImageView?>(R.id.imgIcon)
        fun bind(position: Int) {
            // The position captured here is the one later reported by both click handlers.
            val model = datas[position]

            titleView?.let {
                it.text = model.content
                it.setOnClickListener { clicked ->
                    ArgusHookContractOwner.onViewClick(clicked)
                    itemListner?.itemClick(position, model.content)
                    SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
                }
            }

            imageView?.let {
                it.setOnClickListener { clicked ->
                    ArgusHookContractOwner.onViewClick(clicked)
                    itemListner?.itemClick(position, model.content)
                    SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
                }

                // Example: imageUrl "" with imageResId set passes this check, and takeUnless turns
                // the empty URL into null, so the resource id is loaded.
                if (!model.imageUrl.isNullOrEmpty() || model.imageResId != null) {
                    // A non-empty URL wins over the resource id. The disk cache is off, so every
                    // bind loads the image again, and the corners are rounded by 10 px.
                    Glide.with(view.context).load(model.imageUrl.takeUnless { url -> url.isNullOrEmpty() } ?: model.imageResId).apply(
                        RequestOptions().transform(RoundedCorners(10))
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                    ).into(it)
                } else {
                    // A recycled holder can still show the previous row's image or have its load
                    // pending. Clearing both stops stale images.
                    Glide.with(view.context).clear(it)
                    it.setImageDrawable(null)
                }

                // Example: width 40f becomes SizeUtils.dp2px(40) pixels written straight into the
                // existing layout params.
                imageViewWidth?.let { width ->
                    it.layoutParams.width = SizeUtils.dp2px(width)
                }

                imageViewHeight?.let { height ->
                    it.layoutParams.height = SizeUtils.dp2px(height)
                }
            }
        }
    }

    /**
     * content is the model's text and can be null.
     */
    interface ItemClickLisener {
        fun itemClick(index: Int, content: CharSequence?)
    }
}
