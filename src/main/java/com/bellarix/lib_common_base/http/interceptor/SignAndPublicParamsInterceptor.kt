/*
 * Adds query parameters, a request signature and common device, app and location headers to each
 * outgoing request, then passes it on down the chain. intercept decides whether to sign by
 * comparing the request host with configured hosts. It copies version and name into the URL and
 * signs only hosts that match. It adds the shared headers through setHeadCommonParam, strips
 * internal marker headers, and lets handleRiskParam append any headers returned by OblaVexManager.
 * The only state kept between requests is curTinkerPatchFileVersion.
 */
package com.bellarix.lib_common_base.http.interceptor

import android.os.Build

import com.ellenia.wp.EncryptUtil
import com.ellenia.wp.aerial.Aerial
import com.zenverex.oblavex.OblaVexManager
import com.sydavex.base.appmock.AppMockManager
import com.sydavex.base.config.filterCommonHeaderParamsPath
import com.sydavex.base.config.getHostByKey
import com.sydavex.base.config.isEnableCryptSwitch
import com.sydavex.base.config.requestHeaderConnectionHost
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.isNullOrFalse
import com.sydavex.http.extension.RequestExtensions
import com.sydavex.third_lbs.location.LbsManager
import com.sydavex.util.DevLog
import com.sydavex.util.DevicesUtils
import com.sydavex.util.EnvUtil
import com.sydavex.util.GsonUtil
import com.sydavex.util.XLUtils
import com.bellarix.account.user.XLAccountManager
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.Utils

import gnet.android.Interceptor
import gnet.android.RawRequest
import gnet.android.RawResponse
import gnet.android.http.HttpUrl
import gnet.android.http.MediaType

import java.net.URLEncoder
import java.nio.charset.Charset
import java.util.Locale

import okio.Buffer

class SignAndPublicParamsInterceptor : Interceptor {

    // curTinkerPatchFileVersion 表示当前机器使用第几个补丁版本。
    var curTinkerPatchFileVersion = 0

    private fun transform2Encrypt(url: String) = url.run {
        when {
            startsWith("https://") -> substring(8)
            startsWith("http://") -> substring(7)
            else -> this
        }
    }.let {
        val index = it.indexOf("?")
        if (index >= 0) it.substring(0, index) else it
    }

