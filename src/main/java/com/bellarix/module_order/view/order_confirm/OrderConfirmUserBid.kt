/*
 * Keeps the user-bid state for the order confirm screen and stores a text config for it. The
 * companion saves the config as JSON in a key-value store and reads it back. If no saved config
 * can be read, it builds a default with fixed labels. It also reports a sensor event when an
 * extreme-bid toast is shown. UserBidInfo pairs an optional bid price with a checked flag.
 */
package com.bellarix.module_order.view.order_confirm

import android.content.Context
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv
import com.bellarix.lib_common_base.model.BidView
import com.bellarix.lib_common_base.model.PriceCalculationView
import com.bellarix.lib_common_base.model.UserBidTextConfig
import com.bellarix.module_order.databinding.LayoutOrderConfirmV2Binding

class OrderConfirmUserBid(val context: Context, val binding: LayoutOrderConfirmV2Binding) {
    companion object {
        private const val KEY_USER_BID_TEXT_CONFIG = "xl.user_bid_text_config"

        fun saveUserBidTextConfig(config: UserBidTextConfig) {
            XlNewKv.putEnv(KEY_USER_BID_TEXT_CONFIG, GsonUtil.toJson(config))
        }

        fun loadUserBidTextConfig(): UserBidTextConfig {
            val jsonStr = XlNewKv.getStringEnv(KEY_USER_BID_TEXT_CONFIG)
            // When fromJson yields null, a new default config is built on every call with its flag
            // set to false. Nothing is written back to the store.
            return GsonUtil.fromJson(jsonStr, UserBidTextConfig::class.java) ?: UserBidTextConfig(
                PriceCalculationView("", "用户出价", "灵活出价 价格可议", "请出价", "推荐价", "", ""),
                BidView("请出价", "用户出价订单暂不支持使用优惠券、打车金", "合理出价时预计司机更快应答"),
                false
            )
        }

        fun trackBidExtremeToastExpo(toastType: String) {
            CommonSensor.Builder().putParams("toast_type", toastType)
                .build("bid_extreme_scenario_toast_expo")
                .track()
        }
    }

    /**
     * 用户出价信息，包括是否选中和价格
     *
     * <p>用于存储用户出价选择的状态信息</p>
     */
    data class UserBidInfo(
        /**
         * 用户出价金额
         */
        var price: Long? = null,
        /**
         * 是否选中用户出价选项
         */
        var checked: Boolean = false,
    ) {
        /**
         * 检查用户出价信息是否有效
         *
         * <p>只有当选中且价格不为空时，才认为用户出价信息有效</p>
         *
         * @return 如果选中且价格不为空则返回true，否则返回false
         */
        fun isValid(): Boolean {
            // Both conditions are required. A checked option with no price yet is invalid, and so
            // is a price kept while the option is unchecked.
            return checked && price != null
        }
    }
}
