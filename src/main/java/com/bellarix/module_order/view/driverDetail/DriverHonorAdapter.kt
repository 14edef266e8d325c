/*
 * Shows a fixed list of MedalInfo as rows, each with a medal image and name, inflating
 * module_order_item_driver_honor for every row. Each holder looks up its two views once, so
 * binding only sets values. The item count is read from the list size.
 */
package com.bellarix.module_order.view.driverDetail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sydavex.base.util.loadImage
import com.bellarix.lib_common_base.model.MedalInfo
import com.bellarix.module_order.R

class DriverHonorAdapter(private val dataList: List<MedalInfo>) :
    RecyclerView.Adapter<DriverHonorAdapter.DriverHonorHolder>() {

    inner class DriverHonorHolder(view: View) : RecyclerView.ViewHolder(view) {
        val driverHonorIconIv: ImageView = view.findViewById(R.id.driver_honor_icon_iv)
        val driverHonorIntroduceTv: TextView = view.findViewById(R.id.driver_honor_introduce_tv)
    }

    /**
     * The parent is passed so the row gets its layout params, and attachToRoot is false because
     * RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DriverHonorHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.module_order_item_driver_honor, parent, false)
        return DriverHonorHolder(view)
    }

    override fun onBindViewHolder(holder: DriverHonorHolder, position: Int) {
        // A null URL or name is skipped, so that view keeps whatever it showed before.
        dataList[position]?.medalImgURL?.let { holder.driverHonorIconIv.loadImage(it) }
        dataList[position]?.medalName?.let { holder.driverHonorIntroduceTv.text = it }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
