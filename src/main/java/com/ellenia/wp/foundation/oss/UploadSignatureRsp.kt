package com.ellenia.wp.foundation.oss

/**
 * Answer of the OSS signing call: the URL to PUT the file to and the key it is stored under.
 */
class UploadSignatureRsp {
    var ret: Int = 0
    var msg: String? = null
    var data: Data? = null

    class Data {
        var requestUrl: String? = null
        var objectKey: String? = null
    }
}