    override fun intercept(chain: Interceptor.Chain): RawResponse {

        val rawRequest = chain.request()
        val requestUrl = rawRequest.url()
        // The uapi, uic_user and brick hosts must equal the request host exactly, while push
        // matches when its transformed string merely contains the request host.
        val doEncrypt = when {
            requestUrl.host() == getHostByKey("uapi")?.let { transform2Encrypt(it) } -> true
            requestUrl.host() == getHostByKey("uic_user")?.let { transform2Encrypt(it) } -> true
            getHostByKey("push")?.let { transform2Encrypt(it) }.toString().contains(requestUrl.host()) -> true
            requestUrl.host() == getHostByKey("brick")?.let { transform2Encrypt(it) } -> true
            else -> false
        }
        val headerConnection = getHeaderConnection(requestUrl)
        val requestParams = RequestExtensions.parseRequest(rawRequest)
        val headParams = HashMap<String, String>()
        // When the flag header is exactly "true" the value comes from the extracted header,
        // otherwise from the parsed request parameters; a missing value becomes "".
        headParams["version"] =
            if (rawRequest.header("x-reqe1f2a3b4") ?: "" == "true") {// 标记为true时取请求头中提取出的值
                rawRequest.header("x-hll-version-extracted") ?: ""
            } else {
                requestParams["version"] ?: ""
            }

        headParams["name"] =
            if (rawRequest.header("x-reqe1f2a3b4") ?: "" == "true") {// 标记为true时取请求头中提取出的值
                rawRequest.header("x-hll-name-extracted") ?: ""
            } else {
                requestParams["name"] ?: ""
            }
        // 将version和name参数写入新的请求url
        val newRequestUrl = requestUrl.newBuilder().let { builder ->
            headParams.keys.forEach { builder.addQueryParameter(it, headParams[it].toString()) }
            builder.build()
        }

        val enhancedRequest = if (doEncrypt) {
            val newRequestUrlStr = newRequestUrl.toString()
            DevLog.log("统一加签>", "统一加签前的URL：" + newRequestUrlStr)
            val signParams = hashMapOf<String, String>()
            // POST signs the rebuilt URL's query parameters plus the raw body under "post_body";
            // GET signs the originally parsed parameters; any other method signs an empty map.
            if (XLUtils.isPost(rawRequest.method())) {
                newRequestUrl.queryParameterNames().forEach {
                    signParams[it] = newRequestUrl.queryParameter(it).toString()
                }
                signParams["post_body"] = RequestExtensions.bodyToString(rawRequest)
            } else if (XLUtils.isGet(rawRequest.method())) {
                signParams.putAll(requestParams)
            }
            DevLog.log("统一加签>", "统一加签后的url:${transform2Encrypt(newRequestUrlStr)}")
            // The timestamp is in whole seconds, the method is upper-cased, and the URL is passed
            // without scheme or query, matching transform2Encrypt's output.
            val genSignatureMap = EncryptUtil.genSignature2(
                XLUtils.getContext(),
                rawRequest.method().uppercase(Locale.CHINA),
                transform2Encrypt(newRequestUrlStr),
                signParams,
                (Aerial.currentTime() / 1000).toString(),
                false,
                getHostByKey("sign_key")
            ).also { DevLog.log("统一加签>", "header加签参数：$it") }

            ///// 统一加签结果添加到请求头中
            rawRequest.newBuilder().setUrl(
                newRequestUrl
            ).also { requestBuilder ->
                for ((key, value) in genSignatureMap) {
                    // addHeader appends, so a key already present on the request ends up with two
                    // values.
                    requestBuilder.addHeader(key, value)
                }
            }
        } else {
            DevLog.log("统一加签>", "未使用统一加签")
            rawRequest.newBuilder().setUrl(
                newRequestUrl
            )
        }

        ///// 所有请求添加conn字段
        enhancedRequest.addHeader("Connection", headerConnection)
        ///// 添加请求协商版本、渠道信息
        enhancedRequest.addHeader("x-hll-net-lib-version", "2.2.0")
        // These fixed headers are added to every request, whether or not it was signed.
        enhancedRequest.addHeader("x-hll-os", "android")
        enhancedRequest.addHeader("x-hll-bd", "xl")

        // The extracted name doubles as the path checked against the device-id filter list.
        setHeadCommonParam(enhancedRequest, headParams["name"].toString())

        ///// 读取风控标记，并移除内部使用的请求头
        val riskStatus = rawRequest.header("risk")
        // risk is read before removal because handleRiskParam needs it; the other removed headers
        // are internal markers that are not sent.
        enhancedRequest.removeHeader("risk").removeHeader("unifiedSignName")
            .removeHeader("xl_sign").removeHeader("x-hll-version-extracted").removeHeader("x-hll-name-extracted")

        // Passing true when the risk header is exactly "false" makes handleRiskParam read query
        // parameters even for POST; the elvis fallback builds the request again if null comes
        // back.
        return chain.proceed(handleRiskParam(riskStatus == "false",
            enhancedRequest.build()) ?: enhancedRequest.build())
    }


    private fun setHeadCommonParam(requestBuilder: RawRequest.Builder, path: String){
        requestBuilder.addHeader("x-hll-version", AppUtils.getAppVersionName())
        requestBuilder.addHeader("x-hll-revision", AppUtils.getAppVersionCode().toString())
        // The device id is omitted only for names that appear in the filter list.
        if (!filterCommonHeaderParamsPath().contains(path)) {
            requestBuilder.addHeader("x-hll-device-id", DevicesUtils.getDeviceId(Utils.getApp()))
        }
        // Brand and model are URL-encoded because they can contain spaces or non-ASCII characters.
        requestBuilder.addHeader("x-hll-brand", URLEncoder.encode(Build.BRAND, "UTF-8"))
        requestBuilder.addHeader("x-hll-device-type", URLEncoder.encode(Build.MODEL, "UTF-8"))
        requestBuilder.addHeader("x-hll-os-version", Build.VERSION.SDK_INT.toString())
        requestBuilder.addHeader("x-hll-user-id", this.getUserFid())
        // With the crypt switch null or false, any existing x-hll-loc is replaced by the WGS-84
        // pair written as second,first, or "" when no fix exists.
        if (isEnableCryptSwitch().isNullOrFalse()) {
            requestBuilder.removeHeader("x-hll-loc")
            requestBuilder.addHeader("x-hll-loc", getCurrentLatLng84())
        }
        requestBuilder.addHeader(
            "x-hll-loc-time", getCurrentLatLngTime()
        )
        requestBuilder.addHeader("x-hll-city-id", getCityId())
        requestBuilder.addHeader("x-hll-appid", AppUtils.getAppPackageName())
        ///// 当前机器是否有打过补丁。0表示没打过补丁，大于0表示当前机器使用的是第几个补丁版本。
        curTinkerPatchFileVersion.let {
            if (it > 0) {
                // putHeader replaces any earlier value, so only one patch version header is sent.
                requestBuilder.putHeader(
                    "x-hll-tinker-path-version", it.toString()
                )
            }
        }
        // Mock-user and gray-version headers are only added outside release builds.
        if (EnvUtil.isRelease2().not() && AppMockManager.isEnabled) requestBuilder.addHeader("x-hll-mock-user", AppMockManager.getAccount())
        if (EnvUtil.isRelease2().not() && !AppMockManager.getVersionFromMMKV().isNullOrEmpty()) requestBuilder.addHeader(
            "x-hll-gray-version", AppMockManager.getVersionFromMMKV()!!
        )
    }

