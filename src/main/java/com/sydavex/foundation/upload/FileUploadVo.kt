package com.sydavex.foundation.upload

import java.io.Serializable

/**
 * Answer of an image upload: the name the server stored the file under; empty means it failed.
 */
class FileUploadVo : Serializable {
    var fileName: String? = ""
}
