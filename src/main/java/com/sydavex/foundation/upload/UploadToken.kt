/*
 * Carries the token fetched before an image upload, plus expiresTime.
 */
package com.sydavex.foundation.upload

import java.io.Serializable

/**
 * 上传需要的token信息
 */
class UploadToken : Serializable{

    var uploadToken: String? = ""

    var expiresTime: Int = 0
}
