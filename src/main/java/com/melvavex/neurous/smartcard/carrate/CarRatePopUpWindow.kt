/*
 * Builds and shows a rating pop-up from an MQTT card. The constructor turns each evaluation entry
 * into an image item and configures the pop-up builder. showPopup then sets the closing behaviour
 * and displays it. Item clicks, outside closes, cancel presses and the display are reported as
 * tracking events through NeuronsManager's callback.
 */
package com.melvavex.neurous.smartcard.carrate

import android.app.Activity
import android.util.Log
import android.view.View
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.melvavex.neurous.NeuronsManager
import com.melvavex.neurous.smartcard.MqttCardData
import com.melvavex.neurous.smartcard.ui.FlexImageItemAdapter
import com.melvavex.neurous.smartcard.ui.FlexImageItemModel
import com.melvavex.neurous.smartcard.ui.RecyclerViewFlexImagePopUpBuilder

internal class CarRatePopUpWindow(var activity: Activity,  var cardData: MqttCardData?,) {

    var builder: RecyclerViewFlexImagePopUpBuilder? = null


    //关闭类型
    var closeType: Int?=0

    var datas: MutableList<FlexImageItemModel> = ArrayList()

    init {
        closeType = cardData?.closeType?:0
        datas.clear()
        // Each entry becomes one item whose sensor fields carry the event id, key and the entry's
        // evaluate value; null titles, URLs and values become empty strings.
        cardData?.extra?.evaluateList?.forEach {
            datas.add(FlexImageItemModel().apply {
                content = it.evaluateTitle ?: ""
                imageUrl = it.imageUrl ?: ""
                sensorId = "neuron_questionnaire_evaluate"
                sensorKey = "evaluate"
                sensorValues = it.evaluate ?: ""
            })
        }
        // Three or fewer items give 35 and four or more give 30; this goes to heightDp, while the
        // images stay 42 by 42.
        val imageHeight = if (datas.size <= 3) {
            35F
        } else {
            30F
        }
        builder = RecyclerViewFlexImagePopUpBuilder(
            activity,
            cardData?.title,
            contentStyle = null,
            datas = datas,
            imageWidth = 42F,
            imageHeight = 42F,
            layoutManager = FlexboxLayoutManager(activity).apply {
                justifyContent = JustifyContent.SPACE_AROUND
                flexDirection = FlexDirection.ROW
            },
            heightDp = imageHeight
        )

        builder?.setItemClickListener(object : FlexImageItemAdapter.ItemClickLisener {
            override fun itemClick(position: Int, content: CharSequence?) {
                // getOrNull yields null for a position outside the list, which fails the sensorId
                // check so nothing is tracked.
                val itemModel = datas.getOrNull(position)
                if (!itemModel?.sensorId.isNullOrEmpty()) {
                    val arr = mutableMapOf<String, String>()
                    if (!itemModel?.sensorKey.isNullOrEmpty()) {
                        arr[(itemModel?.sensorKey) ?: ""] = itemModel?.sensorValues ?: ""
                    }
                    // The map thus holds evaluate mapped to the chosen value, plus business only
                    // when the card has a non-empty one.
                    if (!cardData?.business.isNullOrEmpty()){
                        arr["business"] = cardData?.business ?: ""
                    }
                    NeuronsManager.callback?.trackEvent(itemModel?.sensorId!!, arr)
                }
            }

        })
    }


    fun showPopup(view: View){
        try {
            builder?.setTitleMarginBottom(24)
            builder?.setEnableOutsideCloseable(closeType == 0)
            builder?.setOutsideCloseCallback {
                NeuronsManager.callback?.trackEvent("neuron_questionnaire_later", mapOf())
            }
            builder?.setCancelButtonClick{
                NeuronsManager.callback?.trackEvent("neuron_questionnaire_later", mapOf())
            }
            builder?.showPopup(view)

            // Recorded only after showPopup returns; if the builder throws, the error is logged
            // and this event is skipped.
            NeuronsManager.callback?.trackEvent("neuron_questionnaire_show", mapOf())
        } catch (e: Exception) {
                Log.e("CarRatePopUpWindow", "error :${e.message}")
        }



    }

}
