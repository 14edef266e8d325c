package com.sydavex.upgrade

/**
 * 升级相关配置
 */
object UpgradeConfig {

    /**
     * 降级原有mdap升级
     */
    var isDegradeOldMdap: Boolean = true

}
