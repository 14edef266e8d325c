/*
 * Shows city search results as a list of names and passes the CityInfoModel of a tapped row to the
 * callback given to setOnItemClickListener. setData replaces the whole list at once.
 */
package com.bellarix.module_order.view.city_choose

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bellarix.lib_common_base.model.CityInfoModel
import com.bellarix.module_order.databinding.ItemCitySearchResultBinding

class CitySearchResultAdapter : RecyclerView.Adapter<CitySearchResultAdapter.ViewHolder>() {

    private var datas = emptyList<CityInfoModel>()

    /**
     * Keeps the caller's list reference and redraws every row, because no per-item difference is
     * computed.
     */
    fun setData(newDatas: List<CityInfoModel>) {
        datas = newDatas
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemCitySearchResultBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(datas[position])
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Read when a row is clicked, so a listener set after rows are bound still applies; while it
     * is null, clicks do nothing.
     */
    private var listener: ((CityInfoModel)->Unit)? = null

    fun setOnItemClickListener(listener: ((CityInfoModel)->Unit)) {
        this.listener = listener
    }

    inner class ViewHolder(private val binding: ItemCitySearchResultBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(model: CityInfoModel) {
            binding.cityName.text = model.name
            // Set again on each bind so that a recycled holder reports the model it now shows.
            binding.root.setOnClickListener {
                listener?.invoke(model)
            }
        }

    }

}
