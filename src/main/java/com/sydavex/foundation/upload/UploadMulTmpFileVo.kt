/*
 * Holds one uploaded part's eTag and part number, both strings.
 */
package com.sydavex.foundation.upload

import java.io.Serializable

class UploadMulTmpFileVo : Serializable {
    var eTag: String? = ""

    var partNumber: String? = ""
}
