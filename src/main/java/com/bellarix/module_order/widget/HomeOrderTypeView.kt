/*
 * Hosts two HomeOrderTypeTab views inside a MotionLayout and keeps one travel mode selected,
 * general or ride-share. Tab clicks and initialize both go through dealTabClick, which ignores
 * requests while a transition runs and routes to the per-mode handler. Each handler asks the
 * onTypeSelected callback first and applies the switch only when it returns false, then marks the
 * matching tab and animates to the start state for the first tab or the end state for the second.
 * Because a missing callback also stops the switch, setOnTypeSelected has to be called before
 * initialize for the initial selection to appear.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import com.sydavex.base.constant.enums.OrderFrom
import com.bellarix.lib_common_base.model.DefaultBusinessTabModel
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutHomeOrderTypeBinding

class HomeOrderTypeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var binding: ModuleOrderLayoutHomeOrderTypeBinding
    private var orderFrom: OrderFrom? = null
    private var tabModel: DefaultBusinessTabModel? = null
    private var typeface: Typeface? = null
    /**
     * True between transition start and completion; meanwhile every click or programmatic
     * selection routed through dealTabClick is dropped, not queued.
     */
    private var isAnimating = false
    private var cityId: String? = null

    // 第一个参数封装为OrderFrom类型
    private var onTypeSelected: ((OrderFrom, Boolean) -> Boolean)? = null

    init {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.module_order_layout_home_order_type, this, true)
        typeface = ResourcesCompat.getFont(context, R.font.misans_bold)
        // A tab whose businessCode parses to null forwards nothing.
        binding.orderTypeTab1.setOnTabClickListener { from, fromUser ->
            from?.let { dealTabClick(it, fromUser) }
        }
        binding.orderTypeTab2.setOnTabClickListener { from, fromUser ->
            from?.let { dealTabClick(it, fromUser) }
        }
        binding.mlHomeOrderType.addTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
                //MotionLayout动画开始时
                isAnimating = true
            }

            override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {
                //MotionLayout从一个状态向另一个状态变化过程回调
            }

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                //MotionLayout动画结束时
                isAnimating = false
            }

            override fun onTransitionTrigger(
                motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float
            ) {
                //MotionLayout动画触发时
            }
        })
    }

    /**
     * 初始化
     */
    fun initialize(model: DefaultBusinessTabModel, currentOrderFrom: OrderFrom, cityId: String?, isFirst: Boolean) {
        tabModel = model
        this.cityId = cityId
        // With fewer than two tabs nothing is bound or selected; entries beyond the second are
        // ignored.
        model.tabList?.takeIf { it.size >= 2 }?.let {
            // The first tab is always flagged as the default one, so under isFirst its label stays
            // hidden.
            binding.orderTypeTab1.initialize(true, cityId ?: "", it[0], isFirst)
            binding.orderTypeTab2.initialize(false, cityId ?: "", it[1], isFirst)
            // On first show defaultBusinessShow picks the mode, and if it does not parse nothing
            // is selected; later calls restore currentOrderFrom. Both pass fromUser false, so
            // reselecting the current mode is not skipped.
            if (isFirst) {
                OrderFrom.parseType(model.defaultBusinessShow)?.let {
                    dealTabClick(it, false)
                }
            } else {
                dealTabClick(currentOrderFrom, false)
            }
        }
    }

    private fun dealTabClick(orderFrom: OrderFrom, fromUser: Boolean) {
        if (isAnimating) return
        // Only GeneralOrder and RideShareOrder have a handler; other types do nothing.
        when (orderFrom) {
            OrderFrom.GeneralOrder -> onGeneralOrderClick(fromUser)
            OrderFrom.RideShareOrder -> onRideShareOrderClick(fromUser)
            else -> {}
        }
    }

    /**
     * 点击普通订单Tab
     */
    fun onGeneralOrderClick(fromUser: Boolean = true) {
        // 当前已经选中GeneralOrder,且是用户主动切换时,不做响应
        if (orderFrom == OrderFrom.GeneralOrder && fromUser) return
        // 回调切换监听, 是否允许切换
        if (onTypeSelected?.invoke(OrderFrom.GeneralOrder, fromUser) != false) return
        // Reached only when a callback exists and returned false; a missing callback yields null,
        // which is not false, so the switch is abandoned.
        orderFrom = OrderFrom.GeneralOrder
        // The mode is matched to whichever tab carries it, so tab order comes from the model; if
        // neither tab carries it, the field changes but nothing is restyled or animated.
        if (binding.orderTypeTab1.orderFrom() == OrderFrom.GeneralOrder) {
            binding.orderTypeTab1.setTabSelected(true)
            binding.orderTypeTab2.setTabSelected(false)
            binding.mlHomeOrderType.transitionToStart()
        } else if (binding.orderTypeTab2.orderFrom() == OrderFrom.GeneralOrder) {
            binding.orderTypeTab1.setTabSelected(false)
            binding.orderTypeTab2.setTabSelected(true)
            binding.mlHomeOrderType.transitionToEnd()
        }
    }

    /**
     * 点击拼车订单Tab
     */
    fun onRideShareOrderClick(fromUser: Boolean = true) {
        // 当前已经选中RideShareOrder,且是用户主动切换时,不做响应
        if (orderFrom == OrderFrom.RideShareOrder && fromUser) return
        // 回调切换监听,是否允许切换
        if (onTypeSelected?.invoke(OrderFrom.RideShareOrder, fromUser) != false) return
        // Same flow as onGeneralOrderClick, applied to the ride-share mode.
        orderFrom = OrderFrom.RideShareOrder
        if (binding.orderTypeTab1.orderFrom() == OrderFrom.RideShareOrder) {
            binding.orderTypeTab1.setTabSelected(true)
            binding.orderTypeTab2.setTabSelected(false)
            binding.mlHomeOrderType.transitionToStart()
        } else if (binding.orderTypeTab2.orderFrom() == OrderFrom.RideShareOrder) {
            binding.orderTypeTab1.setTabSelected(false)
            binding.orderTypeTab2.setTabSelected(true)
            binding.mlHomeOrderType.transitionToEnd()
        }
    }

    /**
     * 出行方式变化回调
     *
     * param1 - 封装订单类型
     * param2 - 是否为用户触发(true:用户主动; false:非用户点击)
     * result - 是否拦截该次出行方式切换(true-拦截; false-不拦截)
     */
    fun setOnTypeSelected(callback: (orderFrom: OrderFrom, isFromUser: Boolean) -> Boolean) {
        // Replaces any earlier callback; returning true blocks the switch and false lets it
        // proceed.
        onTypeSelected = callback
    }
}
