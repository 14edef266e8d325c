/*
 * Binds inbox messages into item cards and forwards taps to a single listener supplied by the
 * owning activity. setData replaces the whole list and calls notifyDataSetChanged, so every update
 * redraws every row. The listener is read at tap time, so it can be set before or after data
 * arrives.
 */
package com.sydavex.mine.serviceNotice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sydavex.base.util.loadImageWithDrawable
import com.sydavex.mine.databinding.ServiceNoticeItemBinding
import com.sydavex.util.DevLog
import com.bellarix.lib_common_base.model.InboxInfoModel
import com.bellarix.llandroidutilcode.util.SizeUtils

class ServiceNoticeAdapter : RecyclerView.Adapter<ServiceNoticeAdapter.ServiceNoticeHolder>() {

    /**
     * Elements may be null. onBindViewHolder passes them through, and bind fills nothing for a
     * null entry.
     */
    private var data: List<InboxInfoModel?> = mutableListOf()
    private var listener: ((InboxInfoModel?) -> Unit)? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceNoticeHolder {
        return ServiceNoticeHolder(
            ServiceNoticeItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ServiceNoticeHolder, position: Int) {
        holder.bind(position, data[position])
    }

    override fun getItemCount(): Int {
        return data.count()
    }

    fun setOnItemClickListener(listener: (InboxInfoModel?) -> Unit) {
        this.listener = listener
    }

    fun setData(newData: List<InboxInfoModel>) {
        this.data = newData
        notifyDataSetChanged()
    }

    inner class ServiceNoticeHolder(val binding: ServiceNoticeItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int, inboxInfoModel: InboxInfoModel?) {
            // The handler captures this row's model, so rebinding a recycled holder replaces it
            // with the new item's model.
            binding.root.setOnClickListener {
                listener?.invoke(inboxInfoModel)
            }
            DevLog.log("ServiceNoticeHolder", "position:${position}")
            inboxInfoModel?.let {
                binding.dateText.text = inboxInfoModel.createTime
                binding.titleText.text = inboxInfoModel.title
                binding.contentText.text = inboxInfoModel.summary
                // Title, banner and summary each collapse to GONE when their value is null or
                // empty, so a card shrinks to the fields it has.
                binding.titleText.visibility =
                    if (it.title.isNullOrEmpty()) View.GONE else View.VISIBLE
                binding.ivBanner.visibility =
                    if (it.imageUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                binding.contentText.visibility =
                    if (it.summary.isNullOrEmpty()) View.GONE else View.VISIBLE
                if (!it.imageUrl.isNullOrEmpty()) {
                    // The banner loads only when a URL exists, with corners rounded by 6 dp
                    // converted to pixels for the device.
                    binding.ivBanner.loadImageWithDrawable(
                        inboxInfoModel.imageUrl,
                        cornerRadius = SizeUtils.dp2px(6F)
                    )
                }
            }
        }
    }
}
