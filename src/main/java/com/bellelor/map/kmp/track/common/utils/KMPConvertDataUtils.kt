/*
 * Builds the rich text a driver-car info window shows, as lists of KMPTextModel segments with
 * highlighted numbers and plain units or labels. convertSmoothDataToTrackDriverLocation chooses
 * the wording from the order status, business type and seat-sharing status. It hands the number
 * formatting to getEdaEtaTextModel, which turns a distance and a time into segments.
 * createCountDownTimerData and createEmptyData build fixed-text results without an order. No state
 * is kept between calls, so any call order works.
 */
package com.bellelor.map.kmp.track.common.utils

import com.bellelor.map.kmp.track.business.core.data.model.KMPDriverCarData
import com.bellelor.map.kmp.track.business.core.data.model.KMPInfoWindowStyle
import com.bellelor.map.kmp.track.business.core.data.model.KMPSmoothData
import com.bellelor.map.kmp.track.business.core.data.model.KMPTextModel
import com.bellelor.map.kmp.track.common.enums.KMPBusinessType
import com.bellelor.map.kmp.track.common.model.KMPOrder
import kotlin.math.ceil
import kotlin.math.max

/**
 * 驾驶途中或者说单量详情页面展示的数据的类
 */
internal class KMPConvertDataUtils {

