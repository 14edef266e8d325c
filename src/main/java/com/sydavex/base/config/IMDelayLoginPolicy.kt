package com.sydavex.base.config

/**
 * @Description IM 延时登录策略
 */
data class IMDelayLoginPolicy(
    val enable: Boolean? = true, //是否开启延时登陆
    val orderStatusList: List<Int>? = DEFAULT_DELAY_LOGIN_ORDER_STATUS, //延时登录生效的订单状态
    val orderCreateEnable: Boolean? = false, //是否在创单页面延时登录
)
