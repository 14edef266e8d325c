/*
 * Builds the app's shared HTTP client. initRetrofit installs Conscrypt, builds an ordered
 * interceptor chain from host pairs, and passes it to RetrofitManager.init along with an
 * HttpConfig parsed from remote config. buildInterceptors adds URL replacement, encryption,
 * signing, logging, network and inspection interceptors, depending on environment flags. init
 * rebuilds everything with freshly read pairs. refreshUrlReplace only re-puts host rules into
 * UrlReplaceInterceptor instances that are already registered, so it needs a prior initRetrofit.
 */
package com.bellarix.app.workflow.third_task

import android.content.Context
import android.os.Build

import com.readystatesoftware.chuck.ChuckInterceptor
import com.sydavex.base.config.getOkHttpSsl
import com.sydavex.base.config.getUrlPairs
import com.sydavex.base.util.ConscryptAndroidHelper
import com.sydavex.http.RetrofitManager
import com.sydavex.http.interceptors.NetworkInterceptor
import com.sydavex.http.interceptors.UrlReplaceInterceptor
import com.sydavex.http.vo.HttpConfig
import com.sydavex.http.wslog.LoggingInterceptor
import com.sydavex.third.config.mdap.HllConfigUtil
import com.sydavex.util.DevLog
import com.sydavex.util.EnvUtil
import com.sydavex.util.GsonUtil
import com.bellarix.app.tinker.TinkerManager
import com.bellarix.app.workflow.XLTask
import com.bellarix.lib_common_base.http.interceptor.EncryptDecryptInterceptor
import com.bellarix.lib_common_base.http.interceptor.Level
import com.bellarix.lib_common_base.http.interceptor.MtcInterceptor
import com.bellarix.lib_common_base.http.interceptor.OKHttpSslInterceptor
import com.bellarix.lib_common_base.http.interceptor.PrintInterceptor
import com.bellarix.lib_common_base.http.interceptor.SignAndPublicParamsInterceptor
import com.bellarix.lib_okhttp_optimize.dispatcher.DispatcherManager
import com.bellarix.llandroidutilcode.util.Utils

import gnet.android.Interceptor

class RetrofitManagerTask(context: Context) : XLTask(context, "RetrofitManagerTask", true) {

    override fun run(context: Context?) {
        super.run(context)
        initRetrofit(context, getUrlPairs())
    }

    companion object {

        fun initRetrofit(context: Context?, urlPairs: MutableList<Pair<String, String>>) {
            ConscryptAndroidHelper.installConscrypt()
            // Arguments in order: the fixed base host, the interceptor chain, null, the HttpConfig
            // (null if parsing failed), false, the context and an empty list.
            RetrofitManager.init(
                "https://user.rideapp.example",
                buildInterceptors(context, urlPairs),
                null,
                getHttpConfig(),
                false,
                context,
                ArrayList()
            )


            // Android 8.1 上按配置添加全局 SSL 拦截器
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 && getOkHttpSsl()) {
                // Both conditions must hold: API level exactly 27 and the getOkHttpSsl switch on;
                // it goes to DispatcherManager, not into the list passed above.
                DispatcherManager.addGlobalInterceptor(OKHttpSslInterceptor())
            }

        }

        private fun buildInterceptors(
            context: Context?,
            urlPairs: MutableList<Pair<String, String>>
        ): ArrayList<Interceptor> {
            val urlReplaceInterceptor = UrlReplaceInterceptor("uapi")
            // The pair is appended to the caller's own list, so that list grows by one entry on
            // every call and safeguard_key is put last.
            urlPairs.add(
                Pair(
                    "safeguard_key",
                    "https://user.rideapp.example"
                )
            )
            urlPairs.forEach {
                urlReplaceInterceptor.put(
                    it.first,
                    it.second
                )
            }
            val interceptors: ArrayList<Interceptor> = arrayListOf()
            interceptors.add(urlReplaceInterceptor)
            // 添加公共参数拦截器
            val signAndPublicParamsInterceptor = SignAndPublicParamsInterceptor()
            // The Tinker patch version is read once here, so a later patch change reaches signing
            // only after initRetrofit runs again.
            signAndPublicParamsInterceptor.curTinkerPatchFileVersion = TinkerManager.curPatchFileVersion
            interceptors.add(EncryptDecryptInterceptor())
            interceptors.add(signAndPublicParamsInterceptor)
            // Only non-release builds get both logging interceptors; inside this branch
            // isRelease2() is false, so PrintInterceptor gets Level.ALL.
            if (!EnvUtil.isRelease2()) {
                interceptors.add(
                    PrintInterceptor(
                        if (EnvUtil.isRelease2()) Level.NONE else Level.ALL
                    )
                )
                val loggingInterceptor = LoggingInterceptor.Builder()
                    .initSign("xlapp")
                    .build()
                interceptors.add(loggingInterceptor)
            }
            interceptors.add(NetworkInterceptor())
            // This check uses isPrd2, not isRelease2, and falls back to the application context
            // when context is null.
            if (!EnvUtil.isPrd2()) interceptors.add(
                ChuckInterceptor(
                    context ?: Utils.getApp()
                )
            )
            // MTC安全拦截器
            if ("1" == "0") interceptors.add(MtcInterceptor())

            return interceptors
        }

        /**
         * Sets the HTTP stack up again once the remote config is in, with the hosts and HTTP config
         * read afresh.
         */
        fun init() {
            initRetrofit(Utils.getApp(), getUrlPairs(true))
        }

        /**
         * 重新写入 URL 替换规则
         */
        fun refreshUrlReplace() {
            // Re-reads getUrlPairs(true) for each UrlReplaceInterceptor found and puts every pair;
            // keys missing from the new pairs, such as safeguard_key, are left as they were.
            RetrofitManager.getInterceptors().forEach {
                if (it is UrlReplaceInterceptor)
                    getUrlPairs(true).forEach { pair ->
                        it.put(
                            pair.first,
                            pair.second
                        )
                    }
            }
        }

        private const val HTTP_CONFIG_KEY = "http-config"
        /**
         * Parses the http-config string, defaulting to empty, with Gson; any Throwable is logged
         * and yields null.
         */
        private fun getHttpConfig(): HttpConfig? {
            return try {
                GsonUtil.fromJson(
                    HllConfigUtil.getValue(
                        HTTP_CONFIG_KEY,
                        String::class.java,
                        ""
                    ), HttpConfig::class.java
                )
            } catch (e: Throwable) {
                DevLog.logE("get http config fail ," + e.message)
                null
            }
        }
    }
}
