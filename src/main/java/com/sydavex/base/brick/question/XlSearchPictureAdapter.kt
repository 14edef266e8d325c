/*
 * Lists picture options. Each row loads optionImg into an image with Glide and shows optionTitle
 * as its label. Tapping the image passes that item to onClick. setData swaps in the new list and
 * redraws, and a null list gives zero rows.
 */
package com.sydavex.base.brick.question

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sydavex.base.R
import com.sydavex.base.brick.question.data.QuestionIconItemVo
import com.bellarix.llandroidutilcode.util.ActivityUtils

class XlSearchPictureAdapter(
    private val context: Context,
    private val onClick: (QuestionIconItemVo) -> Unit
) : RecyclerView.Adapter<XlSearchPictureAdapter.ViewHolder>() {

    private var vos: List<QuestionIconItemVo>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_picture_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val vo = vos?.get(position)
        // The image loads only when the constructor context resolves to an activity. The label and
        // the click listener are bound either way.
        ActivityUtils.getActivityByContext(context)?.let {
            Glide.with(context).load(vo?.optionImg).into(holder.pictureImg)
        }

        holder.pictureImgLabel.text = vo?.optionTitle
        // A null item at this position registers a listener that does nothing.
        holder.pictureImg.setOnClickListener {
            vo?.let {
                onClick.invoke(it)
            }
        }
    }

    override fun getItemCount(): Int {
        return vos?.size ?: 0
    }

    fun setData(data: List<QuestionIconItemVo>?) {
        // The caller's list is kept by reference, so changes made to it later show up on the next
        // bind.
        this.vos = data
        notifyDataSetChanged()
    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val pictureImg: ImageView = view.findViewById(R.id.picture_img)
        val pictureImgLabel: TextView = view.findViewById(R.id.picture_img_label)
    }
}
