package com.bellarix.module_order.view.order_confirm

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.sydavex.base.util.fen2YuanPrice
import com.bellarix.lib_common_base.model.RecommendCategoryModel
import com.bellarix.module_order.R
import com.bellarix.module_order.view.order_confirm.strategy.OrderConfirmRecommendCallback
import com.bellarix.popwindow.CommonPopUpWindow

/**
 * 订单确认页-推荐车型弹窗
 */
class OrderConfirmRecommendDialog {

    private var dialog: CommonPopUpWindow? = null
    private var titleTv: TextView? = null
    private var descTv: TextView? = null
    private var amountTv: TextView? = null

    fun show(
        activity: Activity,
        view: View,
        callback: OrderConfirmRecommendCallback?,
        model: RecommendCategoryModel,
        priceCalcId: String,
        orderCityId: String
    ) {
        // Built once and reused, so the title, callback, price calc id and city id from the first
        // call stay fixed for later calls.
        if (dialog == null) {
            dialog = CommonPopUpWindow(activity, model.pricePopUpTitle).also { pw ->
                val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_order_confirm_recommend, null)
                titleTv = contentView.findViewById<TextView>(R.id.title)
                descTv = contentView.findViewById<TextView>(R.id.desc)
                amountTv = contentView.findViewById<TextView>(R.id.tv_amount)
                pw.apply {
                    // Outside taps do not close it; the user must pick one of the two buttons.
                    setEnableOutsideCloseable(false)
                    setCloseImgVisible(false)
                    setOrientation(LinearLayout.VERTICAL)
                    setCustomView(contentView)
                    // The default button row is hidden because the custom layout has its own
                    // buttons.
                    setButtonLayout { it?.visibility = View.GONE }

                    contentView.findViewById<View>(R.id.btn_confirm).setOnClickListener {
                        dialog?.dismiss()
                        callback?.onResult(true)
                        multipleChoiceGuidePopClick(priceCalcId, "同时呼叫", orderCityId)
                    }

                    contentView.findViewById<View>(R.id.btn_cancel).setOnClickListener {
                        dialog?.dismiss()
                        callback?.onResult(false)
                        multipleChoiceGuidePopClick(priceCalcId, "暂时不用", orderCityId)
                    }
                }
            }
        }
        // An already open pop-up is left as it is, so its text is not refreshed and no second show
        // is tracked.
        if (dialog?.isShowing == true) return
        titleTv?.text = model.pricePopUpDesc
        descTv?.text = model.priceAmountDesc ?: ""
        // Amount is in fen and shown in yuan, so 1250 fen is 12.5 yuan; a missing amount shows 0.
        amountTv?.text = model.priceAmount?.fen2YuanPrice() ?: "0"
        dialog?.showPopup(view)
        multipleChoiceGuidePopExpo(priceCalcId, orderCityId)
    }
}
