/*
 * Holds an upload id and cloud file name, both default empty.
 */
package com.sydavex.foundation.upload

import java.io.Serializable

class UploadMulToken : Serializable {

    var uploadId: String? = ""

    var cloudFileName: String? = ""
}
