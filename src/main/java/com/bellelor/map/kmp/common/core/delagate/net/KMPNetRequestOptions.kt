/*
 * Mutable description of one request for the net delegate. It holds the URL, parameter maps,
 * headers, an optional POST body, and flags for encryption and signing. All maps start empty, the
 * body starts null and signing is on by default.
 */
package com.bellelor.map.kmp.common.core.delagate.net

import com.bellelor.map.kmp.common.core.type.KMPMap

/**
 * 网络请求配置参数
 */
class KMPNetRequestOptions {

    var url: String = ""

    var urlEncryptParams: KMPMap<String, String> = KMPMap()

    var urlParams: KMPMap<String, String> = KMPMap()

    var headers: KMPMap<String, String> = KMPMap()

    var postBodyParams: String? = null

    var requestNeedEncrypt: Boolean = false

    var responseNeedEncrypt: Boolean = false

    var needPostBodyEncrypt : Boolean = false

    var signatureEnable : Boolean = true
}
