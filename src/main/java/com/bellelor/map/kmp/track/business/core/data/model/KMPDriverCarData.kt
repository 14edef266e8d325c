/*
 * Info-window content for the driver's car: style selects the ETA/EDA or countdown layout,
 * distance and duration start at -1, and the text arrays hold highlightable segments.
 */
package com.bellelor.map.kmp.track.business.core.data.model

class KMPDriverCarData {
    //ui样式
    var style: KMPInfoWindowStyle = KMPInfoWindowStyle.ETA_EDA

    //剩余距离
    var distance: Double = -1.0

    //剩余时间
    var duration: Int = -1

    var remainingTime: String?=null

    //倒计时进度
    var countDownProgress: Float? = 0f

    //bar是否完成
    var isFinish: Boolean = false

    var subTextArr: Array<KMPTextModel>? = null

    var textArr: Array<KMPTextModel>? = null
}
