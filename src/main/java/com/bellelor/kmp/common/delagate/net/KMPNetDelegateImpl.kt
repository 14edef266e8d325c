/*
 * Runs KMP GET and POST requests through ServiceApi. Each request's options are copied into a
 * ServiceApi.Builder together with app-wide settings from BaseDelegateManager. The raw response is
 * handed to the KMPNetCallBack on the main thread. When the network is unavailable and the control
 * flag read at construction is true, the callback gets an empty string at once and no request is
 * built. Null or empty responses are also reported as an empty string, so callers cannot tell
 * these cases apart.
 */
package com.bellelor.kmp.common.delagate.net

import android.os.Handler
import android.os.Looper
import com.bellelor.kmp.base.util.NewNetworkUtil
import com.bellelor.map.kmp.common.core.delagate.net.KMPNetCallBack
import com.bellelor.map.kmp.common.core.delagate.net.KMPNetDelegate
import com.bellelor.map.kmp.common.core.delagate.net.KMPNetRequestOptions
import com.bellelor.map.kmp.common.core.type.KMPMap
import com.wellaria.zenverex.map.common.ControlManager
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager
import com.wellaria.zenverex.map.common.net.ServiceApi

/**
 * @suppress
 */
class KMPNetDelegateImpl : KMPNetDelegate() {

    private val mainHandler = Handler(Looper.getMainLooper())
    //无网络时 总回调 默认开启
    private var enable:Boolean? = ControlManager.getInstance().getValue("map_kmp_net_opt", Boolean::class.javaPrimitiveType,true) as Boolean?

    private fun serviceApi(options: KMPNetRequestOptions):ServiceApi {
        // Headers and URL params are copied key by key. The !! means a key whose value is null
        // throws a NullPointerException here rather than being skipped.
        val builder = ServiceApi.Builder()
        options.headers.keys().forEach {
            builder.addHeader(it,options.headers.get(it)!!)
        }

        options.urlParams.keys().forEach {
            builder.addExtraParam(it,options.urlParams.get(it)!!)
        }

        val serviceApi = builder
            .setAppSource(BaseDelegateManager.getInstance().appSource)
            .setUrl(options.url)
            .setPostToMain(BaseDelegateManager.getInstance().isPostToMain)
            .setUserMd5(BaseDelegateManager.getInstance().userMd5)
            .setJsonBody(options.postBodyParams)
            .setEncryptBody(options.needPostBodyEncrypt)
            .setEncryptResponse(options.responseNeedEncrypt)
            .setEncryptRequest(options.requestNeedEncrypt)
            .addParams(getMap(options.urlEncryptParams))
            .setSignEnabled(options.signatureEnable)
            .build()
        return serviceApi
    }

    /**
     * Builds a plain Map from the encrypt params and skips entries whose value is null. A null or
     * empty input returns an empty HashMap, so addParams receives a map in every case.
     */
    private fun getMap(args: KMPMap<String, String>?): Map<String, String> {
        val tempMap = HashMap<String,String>()
        if (args ==  null || args.isEmpty()) {
            return  tempMap;
        }
        args.keys()?.forEach {
            val value = args.get(it)
            if (value != null) {
                tempMap[it] = value
            }
        }
        return tempMap
    }


    override fun requestPost(options: KMPNetRequestOptions, callBack: KMPNetCallBack) {

        // If the flag is false or null, the request goes ahead even without a network.
        if (!NewNetworkUtil.isNetworkAvailable() &&  enable == true) {
              callBack.onRequestFinish("")
              return
        }

        val apiApi = serviceApi(options)
        // The status code is ignored. The response is posted to the main looper before the
        // callback runs, whatever thread ServiceApi calls back on.
        apiApi.postRaw { code, string ->
            mainHandler.post {
                var responseStr = ""
                if (!(string == null || string.isEmpty())) {
                    responseStr = string
                }
                callBack.onRequestFinish(responseStr!!)
            }
        }

    }

    override fun requestGet(options: KMPNetRequestOptions, callBack: KMPNetCallBack) {
        if (!NewNetworkUtil.isNetworkAvailable() && enable == true) {
            callBack.onRequestFinish("")
            return
        }
        
        val apiApi = serviceApi(options)
        // Handled the same way as the POST response: the code is ignored and a null or empty body
        // becomes an empty string on the main thread.
        apiApi.get { code, string ->
            mainHandler.post {
                var responseStr = ""
                if (!(string == null || string.isEmpty())) {
                    responseStr = string
                }
                callBack.onRequestFinish(responseStr!!)
            }
        }
    }


}
