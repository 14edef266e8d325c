package com.bellelor.map.kmp.common.core.delagate.map

/**
 * 用户手势操作地图的开始与结束
 */
interface KMPMapOperationListener {
    fun onMapOperationStart()
    fun onMapOperationEnd()
}
