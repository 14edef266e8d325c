/*
 * Sets how long offline logs stay valid, counted in seconds.
 */
package com.ellenia.wp.argus.base

interface IOfflineStorage {
    /**
     * 离线日志过期时间 ，单位：秒
     */
    var offlineLogExpireSeconds: Int
}
