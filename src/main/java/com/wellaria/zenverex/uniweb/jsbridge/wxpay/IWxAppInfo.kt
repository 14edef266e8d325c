/*
 * Fallback WeChat app and merchant ids; either may be null.
 */
package com.wellaria.zenverex.uniweb.jsbridge.wxpay

interface IWxAppInfo {
    val appId: String?
    val mchId: String?
}