    /**
     * 获取用户Fid
     *
     * @return 缺省值""
     */
    fun getUserFid() = XLAccountManager.getInstance().loadUserInfo()?.userFid ?: ""

    /**
     * 获取经纬度（WGS-84坐标系）
     * @return eg.  113,22
     */
    private fun getCurrentLatLng84(): String = LbsManager.locator.getLastWGS84Location()?.let {
        "${it.second},${it.first}"
    } ?: ""

    /**
     * 获取经纬度定位时间
     * @return  eg. 1540587210000
     */
    private fun getCurrentLatLngTime(): String = LbsManager.locator.getLastLocationTime().toString()

    /**
     * Empty string when no city has been selected.
     */
    private fun getCityId(): String = LocalCommonRepository.getLastSelectedCity()?.cityId?.toString() ?: ""

    /**
     * 风控接口参数处理
     */

    private fun handleRiskParam(`val`: Boolean, request: RawRequest?): RawRequest? {
        // Returns the request unchanged when OblaVexManager returns nothing or any step throws.
        var newRequest = request
        // When request is null, the same null is returned.
        if (null != request) {
            try {
                val paramMap = HashMap<String, String>()
                val headerMap = HashMap<String, String>()
                val url: HttpUrl = request.url()
                val path = url.toString()
                // Query parameters are collected for GET and whenever the risk flag is set;
                // otherwise only POST bodies are read, and other methods send empty parameters.
                if (`val` || request.method() == "GET") {
                    for (param in url.queryParameterNames()) {
                        val value = url.queryParameter(param) ?: ""
                        paramMap[param] = value
                    }
                } else if (request.method() == "POST") {
                    val body = request.body()
                    val requestBuffer = Buffer()
                    if (null != body) {
                        try {
                            // A failed write is only logged, leaving the buffer with whatever was
                            // written before the failure.
                            body.writeTo(requestBuffer)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // UTF-8 is used unless the body's content type names another charset.
                    var charset: Charset = Charset.forName("UTF-8")
                    var contentType: MediaType? = null
                    if (null != body) {
                        contentType = body.contentType()
                    }
                    if (null != contentType) {
                        charset = contentType.charset(Charset.forName("UTF-8"))
                    }
                    // The body is parsed as a JSON object; keys and values are stringified, with
                    // null becoming "".
                    val postParams: Map<*, *>? = GsonUtil.fromJson(
                        requestBuffer.readString(charset), Map::class.java
                    )
                    if (null != postParams && postParams.isNotEmpty()) {
                        for ((key, value) in postParams) {
                            paramMap[key?.toString() ?: ""] = value?.toString() ?: ""
                        }
                    }
                }
                val list = request.immutableHeaders()
                if (!list.isEmpty()) {
                    for (header in list) {
                        // Duplicate header names collapse, keeping the last value listed.
                        headerMap[header.name()] = header.value()
                    }
                }
                // The full URL string, including the query, is passed as the path.
                val oblaVexParams = OblaVexManager.onHttpEvent(path, paramMap, headerMap)
                if (oblaVexParams != null && oblaVexParams.size > 0) {
                    val requestBuilder: RawRequest.Builder = request.newBuilder()
                    for ((key, value) in oblaVexParams) {
                        // Returned entries are appended as headers; an empty or null result leaves
                        // the request unchanged.
                        requestBuilder.addHeader(key, value)
                    }
                    newRequest = requestBuilder.build()
                }
            } catch (e: Exception) {
                // Any exception while collecting or applying parameters returns the input request
                // as it was.
                e.printStackTrace()
                DevLog.logE(e)
            }
        }
        return newRequest
    }

    private fun RawRequest.Builder.putHeader(name: String, value: String) = removeHeader(name).addHeader(name, value)

    /**
     * Hosts in the configured list get "keep-alive"; all others get "close".
     */
    private fun getHeaderConnection(requestUrl: HttpUrl) = if (requestHeaderConnectionHost().contains(requestUrl.host())) "keep-alive" else "close"
}
