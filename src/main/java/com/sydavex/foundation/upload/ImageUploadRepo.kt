/*
 * Uploads one image in two network steps: it first requests an upload token through
 * ImageUploadService, then, if that reply succeeded, compresses the local file with XlLuBanUtil
 * and posts it as a multipart form with the token inside a "body_data" part. uploadFile is the
 * entry point; it runs both steps inside the base repository's launch, toggles the shared loading
 * LiveData, and reports the outcome to the caller's LiveData as a DataWrapper with code 1000002 on
 * success or 1000003 on failure. A single isUploading flag drops any call made while an upload is
 * pending.
 */
package com.sydavex.foundation.upload

import androidx.lifecycle.MutableLiveData
import com.sydavex.http.repository.BaseRepository
import com.sydavex.http.vo.DataWrapper
import com.sydavex.http.vo.HttpVO
import com.sydavex.http.vo.isSuccessWithData
import com.sydavex.util.XlLuBanUtil
import com.bellarix.llandroidutilcode.util.Utils
import gnet.android.http.MediaType
import gnet.android.http.MultipartBody
import gnet.android.http.RequestBody
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

open class ImageUploadRepo(coroutine: CoroutineScope, loading: MutableLiveData<Boolean>) :
    BaseRepository(coroutine, loading) {

    /**
     * Set before launching and cleared in both the success and error callbacks, so exactly one
     * upload runs at a time per repository.
     */
    private var isUploading = false

    /**
     * 获取uploadToken
     */
    private suspend fun obtainToken(api: String): HttpVO<UploadToken> {
        val body: RequestBody = toBody(api)
        return getService(ImageUploadService::class.java).fetchUploadToken(body)
    }

    /**
     * 上传图片
     */
    private suspend fun uploadImage(path: String?, response: HttpVO<UploadToken>?): HttpVO<FileUploadVo>? {
        val result = HttpVO<FileUploadVo>()

        // Each local failure below returns an HttpVO carrying only msg, which uploadFile's success
        // callback then posts as the failure message.
        if (response.isSuccessWithData()) {
            if (path.isNullOrEmpty()) {
                result.msg = "传入参数路径为空"
                return result
            }
            val file = File(path)
            //文件已经不存在
            if (!file.exists()) {
                result.msg = "文件不存在"
                return result
            }

            //如果文件存在，压缩文件
            val compressFile = XlLuBanUtil.compress(Utils.getApp(), path)
            //如果压缩成功，返回压缩文件，否则返回原文件
            val sendFile = if (compressFile.exists()) compressFile else file

            val dataObj = response?.data!!
            val uploadToken = dataObj.uploadToken

            if (uploadToken.isNullOrEmpty()) {
                result.msg = "uploadToken为空值"
                return result
            }
            //创建文件请求体
            val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), sendFile)

            //构造文件上传的表单部分
            val filePart: MultipartBody.Part = MultipartBody.Part.createFormData("file", sendFile.name, requestBody)

            // readType is fixed at "2"; toBody wraps this map under the "fileUpload" name to form
            // the body_data part.
            val typeMap: HashMap<String, String> = HashMap(2)
            typeMap["readType"] = "2"
            typeMap["uploadToken"] = uploadToken

            val partMap: HashMap<String, RequestBody> = HashMap(2)
            partMap["body_data"] = toBody("fileUpload", typeMap)

            return getService(ImageUploadService::class.java).uploadImageFile(partMap, filePart)
        } else {
            result.msg = "获取UploadToken失败"
            return result
        }
    }

    /**
     * 上传图片,统一处理
     */
    fun uploadFile(path: String?, api: String, showLoading: Boolean, live: MutableLiveData<DataWrapper>) {
        // A call made while another upload is pending is dropped silently, and its live never
        // receives a result.
        if (isUploading) {
            return
        }
        isUploading = true


        launch(
            block = {

                if (showLoading) {
                    loading.postValue(true)
                }

                val deferred: Deferred<HttpVO<UploadToken>> = async { obtainToken(api) }

                val response = deferred.await()

                uploadImage(path, response)
            },
            success = { data ->

                if (showLoading) {
                    loading.postValue(false)
                }

                val success = data.isSuccessWithData() && !data!!.data!!.fileName.isNullOrEmpty()
                if (success) {
                    // 上传成功
                    live.postValue(DataWrapper(1000002, data?.data))

                } else {
                    // 上传失败
                    live.postValue(DataWrapper(1000003, data?.msg ?: "图片上传失败"))
                }
                isUploading = false
            },
            error = {

                if (showLoading) {
                    loading.postValue(false)
                }
                live.postValue(DataWrapper(1000003, "图片上传失败"))
                isUploading = false

            }
        )
    }


}
