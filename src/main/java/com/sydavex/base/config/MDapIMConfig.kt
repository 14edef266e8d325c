/*
 * Provides the IM delayed-login settings by parsing the IM_CONFIG value, with an XlNewKv copy as
 * fallback, and keeps the result in mDapIMConfig. updateMDapIMConfig refreshes both the stored
 * string and the memo, and the accessors fill in defaults for any null level.
 */
package com.sydavex.base.config

import java.io.Serializable
import com.sydavex.third.config.mdap.HllConfigUtil
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv

/**
 * Description IM配置
 */
data class MDapIMConfig(
    val delayLoginPolicy: IMDelayLoginPolicy? //IM 延时登录策略
) : Serializable

private var mDapIMConfig: MDapIMConfig? = null

private fun getMDapIMConfig(): MDapIMConfig? {
    // A null result is stored as well, so when both sources fail, parsing is retried on every
    // call.
    return mDapIMConfig ?: run {
        GsonUtil.fromJson(
            HllConfigUtil.getValue(
                IM_CONFIG,
                String::class.java,
                ""
            ),
            MDapIMConfig::class.java
        ) ?: GsonUtil.fromJson(
            XlNewKv.getStringEnv(XL_IM_CONFIG),
            MDapIMConfig::class.java
        )
    }.also {
        mDapIMConfig = it
    }
}

fun updateMDapIMConfig() {
    val configStr = HllConfigUtil.getValue(
        IM_CONFIG,
        String::class.java,
        ""
    )
    XlNewKv.putEnv(XL_IM_CONFIG, configStr)
    // This overwrites the memo with the fresh parse, even when it is null, which makes the next
    // read parse again.
    mDapIMConfig = GsonUtil.fromJson(configStr, MDapIMConfig::class.java)
}

fun imLoginDelayEnable(): Boolean {
    return getMDapIMConfig()?.delayLoginPolicy?.enable ?: true
}

fun imLoginDelayOrderStatus(): List<Int> {
    return getMDapIMConfig()?.delayLoginPolicy?.orderStatusList ?: DEFAULT_DELAY_LOGIN_ORDER_STATUS
}

/**
 * 延迟阈值, 默认关闭, 即登陆忽略开单阈值
 */
fun imLoginDelayOrderCreateEnable(): Boolean {
    return getMDapIMConfig()?.delayLoginPolicy?.orderCreateEnable ?: false
}

/**
 * This is the shared default for the data class field and for imLoginDelayOrderStatus.
 */
internal val DEFAULT_DELAY_LOGIN_ORDER_STATUS = listOf(1, 15)
private const val IM_CONFIG = "im-config"

private const val XL_IM_CONFIG = "xl.im_config"
