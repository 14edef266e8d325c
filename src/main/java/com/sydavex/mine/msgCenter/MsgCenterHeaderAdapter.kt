package com.sydavex.mine.msgCenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.wp.aerial.Aerial
import com.sydavex.mine.R
import com.sydavex.mine.databinding.ItemMsgCenterHeaderBinding
import com.sydavex.util.ResUtil
import com.sydavex.util.parseIntOrZero
import com.bellarix.lib_common_base.model.InboxNewMsgModelInfo
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.sensors.core.XLSensors
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class MsgCenterHeaderAdapter : RecyclerView.Adapter<MsgCenterHeaderAdapter.ViewHolder>() {
    private var listener: ((Int, InboxNewMsgModelInfo) -> Unit)? = null

    private var data: List<InboxNewMsgModelInfo> = ArrayList()

    inner class ViewHolder(private val binding: ItemMsgCenterHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            if (position != 0) {
                binding.rootLayout.setPadding(
                    SizeUtils.dp2px(12f),
                    0,
                    SizeUtils.dp2px(12f),
                    SizeUtils.dp2px(12f)
                )
            } else {
                binding.rootLayout.setPadding(
                    SizeUtils.dp2px(12f),
                    SizeUtils.dp2px(12f),
                    SizeUtils.dp2px(12f),
                    SizeUtils.dp2px(12f)
                )
            }
            val inboxNewMsgModelInfo = data[position]
            binding.tvTitle.text = when (inboxNewMsgModelInfo.category) {
                1 -> "优惠活动"
                2 -> "服务通知"
                else -> ""
            }
            binding.ivAvatar.setImageResource(when (inboxNewMsgModelInfo.category) {
                1 -> R.drawable.ic_msg_center_promotion
                2 -> R.drawable.ic_msg_center_service_notice
                else -> 0
            })
            binding.tvContent.visibility =
                if (inboxNewMsgModelInfo.title?.length ?: 0 > 0) View.VISIBLE else View.GONE
            binding.tvContent.text = inboxNewMsgModelInfo.title
            binding.tvDate.text = getTimeString(inboxNewMsgModelInfo.createTime)
            var count =
                inboxNewMsgModelInfo.total?.let { it.parseIntOrZero() } ?: 0
            binding.tvCount.visibility = if (count <= 0) View.GONE else View.VISIBLE

            binding.clItem.setOnClickListener {
                listener?.invoke(position, inboxNewMsgModelInfo)
            }
            if (position == 1) {
                binding.root.setBackgroundResource(R.drawable.bg_bottom_r8_white)
            } else {
                binding.root.setBackgroundColor(ResUtil.getColor(R.color.c_FFFFFFFF))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemMsgCenterHeaderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    public fun setData(newData: List<InboxNewMsgModelInfo>) {
        data = newData
        notifyDataSetChanged()
    }

    public fun setOnItemClick(listener: ((Int, InboxNewMsgModelInfo) -> Unit)) {
        this.listener = listener
    }

    fun getTimeString(time: String?): String {
//        如果是空的时间
        if (time.isNullOrEmpty()) return ""
        //格式化数据到当天 0 点，防止计算时间差的时候有小数从而引起误差
        //需要设置的时间
        val dataMillis = string2Millis(time)
        var nowStr = millis2String(
            Aerial.currentTime(),
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        )
        val nowMillis = string2Millis(nowStr, SimpleDateFormat("yyyy-MM-dd"))
        return if (nowMillis < dataMillis && dataMillis < nowMillis + 86400000) {
            //如果是当天
            millis2String(dataMillis, SimpleDateFormat("HH:mm"))
        } else if (dataMillis < nowMillis && dataMillis > nowMillis - 86400000) {
            // 昨天
            "昨天"
        } else {
            millis2String(dataMillis, SimpleDateFormat("MM-dd"))
        }
    }

    // 解析失败时返回 -1
    private fun string2Millis(
        time: String,
        format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    ): Long {
        return try {
            format.parse(time).time
        } catch (e: ParseException) {
            XLSensors.logger().defaultLogger()
                .e("MsgCenterHeaderAdapter", "string2Millis 时间格式转换错误")
            -1L
        }
    }

    private fun millis2String(millis: Long, format: DateFormat): String {
        return try {
            format.format(Date(millis))
        } catch (e: Exception) {
            XLSensors.logger().defaultLogger()
                .e("MsgCenterHeaderAdapter", "millis2String 时间格式转换错误")
            ""
        }
    }
}
