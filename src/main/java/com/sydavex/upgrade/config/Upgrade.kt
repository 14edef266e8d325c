/*
 * Gson target for the version-upgrade config; upgradeInterval is nullable, and a null there
 * becomes -1 in upgradeInterval().
 */
package com.sydavex.upgrade.config

data class Upgrade(
    var minVersion: Int,
    var maxVersion: Int,
    var msg: String?,
    var pkgSize: Long,
    var pkgUrl: String?,
    var openMarket: Boolean,
    var mdapUpgradeOn: Boolean, // mdap 升级开关
    var multiThreadDownload : Boolean, // 多线程下载
    var autoDownloadOnWifi : Boolean,            //wifi 下自动更新
    var upgradeInterval : Long?     // 更新间隔
)
