/*
 * Shows a popup recommending a vehicle type. Its confirm and cancel buttons dismiss it, pass true
 * or false to the stored callback and call multipleChoiceGuidePopClick. The window and its three
 * text views are created together and kept in fields, so later calls only refresh the texts and
 * the stored callback and ids. Outside taps cannot close it and the close image is hidden.
 */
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
    private var currentCallback: OrderConfirmRecommendCallback? = null
    private var currentPriceCalcId: String = ""
    private var currentOrderCityId: String = ""
    /**
     * Title the current window was built with; it is compared by equality with the new title to
     * decide on a rebuild.
     */
    private var builtTitle: Any? = null

    fun show(
        activity: Activity,
        view: View,
        callback: OrderConfirmRecommendCallback?,
        model: RecommendCategoryModel,
        priceCalcId: String,
        orderCityId: String
    ) {
        // Built once and reused while the title stays the same; the callback, price calc id and
        // city id of the latest shown call are used for clicks.
        if (dialog == null || (dialog?.isShowing != true && builtTitle != model.pricePopUpTitle)) {
            builtTitle = model.pricePopUpTitle
            dialog = CommonPopUpWindow(activity, model.pricePopUpTitle).also { pw ->
                val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_order_confirm_recommend, null)
                titleTv = contentView.findViewById<TextView>(R.id.title)
                descTv = contentView.findViewById<TextView>(R.id.desc)
                amountTv = contentView.findViewById<TextView>(R.id.tv_amount)
                pw.apply {
                    setEnableOutsideCloseable(false)
                    setCloseImgVisible(false)
                    setOrientation(LinearLayout.VERTICAL)
                    setCustomView(contentView)
                    // The window's own button area is hidden, because the custom layout supplies
                    // the confirm and cancel buttons.
                    setButtonLayout { it?.visibility = View.GONE }

                    contentView.findViewById<View>(R.id.btn_confirm).setOnClickListener {
                        dialog?.dismiss()
                        currentCallback?.onResult(true)
                        multipleChoiceGuidePopClick(currentPriceCalcId, "同时呼叫", currentOrderCityId)
                    }

                    contentView.findViewById<View>(R.id.btn_cancel).setOnClickListener {
                        dialog?.dismiss()
                        currentCallback?.onResult(false)
                        multipleChoiceGuidePopClick(currentPriceCalcId, "暂时不用", currentOrderCityId)
                    }
                }
            }
        }
        // While the popup is open a new call returns here and keeps the old callback, ids and
        // texts. A title change then waits for the next call after dismissal.
        if (dialog?.isShowing == true) return
        currentCallback = callback
        currentPriceCalcId = priceCalcId
        currentOrderCityId = orderCityId
        titleTv?.text = model.pricePopUpDesc
        // A null description becomes an empty string and a null amount becomes "0"; the amount
        // text comes from fen2YuanPrice.
        descTv?.text = model.priceAmountDesc ?: ""
        amountTv?.text = model.priceAmount?.fen2YuanPrice() ?: "0"
        dialog?.showPopup(view)
        // multipleChoiceGuidePopExpo runs only on calls that reach showPopup, not on the early
        // return above.
        multipleChoiceGuidePopExpo(priceCalcId, orderCityId)
    }
}
