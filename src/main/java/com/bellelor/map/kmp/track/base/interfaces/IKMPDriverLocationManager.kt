package com.bellelor.map.kmp.track.base.interfaces

import com.bellelor.map.kmp.track.base.driver.KMPDriverLocationQueryCallback
import com.bellelor.map.kmp.track.base.driver.model.KMPDriverLocationOptions

/**
 * 骑手位置查询管理者接口
 */
interface IKMPDriverLocationManager {
    /**
     * 查询骑手当前位置
     * @param options KMPDriverLocationOptions 请求选项类
     * @param callback KMPDriverLocationQueryCallback 位置查询结果回调
     */
    fun queryDriverLocation(
        options: KMPDriverLocationOptions,
        callback: KMPDriverLocationQueryCallback?
    );
}
