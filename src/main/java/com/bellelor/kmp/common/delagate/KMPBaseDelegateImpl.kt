/*
 * Supplies app identity values to shared code. The environment comes from KMPConvertUtil, while
 * source, token and user hash are read from BaseDelegateManager on every call rather than cached,
 * so later changes there are seen at once.
 */
package com.bellelor.kmp.common.delagate

import com.bellelor.kmp.base.util.KMPConvertUtil
import com.bellelor.map.kmp.common.core.delagate.base.KMPBaseDelegate
import com.bellelor.map.kmp.common.core.delagate.base.KMPEnv
import com.bellelor.map.kmp.common.core.model.KMPPlatformType
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager

class KMPBaseDelegateImpl : KMPBaseDelegate() {

    override fun getAppEnv(): KMPEnv {
        return KMPConvertUtil.getEnv()
    }

    override fun getAppSource(): Int {
        return BaseDelegateManager.getBaseDelegateManager().appSource
    }

    override fun getToken(): String {
        return BaseDelegateManager.getBaseDelegateManager().token
    }

    override fun getUserMd5(): String {
        return BaseDelegateManager.getBaseDelegateManager().userMd5
    }

    override fun getPlatformType(): KMPPlatformType {
        // Always reports ANDROID, whatever the device.
        return KMPPlatformType.ANDROID
    }
}
