/*
 * Reports payment analytics events through companion helpers that fill a Builder and call track().
 * Builder.build creates the sensor, and its formatEvent runs addCommonParams on a new JSONObject
 * before copying the collected parameters, so a caller key that matches a common key wins. The
 * helpers differ in event name and fields. orderPayResultSensor takes its order ids, pay type,
 * page type and scene from HllPayManager's current state instead of from its caller.
 */
package com.sydavex.base.sensor

import android.util.ArrayMap
import com.sydavex.base.constant.enums.ProductType
import com.sydavex.base.hllpay.HllPayManager
import com.sydavex.base.hllpay.HllPayScene
import org.json.JSONObject

/**
 * Desc: 埋点
 */
class HllPaySensor : XLBaseSensor() {

    fun formatEvent(eventName: String, event: ArrayMap<String, Any?>) {
        val mainObject = JSONObject()
        addCommonParams(mainObject)
        this.eventName = eventName
        for (entry: MutableMap.MutableEntry<String, Any?> in event) {
            mainObject.put(entry.key, entry.value)
        }
        jsonObject = mainObject
    }

    class Builder : BaseBuilder<Builder>() {
        fun build(eventName: String): HllPaySensor {
            val payEvent = HllPaySensor()
            payEvent.formatEvent(eventName, map)
            return payEvent
        }
    }

    /**
     * The event names are private, so only these helpers can send them.
     */
    companion object {
        /**
         * 订单支付失败引导弹窗点击	orderpay_fail_popup_click
         */
        private const val ORDER_PAY_FAIL_POPUP_CLICK = "orderpay_fail_popup_click"

        /**
         * 订单支付弹窗曝光	order_pay_expo
         */
        private const val ORDER_PAY_EXPO = "order_pay_expo"

        /**
         * 订单邀请支付弹窗曝光	abandon_pay_popup_expo
         */
        private const val ABANDON_PAY_POPUP_EXPO = "abandon_pay_popup_expo"

        /**
         * 流失支付引导弹窗点击	abandon_pay_popup_click
         */
        private const val ABANDON_PAY_POPUP_CLICK = "abandon_pay_popup_click"

        /**
         * 订单支付点击（合并支付） 	order_pay
         */
        private const val ORDER_PAY = "order_pay"

        /**
         * 支付结果弹窗曝光埋点
         */
        private const val ORDER_PAY_RESULT_POPUP_EXPO = "orderpay_result_popup_expo"

        /**
         * 支付结果上报
         */
        private const val ORDER_PAY_RESULT = "orderpay_result"

        fun orderPayResultPopupExpo(orderUuids: List<String?>) {
            Builder().apply {
                putParams("order_id_list", orderUuids)
            }.build(ORDER_PAY_RESULT_POPUP_EXPO).track()
        }

        /**
         * 支付引导弹窗埋点上报
         *
         * @param orderUuids
         */
        fun orderPayFailPopupClick(orderUuids: List<String?>, moduleName: String) {
            // apply returns the Builder itself, so the putParams chain that follows acts the same
            // as a plain call chain.
            Builder().apply {
                putParams("order_id_list", orderUuids)
            }.putParams(
                "module_name", moduleName
            ).build(ORDER_PAY_FAIL_POPUP_CLICK).track()
        }

        fun orderPayExpo(
            orderUuids: List<String?>,
            payType: String,
            payScene: String,
            pageType: String,
            productType: ProductType?,
            productList: List<String?>,
            requestBasicNo: String = ""
        ) {
            Builder().apply {
                putParams("order_id_list", orderUuids)
            }.putParams("request_basic_no", requestBasicNo).putParams("pay_type", payType)
                .putParams("pay_scene", payScene).putParams("page_type", pageType)
                .putParams("product_type", productType?.toString()).apply {
                    // product_type_list is left out when the list is empty, rather than sent
                    // empty, while product_type is always passed; it is null when productType is
                    // null.
                    if (productList.isNotEmpty()) {
                        putParams("product_type_list", productList)
                    }
                }.build(ORDER_PAY_EXPO).track()
        }

        /*** 订单支付点击
         *
         * @param combinePay 是否使用钱包组合支付
         */
        fun orderPay(
            payType: String,
            orderUuids: List<String?>,
            pageType: String,
            payScene: String,
            combinePay: Boolean,
            productType: ProductType?,
            productList: List<String?>,
            requestBasicNo: String = ""
        ) {
            //钱包支付判断是否是结合支付
            var pay_type = payType
            // With combinePay, the wallet prefix is added, so a payType of "X" is sent as "钱包+X";
            // otherwise payType is sent unchanged.
            if (combinePay)
                pay_type = "钱包+$payType"
            Builder().apply {
                putParams("order_id_list", orderUuids)
            }.putParams("request_basic_no", requestBasicNo).putParams("pay_type", pay_type)
                .putParams("page_type", pageType).putParams("pay_scene", payScene)
                .putParams("product_type", productType?.toString()).apply {
                    if (productList.isNotEmpty()) {
                        putParams("product_type_list", productList)
                    }
                }.build(ORDER_PAY).track()
        }

        /**
         * 订单邀请支付弹窗 曝光埋点
         */
        fun abandonPayPopupExpo(orderUuids: List<String?>, popupType: String = "") {
            // popupType defaults to an empty string, which is still sent as popup_type.
            Builder().apply {
                putParams("order_id_list", orderUuids)
            }.putParams("popup_type", popupType).build(ABANDON_PAY_POPUP_EXPO).track()
        }

        /**
         * 订单邀请支付弹窗点击
         *
         * @param orderUuids
         */
        fun abandonPayPopupClick(orderUuids: List<String?>, moduleName: String, popupType: String = "") {
            Builder().apply {
                putParams("order_id_list", orderUuids)
            }.putParams("module_name", moduleName).putParams("popup_type", popupType)
                .build(ABANDON_PAY_POPUP_CLICK).track()
        }

        /**
         * 支付结果上报
         */
        fun orderPayResultSensor(payResult: String) {
            val payScene = HllPayManager.getPayScene()
            // The current scene is mapped to a Chinese business label that is sent as
            // business_types; any scene not listed gives an empty string.
            val pageType = when (payScene) {
                HllPayScene.ThankFee -> "调度费"
                HllPayScene.ExtraCharge -> "后置支付"
                HllPayScene.OrderCreate -> "前置支付"
                HllPayScene.ModifyAddress -> "修改目的地"
                HllPayScene.RewardDriver -> "打赏司机"
                else -> ""
            }
            // pay_type and page_type become null when the manager returns no value or its cnName
            // is null.
            Builder().putParams("order_id_list", HllPayManager.getCurrentOrderUuid())
                .putParams("pay_result", payResult).putParams(
                    "pay_type",
                    HllPayManager.getPayType()?.cnName
                ).putParams("business_types", pageType).putParams(
                    "page_type",
                    HllPayManager.getPageType()?.cnName
                ).build(ORDER_PAY_RESULT).track()
        }

        /**
         * Every entry of reportArgs is copied, and the caller's string becomes the event name, so
         * any event can be sent along the common-parameter path.
         */
        fun networkError(reportEvent: String, reportArgs: Map<String, Any?>) {
            val builder = Builder()
            for (entry in reportArgs.entries) {
                builder.putParams(entry.key, entry.value)
            }
            builder.build(reportEvent).track()
        }
    }
}
