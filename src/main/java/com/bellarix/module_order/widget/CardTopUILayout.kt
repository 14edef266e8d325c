/*
 * Shows the top part of an order card and switches its two child layouts, an information extension
 * bar and a common top layout, to match the order's stage. The host must call
 * setOrderDetailDelegate and setOrderInfo before the stage methods. orderProgress and
 * orderMatching read both fields, and they skip rendering or pass null when a field is unset.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingUtil
import com.sydavex.base.extendkt.gone
import com.sydavex.base.extendkt.visibility
import com.sydavex.base.sensor.OrderSensor
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutCardTopUiBinding
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate

class CardTopUILayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this view in init, so it is ready before any stage method runs.
     */
    private lateinit var binding: ModuleOrderLayoutCardTopUiBinding
    /**
     * Stays null until setOrderDetailDelegate is called. Read lazily by orderProgress and by the
     * orderMatching callback.
     */
    private var mDelegate: IOrderDetailDelegate? = null
    private var mOrderInfo: OrderInfoModel? = null

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.module_order_layout_card_top_ui,
            this,
            true
        )
    }

    /**
     * 设置 Delegate
     * */
    fun setOrderDetailDelegate(delegate: IOrderDetailDelegate) {
        this.mDelegate = delegate
    }

    /**
     * 设置订单实体
     * */
    fun setOrderInfo(orderInfo: OrderInfoModel) {
        this.mOrderInfo = orderInfo
    }

    /**
     * 订单未完结
     * */
    fun orderNotToken() {
        // Acts on this layout itself, not on either child.
        gone()
    }

    /**
     * 订单生产进度
     * */
    fun orderProgress() {

        binding.otwCardInfomationExtensionLayout.hide()

        // Rendering needs the order, the delegate and the delegate's middle layout. If any of them
        // is null, rendering is skipped, but the common layout is still made visible below. The
        // amount falls back to 0 when the view model or its value is missing.
        binding.otwCardTopCommonLayout.let { it ->

            mOrderInfo?.also { order ->
                mDelegate?.also { delegate ->
                    delegate.binding()?.oreDetailMiddleLayout?.also { middleView ->
                        it.renderProgressTopLayout(order, null, middleView, mDelegate?.vm()?.dynamicTrAmount ?: 0)
                    }
                }
            }
        }

        binding.otwCardTopCommonLayout.visibility()
    }

    /**
     * 订单已完成
     * */
    fun orderCompleted() {
        // The completed and cancelled stages share the same two steps: hide the extension bar and
        // collapse the common layout.
        binding.otwCardInfomationExtensionLayout.hide()
        binding.otwCardTopCommonLayout.gone()
    }

    /**
     * 订单已取消
     * */
    fun orderCancel() {
        binding.otwCardInfomationExtensionLayout.hide()
        binding.otwCardTopCommonLayout.gone()
    }

    /**
     * 订单匹配中阶段
     * */
    fun orderMatching() {

        // 初始化信息扩展栏，回调时上报补贴曝光埋点
        binding.otwCardInfomationExtensionLayout.initialize(mOrderInfo) {

            // Runs as the callback passed to initialize. The order uuid is read from the
            // delegate's view model when the callback fires, not when orderMatching is called.
            OrderSensor.Builder().putParams(
                "order_uuid",
                mDelegate?.vm()?.orderUuid?.value.toString()
            ).build("wait_page_subsidy_expo").trace()
        }

        //隐藏顶部公共信息
        binding.otwCardTopCommonLayout.gone()
    }

    /**
     * Hides only the extension bar and leaves the common layout's visibility unchanged.
     */
    fun hideInformationExtensionView(){
        binding.otwCardInfomationExtensionLayout.hide()
    }
}
