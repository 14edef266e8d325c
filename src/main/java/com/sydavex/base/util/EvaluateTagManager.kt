/*
 * Holds rating tag configurations for users and eps for the whole process; both stay null until
 * assigned.
 */
package com.sydavex.base.util

import com.bellarix.lib_common_base.model.RatingTagsModel

object EvaluateTagManager {
    var userEvaluateTag: RatingTagsModel? = null //评价用户tags配置
    var epEvaluateTag: RatingTagsModel? = null //评价ep tags配置
}
