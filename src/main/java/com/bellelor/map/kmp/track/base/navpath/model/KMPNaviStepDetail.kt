/*
 * Serializable holder for one navigation step's traffic-light count, toll length, driving time and
 * per-link details.
 */
package com.bellelor.map.kmp.track.base.navpath.model

import kotlinx.serialization.Serializable

/**
 * 分段详情
 */
@Serializable
public class KMPNaviStepDetail{
    var trafficLights = 0 //交通灯数量
    var tollDistance = 0    //收费路段长度
    var duration = 0        //道路行驶时间
    var naviLink: MutableList<KMPNaviLinkDetail?>? = null
}
