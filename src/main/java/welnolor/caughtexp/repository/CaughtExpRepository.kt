/*
 * Talks to the crash backend for config, file uploads and signature checks, each through
 * CaughtExpApi with the app id and env from HadesCrash. Every request is composed with
 * applyRequestTransformer, which maps, recovers errors and subscribes the given observer in one
 * step. Uploading is a chain: uploadZip asks for an upload target, AwsUploadObserver PUTs the
 * local zip there over OkHttp, a successful response calls uploadOssFileUrl with the object key,
 * and UploadOssObserver deletes the local zip. getConfig answers at once from the key-value cache
 * or a default bean, while ConfigObserver later refreshes that cache and notifies the callback.
 */
package welnolor.caughtexp.repository

import android.text.TextUtils
import com.ellenia.wp.foundation.Foundation
import com.wp.network.errorhandler.HttpErrorHandler
import com.wp.network.observer.BaseObserver
import com.wp.network.utils.NetworkRxUtil
import welnolor.HadesCrash
import welnolor.caughtexp.api.CaughtExpApi
import welnolor.caughtexp.interfaces.ConfigCallback
import welnolor.caughtexp.reqBeans.CaughtExpReqCheckBean
import welnolor.caughtexp.reqBeans.CaughtExpReqConfigBean
import welnolor.caughtexp.reqBeans.CaughtExpReqUploadFileBean
import welnolor.caughtexp.reqBeans.CaughtExpReqUploadSignBean
import welnolor.caughtexp.rspBeans.CaughtExpRspConfigBean
import welnolor.caughtexp.rspBeans.CaughtExpRspUploadSignBean
import welnolor.upload.beans.CommonResponse
import welnolor.upload.net.CrashNetworkClient
import welnolor.upload.net.RxUtil
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Observer
import io.reactivex.functions.Function
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException

