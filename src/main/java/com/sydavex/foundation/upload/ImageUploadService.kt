package com.sydavex.foundation.upload

import com.sydavex.http.vo.HttpVO
import gnet.android.http.MultipartBody
import gnet.android.http.RequestBody
import gnet.android.retrofit2.http.Body
import gnet.android.retrofit2.http.Headers
import gnet.android.retrofit2.http.Multipart
import gnet.android.retrofit2.http.POST
import gnet.android.retrofit2.http.Part
import gnet.android.retrofit2.http.PartMap

/**
 * 图片上传接口
 */
interface ImageUploadService {

    //获取UploadToken
    @Headers("Domain-Name: dic")
    @POST("/api")
    suspend fun fetchUploadToken(@Body body: RequestBody): HttpVO<UploadToken>

    //上传图片
    @Multipart
    @Headers("Domain-Name: image")
    @POST("/luna/api")
    suspend fun uploadImageFile(@PartMap partMap: Map<String, RequestBody>, @Part part: MultipartBody.Part): HttpVO<FileUploadVo>

}
