/*
 * Abstract source of host-app data the common library needs: token, app source, environment,
 * platform type and user MD5.
 */
package com.bellelor.map.kmp.common.core.delagate.base

import com.bellelor.map.kmp.common.core.model.KMPPlatformType

/**
 *@Description: 获取公共库需要的一些信息
 */
abstract class KMPBaseDelegate {
    abstract fun getToken(): String
    abstract fun getAppSource(): Int // 来源
    abstract fun getAppEnv(): KMPEnv
    abstract fun getPlatformType(): KMPPlatformType
    abstract fun getUserMd5(): String

}
