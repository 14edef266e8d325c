package com.sydavex.mine.msgCenter

import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo
import com.wellaria.zenverex.im.tuikit.modules.conversation.base.ConversationInfo
import com.sydavex.base.im.getCustomMsgText
import com.sydavex.base.im.getCustomMsgTitle
import com.sydavex.base.util.loadImageByResId
import com.sydavex.mine.R
import com.sydavex.mine.databinding.ItemChatBinding
import com.sydavex.util.ResUtil
import com.bellarix.llandroidutilcode.util.TimeUtils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class ChatListAdapter : RecyclerView.Adapter<ChatListAdapter.ViewHolder>() {
    private var listener: ((Int, ConversationInfo?) -> Unit)? = null
    private var longClickListener: ((Int, ConversationInfo?, View) -> Unit)? = null
    private val sdf = SimpleDateFormat("HH:mm")
    private val sdf1 = SimpleDateFormat("MM月dd日")
    private val sdf2 = SimpleDateFormat("yyyy年MM月dd日")

    private var data: MutableList<Pair<ConversationInfo, AccountInfo?>>? = ArrayList()

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_MSG = 1

        fun isSameYear(timeStamp: Long): Boolean {
            return (TimeUtils.millis2String(timeStamp, "yyyy") == TimeUtils.getNowString(
                SimpleDateFormat("yyyy")
            ))
        }

        fun isYesterday(timeStamp: Long): Boolean {
            val calendar = Calendar.getInstance()
            calendar.time = Date(timeStamp)
            var messageDay = calendar[Calendar.DAY_OF_YEAR]
            var messageYear = calendar[Calendar.YEAR]
            calendar.time = Date()
            var currentYear = calendar[Calendar.YEAR]
            var currentDay = calendar[Calendar.DAY_OF_YEAR]
            return (messageDay + 1 == currentDay) and (messageYear == currentYear)
        }
    }

    inner class ViewHolder(private val binding: ItemChatBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            position: Int,
            conversationInfo: ConversationInfo?,
            accountInfo: AccountInfo?
        ) {
            binding.tvCount.visibility =
                if (conversationInfo?.unRead == 0) View.GONE else View.VISIBLE
            (conversationInfo?.unRead ?: 0).let {
                if (it > 99) binding.tvCount.text = "···" else binding.tvCount.text = (it.toString())
            }
            binding.tvName.text = conversationInfo?.title ?: ""
            val faceUrl = conversationInfo?.lastMessage?.timMessage?.faceUrl ?: ""
            if (!TextUtils.isEmpty(faceUrl)) {
                binding.moduleImImageview3.loadImageByResId(
                    faceUrl,
                    R.drawable.lib_common_driver_head
                )
            }
            if (conversationInfo?.draft != null) {
                binding.tvDraft.visibility = View.VISIBLE
                binding.tvContent.text = conversationInfo.draft.draftText
                binding.tvDate.text =
                    getLastMessageTime(conversationInfo.draft.draftTime.toLong() * 1000)
            } else {
                binding.tvDraft.visibility = View.GONE

                val isCustomMsg = conversationInfo?.lastMessage?.timMessage?.elemType == 2
                if (isCustomMsg) {
                    binding.tvContent.text =
                        "${getCustomMsgTitle(conversationInfo?.lastMessage?.timMessage)} ${getCustomMsgText(conversationInfo?.lastMessage?.timMessage)}"
                } else {
                    binding.tvContent.text = (conversationInfo?.lastMessage?.extra ?: "").toString()
                }
                conversationInfo?.let {
                    binding.tvDate.text = getLastMessageTime(it.lastMessageTime * 1000)
                }
            }
            val view = binding.clRoot
            view.setOnClickListener {
                listener?.invoke(position, conversationInfo)
            }
            view.setOnLongClickListener {
                longClickListener?.invoke(position, conversationInfo, view)
                true
            }
        }

        fun getLastMessageTime(timeStamp: Long): String {
            val time: String
            if (TimeUtils.isToday(timeStamp)) { //属于今天
                time = TimeUtils.millis2String(timeStamp, sdf)
            } else if (isSameYear(timeStamp)) { //属于同一年
                if (isYesterday(timeStamp)) {
                    time = ResUtil.getString(R.string.i18n_lib_common_yesterday)
                } else {
                    time = TimeUtils.millis2String(timeStamp, sdf1)
                }
            } else {
                time = TimeUtils.millis2String(timeStamp, sdf2)
            }
            return time
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemChatBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        data?.let {
            holder.bind(position, it[position].first, it[position].second)
        }
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    public fun setData(newData: MutableList<Pair<ConversationInfo, AccountInfo?>>) {
        data = newData
        notifyDataSetChanged()
    }

    fun notifyItemRemove(conversationInfo: ConversationInfo) {
        val index = data?.indexOfFirst { it.first.conversationId == conversationInfo.conversationId }
        if (index != null && index != -1) {
            data?.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    public fun setOnItemClick(
        listener: ((Int, ConversationInfo?) -> Unit),
        longClickListener: ((Int, ConversationInfo?, View) -> Unit)
    ) {
        this.listener = listener
        this.longClickListener = longClickListener
    }
}
