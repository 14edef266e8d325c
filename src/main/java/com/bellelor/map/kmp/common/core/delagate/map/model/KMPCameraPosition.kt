package com.bellelor.map.kmp.common.core.delagate.map.model

import com.bellelor.map.kmp.common.core.model.KMPLatLng
import kotlinx.serialization.Serializable

/**
 * 相机视角参数
 */
@Serializable
class KMPCameraPosition {
    // 视图的中心点
    var centerPoint: KMPLatLng? = null

    // 方向
    var bearing: Double = 0.0

    // 倾斜
    var tilt: Double = 0.0

    // 缩放
    var zoom: Double = 0.0
}