class CaughtExpRepository {
    companion object {

        /**
         * 应用ObservableTransformer实现结果转换和错误恢复，并订阅结果
         * 
         * @param observer 用于接收最终转换并恢复错误后的结果的观察者，不能为null
         * @param mapper 结果转换函数，用于将原始数据转换为目标数据
         * @param errorHandler 错误处理函数，用于处理错误并返回替代的Observable
         * @return 返回一个ObservableTransformer，它可以被应用到原始Observable上，提供转换和错误恢复功能
         */
        private fun <T> applyRequestTransformer(
            observer: Observer<T>?,
            mapper: Function<T, T>,
            errorHandler: Function<Throwable, Observable<T>>
        ): ObservableTransformer<T, T> {
            // compose invokes this lambda right away, so the subscribe inside it is what actually
            // sends the request; callers here ignore the returned Observable. The observer must be
            // non-null or the !! throws a NullPointerException.
            return ObservableTransformer<T, T> { upstream ->
                // 步骤1: 应用结果转换
                // 步骤2: 应用错误恢复机制，当发生错误时，用errorHandler提供的替代Observable继续发射数据
                val finalUpstream = upstream
                    .map(mapper)
                    .onErrorResumeNext(errorHandler)
                
                // 步骤3: 订阅最终的Observable
                finalUpstream.subscribe(observer!!)
                
                // 返回处理后的Observable，保持ObservableTransformer接口的要求
                finalUpstream
            }
        }

        /**
         * 从服务器请求配置信息
         * 
         * 发起网络请求获取崩溃异常捕获的配置参数，并应用适当的线程调度和错误处理
         * 
         * @param callback 配置加载完成后的回调接口，可以为null
         */
        private fun requestConfig(callback: ConfigCallback?) {
            // 创建请求体，包含应用ID
            val body = CaughtExpReqConfigBean(HadesCrash.getAppId(), 1)
            
            // 通过CrashNetworkClient创建CaughtExpApi接口实例
            val api = CrashNetworkClient.getInstance().create(CaughtExpApi::class.java, HadesCrash.getEnv())
            
            // 构建并执行网络请求链
            api.submitConfig(body)
                .compose(NetworkRxUtil.applySchedulers())  // 应用线程调度器
                .compose(applyRequestTransformer(
                    ConfigObserver(callback),             // 创建处理响应的观察者
                    RxUtil.baseAppErrorHandler(),         // 应用基础错误处理
                    HttpErrorHandler()                    // 应用Http错误处理
                ))
        }



        /**
         * 获取应用配置
         * 首先尝试从本地缓存读取，然后异步请求最新配置
         * 同步方法，确保配置获取的原子性
         * 
         * @param callback 配置加载完成后的回调
         * @return 返回当前可用的配置对象（优先返回缓存，无缓存时返回默认对象）
         */
        @Synchronized
        fun getConfig(callback: ConfigCallback): CaughtExpRspConfigBean {
            // 尝试从MMKV本地缓存中读取配置
            val mmkv = Foundation.mmkvWithID(null, false)
            // The lock only covers this cache read and starting the request; the response arrives
            // later in ConfigObserver, outside it.
            val localBean = mmkv.decode(String::class.java, CaughtExpRspConfigBean.configKey, "")
            // The empty-string default makes a missing key look like no cache, which falls through
            // to a default CaughtExpRspConfigBean below.
            val bean: CaughtExpRspConfigBean? = if (!TextUtils.isEmpty(localBean)) {
                // 如果缓存不为空，将JSON字符串反序列化为配置对象
                val gson = Foundation.getWPFGson()
                gson.fromJson(localBean, CaughtExpRspConfigBean::class.java)
            } else null
            
            // 优先使用缓存中的配置，如果没有则使用默认配置
            val defaultBean = bean ?: CaughtExpRspConfigBean()
            
            // 异步请求最新配置（无论是否有缓存，都要请求以获取最新配置）
            requestConfig(callback)
            
            // 返回当前可用的配置（缓存或默认值）
            return defaultBean
        }

        /**
         * 上传ZIP文件的入口方法
         * 创建初始上传签名请求，并设置错误处理和观察者
         * 
         * @param ossZipFileName OSS存储的文件名
         * @param localZipFileName 本地ZIP文件路径，将在上传成功后删除
         */
        fun uploadZip(ossZipFileName: String, localZipFileName: String) {
            // 步骤1: 创建上传签名请求体
            val body = CaughtExpReqUploadSignBean(HadesCrash.getAppId(), 1, ossZipFileName)
            
            // 步骤2: 获取API实例
            val api = CrashNetworkClient.getInstance().create(CaughtExpApi::class.java, HadesCrash.getEnv())
            
            // 步骤3: 发送请求并处理结果和错误
            api.submitSignature(body)
                .compose(applyRequestTransformer(
                    AwsUploadObserver(localZipFileName),           // 创建处理上传响应的观察者
                    RxUtil.baseAppErrorHandler(),                  // 应用基础错误处理
                    HttpErrorHandler()                             // 应用Http错误处理
                ))
        }

        /**
         * 上传文件信息到OSS
         * 在文件已成功上传到OSS后，通知服务器文件信息
         * 同步方法确保文件信息上传的原子性
         * 
         * @param localZipFileName 本地ZIP文件路径，将在处理完成后删除
         * @param fileUrl 文件在OSS上的URL地址（key）
         * @param fileEncoding 文件编码方式（如zip等）
         */
        @Synchronized
        fun uploadOssFileUrl(localZipFileName: String, fileUrl: String, fileEncoding: String) {
            // 验证参数有效性，URL和编码都不能为空
            if (TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(fileEncoding)) {
                // Returning here ends the upload chain before UploadOssObserver, so the local zip
                // is not deleted; the same happens when the object key from the sign response is
                // empty.
                return
            }
            
            // 步骤1: 创建文件信息上传请求体
            val body = CaughtExpReqUploadFileBean(
                HadesCrash.getAppId(),  // 应用ID
                1,
                fileUrl,                // 文件在OSS上的URL
                fileEncoding            // 文件编码方式
            )
            
            // 步骤2: 获取API实例
            val api = CrashNetworkClient.getInstance().create(CaughtExpApi::class.java, HadesCrash.getEnv())
            
            // 步骤3: 发送请求并处理结果和错误
            api.submitFiles(body)
                .compose(NetworkRxUtil.applySchedulers())          // 应用线程调度器
                .compose(applyRequestTransformer(
                    UploadOssObserver(localZipFileName),           // 创建处理上传结果的观察者
                    RxUtil.baseAppErrorHandler(),                  // 应用基础错误处理
                    HttpErrorHandler()                             // 应用Http错误处理
                ))
        }

        /**
         * 检查特征项校验结果
         * 向服务器发送特征的校验请求
         * 同步方法确保校验请求的原子性
         * 
         * @param checkItem 待校验的特征列表
         * @param baseObserver 处理校验结果的观察者
         */
        @Synchronized
        fun checkItems(checkItem: List<CaughtExpReqCheckBean.CaughtExpReqCheckItem?>,
                       baseObserver: BaseObserver<CommonResponse<Any>?>) {
            // 空列表检查，避免发送空请求
            if (checkItem.isEmpty()) {
                // No request is sent, and baseObserver receives no callback at all for an empty
                // list.
                return
            }
            
            // 步骤1: 创建校验请求体
            val body = CaughtExpReqCheckBean(
                HadesCrash.getAppId(),  // 应用ID
                1,
                checkItem               // 需要校验的特征列表
            )
            
            // 步骤2: 获取API实例
            val api = CrashNetworkClient.getInstance().create(CaughtExpApi::class.java, HadesCrash.getEnv())
            
            // 步骤3: 发送请求并处理结果和错误
            api.submitCheck(body)
                .compose(NetworkRxUtil.applySchedulers())          // 应用线程调度器
                .compose(applyRequestTransformer(
                    baseObserver,                                 // 使用传入的观察者
                    RxUtil.baseAppErrorHandler(),                 // 应用基础错误处理
                    HttpErrorHandler()                            // 应用Http错误处理
                ))
        }

        /**
         * Handles the upload-target response of uploadZip, then performs the file PUT itself;
         * every early return leaves the local zip in place.
         */
        class AwsUploadObserver (private val localZipFileName : String) : BaseObserver<Any>() {

            override fun onSuccess(result: Any) {
                uploadToAws2(result as CommonResponse<Any?>?)
            }

            private fun uploadToAws2(result: CommonResponse<Any?>?){
                result ?: return
                result.data ?: return
                var awsInfo : String ? = null
                val resultData = result.data
                if (resultData != null){
                    awsInfo =  Foundation.getWPFGson().toJson(resultData)
                }
                awsInfo ?: return
                // The untyped data becomes a CaughtExpRspUploadSignBean by serializing it back to
                // JSON and parsing that, so its field names must match the bean's.
                val uploadSignBean = Foundation.getWPFGson().fromJson(awsInfo, CaughtExpRspUploadSignBean::class.java)
                uploadSignBean ?: return

                val requestUrl = uploadSignBean.requestUrl
                val objectKey = uploadSignBean.objectKey

                HadesCrash.logger.d(false, "HadesCrash", "5. uploadToAws() get awsUrl : $requestUrl,awsKeyObj : $objectKey")
                if (TextUtils.isEmpty(requestUrl)) {
                    return
                }

                val file = File(localZipFileName)
                // The body is read from the file on disk when the request is sent, so the zip must
                // still exist until the PUT finishes.
                val fileBody = RequestBody.create(MediaType.parse("multipart/form-data; charset=utf-8"), file)
                val request = Request.Builder()
                    .url(requestUrl)
                    .put(fileBody)
                    .build()

                // Without a client the upload stops silently and the zip stays on disk.
                val okHttpClient = CrashNetworkClient.getInstance().okHttpClientWithoutGzip ?: return

                val call: Call = okHttpClient.newCall(request) ?: return
                // enqueue returns at once; both callbacks run later on OkHttp's dispatcher
                // threads, not on the caller's thread.
                call.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        HadesCrash.logger.e(true, "HadesCrash", "5. uploadToAws uploadZipTo AwsUrl --> onFailure() e : $e", null)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // Closing first does not matter here because only the status code is read
                        // afterwards, never the body.
                        response.close()
                        if (response.isSuccessful) {
                            HadesCrash.logger.d(false, "HadesCrash", "5.1 uploadToAws uploadZip --> onSuccess() ")
                            // The object key is passed as fileUrl with the fixed encoding zip,
                            // moving the chain on to submitFiles; this runs on the OkHttp callback
                            // thread and takes the companion lock there.
                            uploadOssFileUrl(localZipFileName, objectKey, "zip")
                        } else {
                            // A non-2xx status is only logged; the zip stays on disk and no retry
                            // happens.
                            HadesCrash.logger.d(false, "HadesCrash", "5.1 uploadToAws failed code:" + response.code() + ", msg:" + response.message())
                        }
                    }
                })

            }

            override fun onFailure(e: Throwable) {
                HadesCrash.logger.e("HadesCrash", "getAwsUploadUrl onFailure()", e)
            }
        }

        /**
         * Final step of the upload chain, reached only after submitFiles succeeds.
         */
        class UploadOssObserver (private val localZipFileName : String) : BaseObserver<Any>() {

            override fun onSuccess(result: Any) {
                handleUploadResponse(result as CommonResponse<Any?>?)
            }

            /**
             * Deletes the local zip on any success callback without looking at result.ret, then
             * logs the response; onFailure keeps the file.
             */
            private fun handleUploadResponse(result: CommonResponse<Any?>?) {
                //删除文件
                Foundation.getWPFFile().deleteFile(localZipFileName)
                HadesCrash.logger.d(true, "HadesCrash", "6. uploadOssFileUrl() success ret : ${result?.ret},msg : ${result?.msg},data : ${result?.data}")
            }

            override fun onFailure(e: Throwable) {
                HadesCrash.logger.e("HadesCrash", "6. uploadOssFileUrl() onFailure()", e)
            }
        }

        /**
         * Receives the config response requested by getConfig and keeps the cache and the caller
         * in step.
         */
        class ConfigObserver (private val callback : ConfigCallback?) : BaseObserver<Any>() {

            override fun onSuccess(result: Any) {
                handleConfigResponse(result as CommonResponse<Any?>?)
            }

            private fun handleConfigResponse(result: CommonResponse<Any?>?) {
                result ?: return
                // With no data nothing is cached and the callback is not called, the same as on
                // failure.
                result.data ?: return
                val gson = Foundation.getWPFGson()
                val res = gson.toJson(result.data)
                val mmkv = Foundation.mmkvWithID(null, false)
                // Stored under the key that getConfig reads, so the next getConfig call returns
                // this config instead of the default.
                mmkv.encode(String::class.java, CaughtExpRspConfigBean.configKey, res)
                // The callback gets a bean parsed from the same JSON that was cached, so both
                // views match.
                callback?.onConfigLoaded(
                    gson.fromJson(res, CaughtExpRspConfigBean::class.java)
                )
            }

            override fun onFailure(e: Throwable) {
                HadesCrash.logger.e(true, "HadesCrash", "reqConfig onFailure()", e)
            }
        }
    }
}