    companion object {

        // 获取 ETA 或者 EDA 的文案点位
        private fun getEdaEtaTextModel(eda: Int?, eta: Int?): MutableList<KMPTextModel> {
            val result: MutableList<KMPTextModel> = mutableListOf()
            // Both values must be present and positive, otherwise the list is empty: eda = 500
            // with eta = 0 gives no segments at all, not just the distance.
            if (eda == null || eta == null || eda!! <= 0 || eta!! <= 0) return result
            if (eda!! > 0) {
                // 1000 米以上按公里显示，百位为 0 时只显示整数
                if (eda!! >= 1000) {
                    val kilometers = eda!! / 1000.0
                    // The hundreds digit picks the format, and tenths are cut, not rounded: 1050
                    // gives 50 / 100 = 0, so "1"; 2360 gives digit 3, then 2.36 * 10 = 23.6
                    // truncates to 23, shown as "2.3".
                    val value = if (eda!! % 1000 / 100 == 0) {
                        kilometers.toInt().toString()
                    } else {
                        ((kilometers * 10).toInt() / 10.0).toString()
                    }
                    val distanceTextModel = KMPTextModel()
                    distanceTextModel.text = value
                    distanceTextModel.isHighlight = true
                    result.add(distanceTextModel)
                    result.add(getDefaultTextModel("公里"))
                } else {
                    val distanceTextModel = KMPTextModel()
                    // Under 1000 the count is shown as metres, e.g. 850 becomes "850" then "米".
                    distanceTextModel.text = max(1, eda!!).toString()
                    distanceTextModel.isHighlight = true
                    result.add(distanceTextModel)
                    result.add(getDefaultTextModel("米"))
                }
            }
            // 动态计算耗时单位
            if (eta!! > 0) {
                if (result.isNotEmpty()) {
                    // The full-width comma separates the distance part from the time part in the
                    // same list.
                    result.add(getDefaultTextModel("，"))
                }
                // Division by 60 is rounded up, so a started minute counts: 30 gives ceil(0.5) =
                // 1, and 3700 gives ceil(61.67) = 62.
                val distanceInt = ceil((eta!! / 60.0)).toInt()
                val distance = max(1, distanceInt)
                var hour = ""
                var minute: String
                // From 60 minutes on, the value splits into hours and leftover minutes: 62 gives
                // "1" hour and "2" minutes; exactly 120 gives "2" hours and an empty minute
                // string, so no minute segment is added.
                if (distance >= 60) {
                    val distanceMod = distance % 60
                    if (distanceMod > 0) {
                        hour = (distance / 60).toString()
                        minute = distanceMod.toString()
                    } else {
                        hour = (distance / 60).toString()
                        minute = ""
                    }
                } else {
                    minute = distance.toString()
                }
                if (hour.length > 0) {
                    val hourModel = KMPTextModel()
                    hourModel.text = hour
                    hourModel.isHighlight = true
                    result.add(hourModel)
                    result.add(getDefaultTextModel("小时"))
                }
                if (distance > 0 && minute.length > 0) {
                    val minuteModel = KMPTextModel()
                    minuteModel.text = minute
                    minuteModel.isHighlight = true
                    result.add(minuteModel)
                    result.add(getDefaultTextModel("分钟"))
                }
            }
            return result
        }

        /**
         * Sets only the text, leaving isHighlight at the model's default; used for units,
         * separators and labels.
         */
        private fun getDefaultTextModel(text: String): KMPTextModel {
            val model = KMPTextModel()
            model.text = text
            return model
        }

        /**
         * Only a finished ride-hailing order gets the late notice; every other case reads "车辆已到达".
         * Progress and remaining time are copied only when non-null, so otherwise the model's
         * defaults stay.
         */
        fun createCountDownTimerData(
            businessType: KMPBusinessType?,
            isFinish: Boolean,
            countDownProgress: Float? = null,
            remainingTime: String? = null
        ): KMPDriverCarData {
            val result = KMPDriverCarData()
            result.style = KMPInfoWindowStyle.COUNT_DOWN_TIMER
            if (countDownProgress != null && countDownProgress is Float) {
                result.countDownProgress = countDownProgress
            }
            if (remainingTime != null && remainingTime is String) {
                result.remainingTime = remainingTime
            }
            result.isFinish = isFinish
            val txtModel = KMPTextModel()
            txtModel.isHighlight = false
            txtModel.text = if (isFinish && businessType === KMPBusinessType.RIDE_HAILING) "你已迟到，请尽快上车" else "车辆已到达"
            result.textArr = arrayOf(
                txtModel,
            )
            return result
        }

        /**
         * 根据距离和耗时来组装出界面展示的文案数据类
         */
        fun convertSmoothDataToTrackDriverLocation(
            data: KMPSmoothData,
            order: KMPOrder?,
            eta: Int?,
        ): KMPDriverCarData {
            // With a null order the let block is skipped and an empty KMPDriverCarData with no
            // text arrays comes back.
            val mapView = KMPDriverCarData()
            order?.let {
                mapView.distance = data.distance
                mapView.duration = data.duration
                // The distance is truncated to an Int before formatting, so 999.9 becomes 999 and
                // shows in metres, not as 1 km.
                val distanceInt = data.distance.toInt()
                val mainTextModelArr: MutableList<KMPTextModel> = mutableListOf()
                val subTextModelArr: MutableList<KMPTextModel> = mutableListOf()
                // Statuses 6 and 7 give one empty segment, the shape createEmptyData returns;
                // because let is inline, this return leaves the whole function.
                if (order?.orderStatus == 7 || order?.orderStatus == 6) {
                    val defaultTextModel = KMPTextModel()
                    defaultTextModel.text = ""
                    mainTextModelArr.add(defaultTextModel)
                    mapView.textArr = mainTextModelArr.toTypedArray()
                    return mapView
                }
                // Status 4 shows only the arrival text, with no distance or time.
                if (order?.orderStatus == 4) {
                    val defaultTextModel = KMPTextModel()
                    defaultTextModel.text = "车辆已到达"
                    mainTextModelArr.add(defaultTextModel)
                    mapView.textArr = mainTextModelArr.toTypedArray()
                    return mapView
                }
                val etaEdaArr = getEdaEtaTextModel(distanceInt, eta)
                // Ride-hailing uses the prefix "距你" only in status 3 and "距离" otherwise; if the
                // distance/time list is empty, textArr stays unset rather than showing a lone
                // prefix.
                if (order?.businessType === KMPBusinessType.RIDE_HAILING) {
                    // 接送乘客状态下的文案显示
                    var am = if (order?.orderStatus != 3) "距离" else "距你"
                    // eta/eda 文案拼装
                    if (etaEdaArr.isNotEmpty()) {
                        mainTextModelArr.add(getDefaultTextModel(am))
                        mainTextModelArr.addAll(etaEdaArr)
                        mapView.textArr = mainTextModelArr.toTypedArray()
                    }
                } else {
                    // A null sharingSeatInfo gives a null status, which falls into the else
                    // branches below; business types other than ride-hailing and carpool match no
                    // branch and get only distance and duration.
                    val chargeStatus: Int? = order?.sharingSeatInfo?.orderStatus
                    /**
                     * 顺路拼车整体订单的状态都走下面的逻辑
                     */
                    if (order?.businessType === KMPBusinessType.CARPOOL) {
                        // Status 3 is the pickup phase; every other status that passed the earlier
                        // checks is treated as drop-off.
                        when (order?.orderStatus) {
                            // 拼车接驾
                            3 -> {
                                when (chargeStatus) {
                                    // Here and in case 3 below, the label goes on the main line
                                    // and the distance/time list goes on the sub line even when
                                    // empty; cases 2 and 4 add a location prefix only when there
                                    // is something to show.
                                    1 -> {
                                        mainTextModelArr.add(getDefaultTextModel("正在接你"))
                                        subTextModelArr.addAll(etaEdaArr)
                                    }
                                    // 接同行乘客
                                    2 -> {
                                        mainTextModelArr.add(getDefaultTextModel("正在接同行乘客"))
                                        if (etaEdaArr.isNotEmpty()) {
                                            subTextModelArr.add(getDefaultTextModel("距你起点"))
                                            subTextModelArr.addAll(etaEdaArr)
                                        }
                                    }

                                    else -> {
                                        // Unknown seat status: prefix and distance/time go on the
                                        // main line and the sub line stays empty.
                                        if (etaEdaArr.isNotEmpty()) {
                                            mainTextModelArr.add(getDefaultTextModel("距你"))
                                            mainTextModelArr.addAll(etaEdaArr)
                                        }
                                    }
                                }
                                mapView.textArr = mainTextModelArr.toTypedArray()
                                mapView.subTextArr = subTextModelArr.toTypedArray()
                            }
                            // 拼车送客
                            else -> {
                                when (chargeStatus) {
                                    // 送同行乘客
                                    4 -> {
                                        mainTextModelArr.add(getDefaultTextModel("正在送同行乘客"))
                                        if (etaEdaArr.isNotEmpty()) {
                                            subTextModelArr.add(getDefaultTextModel("距你终点"))
                                            subTextModelArr.addAll(etaEdaArr)
                                        }
                                    }
                                    3 -> {
                                        mainTextModelArr.add(getDefaultTextModel("正在送你"))
                                        subTextModelArr.addAll(etaEdaArr)
                                    }
                                    // 接同行乘客
                                    2 -> {
                                        mainTextModelArr.add(getDefaultTextModel("正在接同行乘客"))
                                        if (etaEdaArr.isNotEmpty()) {
                                            // In the drop-off phase, picking up a co-passenger is
                                            // measured with "距你终点", while the pickup phase uses
                                            // "距你起点".
                                            subTextModelArr.add(getDefaultTextModel("距你终点"))
                                            subTextModelArr.addAll(etaEdaArr)
                                        }
                                    }

                                    else -> {
                                        if (etaEdaArr.isNotEmpty()) {
                                            mainTextModelArr.add(getDefaultTextModel("距离"))
                                            mainTextModelArr.addAll(etaEdaArr)
                                        }
                                    }
                                }
                                mapView.textArr = mainTextModelArr.toTypedArray()
                                mapView?.subTextArr = subTextModelArr.toTypedArray()
                            }
                        }
                    }
                }
            }
            return mapView
        }

        /**
         * Gives one empty-text segment and leaves distance, duration and sub text unset.
         */
        public fun createEmptyData(): KMPDriverCarData {
            val mapView = KMPDriverCarData()
            val mainTextModelArr = mutableListOf<KMPTextModel>()
            val defaultTextModel = KMPTextModel()
            defaultTextModel.text = ""
            mainTextModelArr.add(defaultTextModel)
            mapView.textArr = mainTextModelArr.toTypedArray()
            return mapView;
        }
    }
}
