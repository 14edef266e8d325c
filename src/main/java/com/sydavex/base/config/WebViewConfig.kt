/*
 * Carries WebView settings as one Serializable data object: domain allow-lists, a master switch,
 * kernel flags and an SSL-error flag. Every field is a var with a default, so a no-argument
 * instance is complete.
 */
package com.sydavex.base.config

import java.io.Serializable

/**
 * All five lists and three of the five flags are nullable, and only whiteList can be changed in
 * place.
 */
data class WebViewConfig(
    var whiteList: MutableList<String>? = mutableListOf(   // 内置域名
        ".company-a.example",
        ".company-b.example",
        ".company-c.example",
        ".company-d.example"
    ),
    var thirdWhiteList: List<String>? = listOf(),          // 第三方公域域名
    var switch: Boolean = true,                         // 总开关
    var forceSysWebView: Boolean? = true,         // 是否强制禁用x5内核,true-使用系统内核， false-使用x5内核，默认true
    var initX5: Boolean? = false,                         // 是否初始化x5内核，默认false
    var disableX5SensitiveApi: Boolean? = true,   // 是否禁用X5的敏感API，默认开启禁用
    var isCancelSslError: Boolean = false,              // 是否放开SSL校验,默认不放开
    var h5TrustWhiteDomainList: List<String>? = listOf(), //添加固定来源h5黑名单设置单独的信任域名
    /** JSBridge 免登录白名单 */
    var h5WithoutTokenWhiteList: List<String>? = DEFAULT_H5_WITHOUT_TOKEN_WHITE_LIST,
    /** App 自身 WebView 信任域名 */
    var internalDomains: List<String>? = DEFAULT_INTERNAL_DOMAINS,
) : Serializable
