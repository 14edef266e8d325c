/*
 * Wraps one uploaded part's tag and number under ossPartETag.
 */
package com.sydavex.foundation.upload

import java.io.Serializable

class UploadMulTmpFileParentVo : Serializable {
    var ossPartETag: UploadMulTmpFileVo? = null
}
