/*
 * Shows a card of drivers' bargain offers for an order, which slides in and out with a bouncing
 * animation. initialize stores the delegate and, if its view model holds offers, runs the entry
 * animation and then starts a one-second timer. Each tick re-reads the offer list and compares it
 * with the adapter's rows to find rows to remove, rows to replace in place and offers to append.
 * It then advances each visible row's progress bar. When no rows remain, hide cancels the timer
 * and clears the adapter, and accepting a row is handed to BargainStrategy through the delegate's
 * activity.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.base.view.itemDecoration.HorizontalDividerItemDecoration
import com.sydavex.util.FastClickHelper
import com.sydavex.util.parseLongOrZero
import com.bellarix.lib_common_base.model.DriverConsultVOList
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderItemBargainDriverBinding
import com.bellarix.module_order.databinding.ModuleOrderLayoutOrderBargainBinding
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.strategys.BargainStrategy

class OrderBargainView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ModuleOrderLayoutOrderBargainBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.module_order_layout_order_bargain, this, true
        )

    /**
     * Although lazy, the adapter is created during construction because init uses it straight
     * away.
     */
    private val adapter: BargainDriverAdapter by lazy { BargainDriverAdapter() }

    // 计时器定时刷新数据
    private var timer: CountDownTimer? = null

    /**
     * Stays null until initialize runs, and while it is null bargainDriverList yields an empty
     * list.
     */
    private var delegate: IOrderDetailDelegate? = null

    init {
        // Accept-button clicks from any row arrive here with that row's model.
        adapter.onItemClick { userCompleteConsult(it) }
        this.binding.rvDriver.adapter = adapter
        // 关闭item动画
        this.binding.rvDriver.itemAnimator = null
        // Draws a 1px divider with 12dp margins, in black at alpha 0x1A.
        this.binding.rvDriver.addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
            .margin(SizeUtils.dp2px(12f))
            .size(1).color(Color.parseColor("#1A000000")).build())
    }

    fun initialize(delegate: IOrderDetailDelegate) {
        this.delegate = delegate
        // With no offers, no animation or timer starts and visibility is left unchanged.
        if (bargainDriverList().isEmpty()) {
            return
        }
        // The timer starts only when the entry animation ends. If the view is already VISIBLE,
        // show returns at once, so onEnd never runs and no timer is started.
        show {
            startTimer()
        }
    }


    fun bargainDriverList(): List<DriverConsultVOList> {
        // A null at any link of the chain yields an empty list.
        return delegate?.vm()?.bargainDriverModel?.value?.driverConsultVOList ?: emptyList()
    }

    private fun startTimer() {
        // A Long.MAX_VALUE duration keeps onFinish out of reach, so ticks arrive every 1000 ms
        // until hide cancels the timer.
        timer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                handleBargainDrivers(bargainDriverList())
                val adapter = binding.rvDriver.adapter
                val itemCount = adapter?.itemCount ?: 0
                // After the diff, an empty adapter means no valid offer is left, so the card is
                // dismissed. Positions with no attached holder return null from
                // findViewHolderForAdapterPosition and are skipped by the safe cast.
                if (itemCount <= 0) {
                    hide()
                    return
                }
                // 更新倒计时; 刷新所有可能显示的Holder
                for (i in 0..itemCount) {
                    (binding.rvDriver.findViewHolderForAdapterPosition(i) as? BargainDriverAdapter.ViewHolder)?.updateProgress()
                }
            }

            override fun onFinish() {
            }

        }
        timer?.start()
    }

    /**
     * `cur` is the adapter's live list, so all three diffs are computed against the pre-change
     * rows before anything is mutated. Updates are applied first because their keys are old
     * indices and updates do not change the size. Removals follow, highest index first, and
     * additions are appended last. For example, with rows [A,B,C] and data [B',C,D]:
     * removed={0:A}, updated={1:B'} and added=[D]. This gives [A,B',C], then [B',C], then
     * [B',C,D].
     */
    fun handleBargainDrivers(data: List<DriverConsultVOList>) {
        val cur = adapter.getData()
        if (cur.isEmpty()) {
            // When the adapter is empty, it is seeded from the view model's list rather than
            // `data`, keeping only offers whose bargainInvalid is still in the future.
            val add = bargainDriverList()
                .filter { it.bargainInvalid > Aerial.currentTime() }
            if (add.isNotEmpty()) {
                adapter.setData(add)
            }
            return
        }
        // Clearing every row here makes the current tick find zero items and call hide.
        if (data.isEmpty()) {
            // 如果没有数据, 则移除所有数据
            val removedData = cur.withIndex().associate { it.index to it.value }
            adapter.removeData(removedData)
        } else {
            // 移除已经过期的数据
            val removed = invalidData(cur, data)
            // 更新已经存在的数据
            val newData = updatedData(cur, data)
            // 增加新的数据
            val added = addedData(data, adapter.getData())
            adapter.updateData(newData)
            adapter.removeData(removed)
            adapter.addData(added)
        }
    }

    /**
     * Passes true as the second argument, and does nothing if the delegate, activity, strategy
     * manager or strategy is null.
     */
    private fun userCompleteConsult(model: DriverConsultVOList) {
        // 同意司机砍价
        delegate
            ?.activity()
            ?.strategyManager?.obtainSpecific(BargainStrategy::class.java)
            ?.userCompleteConsult(model, true)
    }

    fun show(onEnd: (() -> Unit)? = null) {
        if (visibility == VISIBLE) return
        // INVISIBLE keeps the view's layout space without drawing it during the 300 ms start
        // offset. onAnimationStart then makes it VISIBLE.
        this.visibility = INVISIBLE
        val animation = AnimationUtils.loadAnimation(context, R.anim.in_from_bottom)
        animation.interpolator = BounceInterpolator()
        val delay = 300.toLong()
        animation.startOffset = delay
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                this@OrderBargainView.visibility = VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                onEnd?.invoke()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        startAnimation(animation)
    }

    fun hide() {
        // Clearing first cancels a running entry animation, so its onEnd, and therefore the timer
        // start, does not fire.
        clearAnimation()
        if (visibility == GONE) return
        val animation = AnimationUtils.loadAnimation(context, R.anim.out_from_bottom)
        animation.interpolator = BounceInterpolator()
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                timer?.cancel()
            }

            override fun onAnimationEnd(animation: Animation) {
                // The rows are emptied once the view is gone, so the next initialize reseeds the
                // adapter through the empty-adapter branch of handleBargainDrivers.
                adapter.setData(emptyList())
                visibility = GONE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        startAnimation(animation)
    }

    inner class BargainDriverAdapter : RecyclerView.Adapter<BargainDriverAdapter.ViewHolder>() {
        /**
         * getData returns this list itself, not a copy, so callers see later changes to it.
         */
        private val drivers: MutableList<DriverConsultVOList> = mutableListOf()

        private var onItemClick: ((DriverConsultVOList) -> Unit)? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.module_order_item_bargain_driver,
                    parent,
                    false
                )
            )
        }

        override fun getItemCount(): Int {
            return drivers.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(position, drivers[position])
        }

        fun onItemClick(block: (DriverConsultVOList) -> Unit) {
            onItemClick = block
        }

        fun setData(data: List<DriverConsultVOList>) {
            drivers.clear()
            drivers.addAll(data)
            notifyDataSetChanged()
        }

        fun addData(data: List<DriverConsultVOList>) {
            data.forEach {
                drivers.add(it)
                // Each appended item is announced at its own new last index.
                notifyItemInserted(drivers.size - 1)
            }
        }

        fun getData() = drivers

        fun updateData(data: Map<Int, DriverConsultVOList>) {
            data.onEach {
                // Keys are indices into the current list, and each item is replaced in place
                // without changing the size.
                this.drivers[it.key] = it.value
                notifyItemChanged(it.key)
            }
        }

        fun removeData(data: Map<Int, DriverConsultVOList>) {
            // Highest index first, so each removal leaves the lower keys pointing at their rows.
            data.toSortedMap(reverseOrder()).onEach {
                // For keys {0,2} on [A,B,C], index 2 is removed first and then index 0, leaving
                // [B].
                drivers.removeAt(it.key)
                notifyItemRemoved(it.key)
            }
        }

        inner class ViewHolder(val binding: ModuleOrderItemBargainDriverBinding) :
            RecyclerView.ViewHolder(binding.root) {

            /**
             * Stays null until bind, in which case updateProgress measures from a start of 0.
             */
            private var model: DriverConsultVOList? = null

            private var position = 0

            fun bind(position: Int, model: DriverConsultVOList) {
                    this.model = model
                this.position = position
                binding.tvTitle.text = title(model)
                binding.tvDriverName.text = "${model.nameXing}师傅 距你${model.distance}"
                binding.btnAccept.setOnClickListener {
                    if (FastClickHelper.getInstance().isFastClick(it)) return@setOnClickListener
                    onItemClick?.invoke(model)
                }

                // 重新计算进度条最大值(秒)
                val oneSecondFractionMill = model.bargainInvalid - model.bargainStart
                // The maximum is the offer's lifetime in whole seconds, so bargainStart to
                // bargainInvalid spanning 60000 ms gives 60.
                binding.progressBar.max = (oneSecondFractionMill / 1000).toInt()
            }

            private fun title(model: DriverConsultVOList): CharSequence {
                val title = when (model.showType) {
                    // 加价调度费
                    1 -> {
                        "加${model.markupFen?.fen2YuanPrice()}元调度费 添加后${model.bargainUserNeedPayFen?.fen2YuanPrice()}元"
                    }
                    // 还需加价调度费
                    2 -> {
                        "还需加${model.markupFen?.fen2YuanPrice()}元调度费 添加后${model.bargainUserNeedPayFen?.fen2YuanPrice()}元"
                    }
                    // 无需调度费
                    3 -> {
                        "无需调度费"
                    }
                    else -> {
                        ""
                    }
                }
                // The colour runs from the character after the first 加 through the first 元. In
                // "还需加5元调度费…" that covers "5元", while "无需调度费" has neither character and comes back
                // plain.
                val start = title.indexOf("加")
                val end = title.indexOf("元")
                if (start == -1 || end == -1) return title
                val sp = SpannableString(title)
                sp.setSpan(
                    ForegroundColorSpan(Color.parseColor("#F67600")),
                    start + 1,
                    end + 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                return sp
            }

            fun updateProgress() {
                // Progress is the number of whole seconds since bargainStart, so 12500 ms elapsed
                // gives 12. animateProgress receives the current progress, that value and 300.
                val duration = (Aerial.currentTime() - (model?.bargainStart ?: 0L))
                val secondFractionMill = duration / 1000
                binding.progressBar.animateProgress(
                    binding.progressBar.progress,
                    secondFractionMill.toInt(),
                    300
                )
            }
        }
    }


    /**
     * 根据新的数据对原有的数据进行待失效处理
     *
     * @param old 原有的数据
     * @param newData 新的数据
     *
     * @return 失效的Map, key: 在原有列表中的index, value: 被修改的对象
     */
    private fun invalidData(
        old: List<DriverConsultVOList>, newData: List<DriverConsultVOList>
    ): Map<Int, DriverConsultVOList> {
        // A row is marked invalid when its consultId is absent from the new data or its
        // bargainInvalid is already in the past. Keys are the row's old index.
        val oldMap = old.withIndex().associate { it.index to it.value }
        val result = mutableMapOf<Int, DriverConsultVOList>()
        oldMap.onEach { (oldIndex, oldModel) ->
            // 先在新的数据找到对应的item
            val exist = newData.any {
                it.consultId == oldModel.consultId
            }
            if (!exist || oldModel.bargainInvalid < Aerial.currentTime()) {
                result[oldIndex] = oldModel
            }
        }
        return result
    }

    /**
     * 根据新的数据对原有数据进行更新数据处理
     *
     * @param old 原有的数据
     * @param newData 新的数据
     *
     * @return 更新的Map, key: 在原有列表中的index, value: 新的对象
     */
    private fun updatedData(
        old: List<DriverConsultVOList>, newData: List<DriverConsultVOList>
    ): Map<Int, DriverConsultVOList> {
        val oldMap = old.withIndex().associate { it.index to it.value }
        val updated = mutableMapOf<Int, DriverConsultVOList>()
        oldMap.onEach { (oldIndex, oldModel) ->
            // 先在新的数据找到对应的item
            val exist1 = newData.firstOrNull {
                it.consultId == oldModel.consultId
            }
            // Only matches that differ from the old model under equals are recorded. The old model
            // is kept for now and swapped for the matching new entry at the return.
            if (exist1 != null && exist1 != oldModel) {
                updated[oldIndex] = oldModel
            }
        }
        return updated.mapValues { newData.firstOrNull { new -> new.consultId == it.value.consultId } ?: it.value }
    }

    /**
     * 找出新增的数据
     */
    private fun addedData(
        newData: List<DriverConsultVOList>, oldData: List<DriverConsultVOList>
    ): List<DriverConsultVOList> {
        // An offer counts as new only when bargainInvalidAt is present and still in the future,
        // and its consultId matches no existing row. A null bargainInvalidAt is treated as
        // expired.
        return newData
            // 不处理过期的数据
            .filter {
                if (it.bargainInvalidAt != null) {
                    Aerial.currentTime() < it.bargainInvalidAt!!.parseLongOrZero()
                } else {
                    false
                }
            }
            // 新增的数据
            .filter { new ->
                // 在原有数据中是否存在必须要为false才能是新的
                oldData.none { new.consultId == it.consultId }
            }
    }
}
