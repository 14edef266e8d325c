/*
 * Shows a clickable banner on a ride-share waiting screen that points users to an express ride.
 * The constructor inflates a data-bound layout into this LinearLayout. Afterwards, initialize
 * fills the subtitle from general config and passes clicks to the caller.
 */
package com.bellarix.module_order.widget.rideshare

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.sydavex.base.extendkt.setClickListener
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutRideShareWaitingExpressTrainBinding

/**
 * 顺风车等待应答页引导快车的 View
 */
class RideShareWaitingExpressTrainView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: ModuleOrderLayoutRideShareWaitingExpressTrainBinding

    init {
        // Attaching to this view makes the layout's content its children, and doing it in init
        // ensures binding is set before initialize runs.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.module_order_layout_ride_share_waiting_express_train,
            this,
            true
        )
    }

    /**
     * 初始化 View
     * 
     * @param model 订单信息模型
     * @param clickAction 点击事件回调
     */
    fun initialize(model: OrderInfoModel, clickAction: () -> Unit) {
        // 副标题文案取自通用配置
        binding.subtitleText.text = GeneralConfigManager.getHitchResponsePageGuideExpressTrainSubtitle()
        
        // 设置点击事件
        binding.clickArea.setClickListener {
            // Runs the callback given to initialize; the view does nothing else on click.
            clickAction.invoke()
        }
    }
}
