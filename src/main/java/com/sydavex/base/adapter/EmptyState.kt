/*
 * Describes the empty and error placeholders that the list binder draws, each with title text and
 * an icon.
 */
package com.sydavex.base.adapter

import android.graphics.drawable.Drawable
import com.sydavex.foundation.R

/**
 * 空页面和错误页面状态，可以传文字和图片
 */
sealed class EmptyState constructor(val img: Int?,  var imgDrawable: Drawable? = null) {

    data class Empty(val text: String = "", var image:Int? = R.mipmap.lib_common_empty_icon,
                     var custDrawable: Drawable? = null,
                     var isShowBtn: Boolean? = false, var routerPath: String? = null
    ): EmptyState(image, custDrawable)
    data class Error(val text: String = "", var image: Int? = R.mipmap.lib_common_network_err,
                     var custDrawable: Drawable? = null
    ): EmptyState(image, custDrawable)
}
