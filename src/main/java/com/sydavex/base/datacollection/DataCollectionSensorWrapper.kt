/*
 * Builds analytics events for ride-card actions, category switches and the launcher screen, and
 * hands each one to DataCollectionSensor.report. Every method reads the current user id from
 * XLAccountManager at call time and sends an empty string when no user info is loaded. Only
 * reportPay forwards a LiveData for the report result, and only the two category methods forward a
 * content map. The object holds no state, so the methods can be called in any order.
 */
package com.sydavex.base.datacollection

import androidx.lifecycle.MutableLiveData
import com.sydavex.data.collect.DataCollectionSensor
import com.sydavex.data.collect.vo.DataCollectResultVO
import com.sydavex.data.collect.vo.EventNameModel
import com.bellarix.account.user.XLAccountManager

/**
 * Stateless singleton: each call builds a fresh EventNameModel, and no event is cached or queued
 * here.
 */
object DataCollectionSensorWrapper {
    //用户确认目的地行为
    fun reportDestination() {
        // No order id exists at this step, so userId is passed by name and the order and price
        // slots are left out.
        DataCollectionSensor.report(
            model = EventNameModel(
                "dynamic_card_exec_destination",
                "输入目的地",
                userId = XLAccountManager.getInstance().loadUserInfo()?.userId?.toString() ?: ""
            )
        )
    }

    //用户点击展开询价区
    fun reportTargetPrice(fee: Int?) {
        // The fee is passed through unchanged, so a null fee is reported as a null price.
        DataCollectionSensor.report(
            model = EventNameModel(
                "dynamic_card_exec_target_price",
                "进\u2f0a估价\u2eda",
                userId = XLAccountManager.getInstance().loadUserInfo()?.userId?.toString() ?: "",
                price = fee
            )
        )
    }

    //    用户确认创建行为
    fun reportCreateOrder(orderId: String?, fee: Int?) {
        // Order id and user id go in by position as the third and fourth arguments, so swapping
        // them would mislabel both fields.
        DataCollectionSensor.report(
            model = EventNameModel(
                "dynamic_card_exec_taxi",
                "确认打\u2ecb",
                orderId,
                XLAccountManager.getInstance().loadUserInfo()?.userId?.toString() ?: "",
                price = fee
            )
        )
    }

//    取消创建行为
    fun reportCancelPrice(fee: Int?, orderId: String?) {
        // This method takes fee before orderId, while reportCreateOrder takes orderId first, so
        // callers must match each signature.
        DataCollectionSensor.report(
            model = EventNameModel(
                "dynamic_card_cancel_taxi",
                "取消打\u2ecb",
                orderId,
                XLAccountManager.getInstance().loadUserInfo()?.userId?.toString() ?: "",
                price = fee
            )
        )
    }

  /**
   * The event has the same shape as the cancel-order event; only the key and description differ.
   */
  fun reportCancelPay(fee: Int?, orderId: String?) {
        //取消支付
        DataCollectionSensor.report(
            model = EventNameModel(
                "dynamic_card_cancel_pay",
                "取消\u2f40付",
                orderId,
                XLAccountManager.getInstance().loadUserInfo()?.userId?.toString() ?: "",
                price = fee
            )
        )
    }


    //用户确认支付
  fun reportPay(
        fee: Int?,
        orderId: String?,
        dataCollectResult: MutableLiveData<DataCollectResultVO>?
    ) {
        // A null dataCollectResult is passed on as null, and the sensor receives no LiveData to
        // post a result to.
        DataCollectionSensor.report(
            model = EventNameModel(
                "dynamic_card_exec_pay",
                "\u2f40付\u2ecb费",
                orderId,
                XLAccountManager.getInstance().loadUserInfo()?.userId?.toString() ?: "",
                price = fee
            ),
            dataCollectResult = dataCollectResult
        )
    }

    //用户取消订单
    fun reportCancelOrder(fee: Int?, orderId: String?) {
        // The order id may be null; it is forwarded as given.
        DataCollectionSensor.report(
            model = EventNameModel(
                "dynamic_card_cancel_order",
                "取消订单",
                orderId,
                XLAccountManager.getInstance().loadUserInfo()?.userId?.toString() ?: "",
                price = fee
            )
        )
    }


    //用户启动页打点
    fun reportLauncherAcResume() {
        // User info is loaded twice, once for userId and once for userFid, and each falls back to
        // an empty string on its own.
        DataCollectionSensor.report(
            model = EventNameModel(
                "index_coupon_remind",
                "首页展现",
                userId = XLAccountManager.getInstance().loadUserInfo()?.userId?.toString() ?: "",
                userFid = XLAccountManager.getInstance().loadUserInfo()?.userFid ?: ""
            )

        )
    }

    //   用户切换品类
    fun reportChangeCategories(content: Map<String, Any>) {
        // Both category reports share the key "price_check" and differ only in description. The
        // caller's map goes through unchanged as content.
        DataCollectionSensor.report(model = EventNameModel(
            "price_check",
            "切换品类",
            userId = XLAccountManager.getInstance().loadUserInfo()?.userId?.toString() ?: ""
        ), content = content
        )
    }

    //计价接口返回
    fun reportPriceCategories(content: Map<String, Any>) {
        DataCollectionSensor.report(model = EventNameModel(
            "price_check",
            "计价接口返回",
            userId = XLAccountManager.getInstance().loadUserInfo()?.userId?.toString() ?: ""
        ), content = content
        )
    }
}
