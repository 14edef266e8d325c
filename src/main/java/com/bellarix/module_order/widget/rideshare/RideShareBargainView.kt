/*
 * Shows unexpired ride-share bargain offers in a RecyclerView with a per-offer progress bar.
 * updateData drops expired items, loads the rest into the adapter, shows the view and starts a
 * timer that ticks each second. Each tick removes newly expired items from the adapter's own list,
 * hides the view and fires onAllExpired once the list is empty, and otherwise advances the
 * progress of rows on screen. Accept taps go from each row through the adapter's onItemClick to
 * onAgreeClick, while hide and detaching from the window stop the timer.
 */
package com.bellarix.module_order.widget.rideshare

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.ellenia.wp.aerial.Aerial
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.util.FastClickHelper
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderItemRideShareBargainDriverBinding
import com.bellarix.module_order.databinding.ModuleOrderLayoutRideShareBargainBinding
import com.bellarix.module_order.view.rideshare.waiting.bargain.RideShareBargainItem

class RideShareBargainView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    var onAgreeClick: ((RideShareBargainItem) -> Unit)? = null
    /**
     * Called only from a timer tick that leaves the list empty, not when updateData itself finds
     * no unexpired items.
     */
    var onAllExpired: (() -> Unit)? = null

    /**
     * Inflated with attachToRoot true, so the layout becomes a child of this LinearLayout.
     */
    private val binding: ModuleOrderLayoutRideShareBargainBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.module_order_layout_ride_share_bargain,
            this, true
        )

    private val adapter = BargainDriverAdapter()

    /**
     * At most one timer runs, because startCountdown cancels the previous one before creating
     * another.
     */
    private var timer: CountDownTimer? = null


    init {
        // The lambda reads onAgreeClick when a click happens, so callers may assign it after
        // construction.
        adapter.onItemClick = { item -> onAgreeClick?.invoke(item) }
        binding.rvDriver.adapter = adapter
        binding.rvDriver.itemAnimator = null // 禁用动画
    }


    /**
     * 设置标题
     */
    fun setTitle(title: String) {
        binding.tvTitle.text = title
    }


    /**
     * 更新数据
     */
    fun updateData(items: List<RideShareBargainItem>) {
        // 过滤出未过期的订单
        val notExpiredItems = items.filter { !it.isExpired }

        // hide stops the timer, clears the adapter and hides the view, but onAllExpired is not
        // invoked on this path.
        if (notExpiredItems.isEmpty()) {
            hide()
            return
        }
        // 更新adapter数据
        adapter.setData(notExpiredItems)

        setVisible(this)
        // Each update restarts the countdown, replacing any timer already running.
        startCountdown()
    }


    /**
     * 开始倒计时（进度更新 + 自动过期 + 刷新UI）
     */
    fun startCountdown() {
        timer?.cancel()
        // With a duration of Long.MAX_VALUE, onFinish is never reached in practice; the timer ends
        // only through cancel in stopCountdown.
        timer = object : CountDownTimer(Long.MAX_VALUE, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // ========= 1. 先处理过期，从后往前删除，避免索引错乱（同时刷新UI）=========
                val list = adapter.getData()
                var hasExpired = false
                // For example, with [A expired, B expired, C] the indexes 2, 1 and 0 remove B and
                // then A, whereas a forward pass would shift B into index 0 and skip it.
                for (i in list.size - 1 downTo 0) {
                    if (list[i].isExpired) {
                        list.removeAt(i)
                        hasExpired = true
                    }
                }
                // 有过期项，刷新列表以消除空位
                if (hasExpired) {
                    // A full refresh also rebinds the rows, so the divider of the new last row
                    // gets hidden.
                    adapter.notifyDataSetChanged()
                }
                val itemCount = adapter.itemCount
                if (itemCount <= 0) {
                    // 关闭控件
                    hide()
                    onAllExpired?.invoke()
                    return
                }

                // ========= 2. 再更新进度=========
                for (i in 0 until itemCount) {
                    // This returns null for positions that are not laid out, and those rows are
                    // skipped here; their progress is set when bind runs.
                    val holder = binding.rvDriver.findViewHolderForAdapterPosition(i)
                    if (holder is BargainDriverAdapter.ViewHolder) {
                        holder.updateProgress()
                    }
                }

            }

            override fun onFinish() {}
        }
        timer?.start()
    }


    /**
     * 停止倒计时
     */
    fun stopCountdown() {
        timer?.cancel()
        // Clearing the field makes later stopCountdown calls do nothing.
        timer = null
    }


    /**
     * 隐藏控件
     */
    fun hide() {
        stopCountdown()
        adapter.setData(emptyList())
        setGone(this)
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops ticks after the view leaves the window; nothing in this class restarts the timer
        // on reattach.
        stopCountdown()
    }


    inner class BargainDriverAdapter :
        RecyclerView.Adapter<BargainDriverAdapter.ViewHolder>() {

        /**
         * The timer tick mutates this list through getData, so it holds only items that were
         * unexpired as of the last tick or setData.
         */
        private val drivers = mutableListOf<RideShareBargainItem>()
        var onItemClick: ((RideShareBargainItem) -> Unit)? = null

        /**
         * 获取数据
         */
        fun getData() = drivers


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemBinding = DataBindingUtil.inflate<ModuleOrderItemRideShareBargainDriverBinding>(
                LayoutInflater.from(parent.context),
                R.layout.module_order_item_ride_share_bargain_driver, parent, false
            )
            return ViewHolder(itemBinding)
        }


        override fun getItemCount() = drivers.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The final row hides its divider.
            val isLast = position == drivers.size - 1
            holder.bind(drivers[position], isLast)
        }


        /**
         * 设置数据
         */
        fun setData(data: List<RideShareBargainItem>) {
            drivers.clear()
            drivers.addAll(data)
            notifyDataSetChanged()
        }


        inner class ViewHolder(
            private val itemBinding: ModuleOrderItemRideShareBargainDriverBinding,
        ) :
            RecyclerView.ViewHolder(itemBinding.root) {

            private var currentItem: RideShareBargainItem? = null


            /**
             * 绑定数据
             */
            fun bind(item: RideShareBargainItem, isLast: Boolean) {
                currentItem = item

                itemBinding.divider.visibility = if (isLast) View.GONE else View.VISIBLE
                itemBinding.titleView.text = buildTitleText(item)
                itemBinding.subtitleView.text = "${item.driverName} 距你${item.distance}"

                // The listener is replaced on each bind and captures this row's item, so a
                // recycled holder reports its current item.
                itemBinding.btnAccept.setOnClickListener { view ->
                    ArgusHookContractOwner.hookClick(view)
                    // 防止重复点击
                    if (FastClickHelper.getInstance().isFastClick(view)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        return@setOnClickListener
                    }
                    onItemClick?.invoke(item)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }

                // The bar measures whole seconds, so its max is the total duration converted to
                // Int.
                itemBinding.progressBar.max = item.totalDurationSeconds.toInt()
                // Runs after currentItem is set, so the bar reflects elapsed time right away.
                updateProgress()
            }


            /**
             * 构建标题文本
             */
            private fun buildTitleText(item: RideShareBargainItem): CharSequence {
                val fullText = item.titleText
                // Without a highlight range the plain title is returned unchanged.
                val range = item.highlightRange ?: return fullText

                val spannable = SpannableString(fullText)
                // highlightRange is an inclusive IntRange, while the span end is exclusive, so
                // 2..4 becomes setSpan(2, 5) and colors characters 2, 3 and 4.
                spannable.setSpan(
                    ForegroundColorSpan(Color.parseColor("#F67600")),
                    range.first,
                    range.last + 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                return spannable
            }


            /**
             * 更新进度
             */
            fun updateProgress() {
                // A holder that has not been bound yet has no item and leaves the bar as it is.
                val item = currentItem ?: return
                val now = Aerial.currentTime()
                val elapsedMs = now - item.bargainStartMs
                // Integer division floors the value, so a start of 0 and a now of 12500 give 12
                // seconds; the bar animates from its current progress to that value.
                val elapsedSec = elapsedMs / 1000
                itemBinding.progressBar.animateProgress(
                    itemBinding.progressBar.progress,
                    elapsedSec.toInt(),
                    300
                )
            }
        }
    }
}
