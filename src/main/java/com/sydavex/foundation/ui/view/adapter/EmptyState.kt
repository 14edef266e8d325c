/*
 * Describes two placeholder states, empty and error, each handing an image resource and an
 * optional drawable to the base class.
 */
package com.sydavex.foundation.ui.view.adapter

import android.graphics.drawable.Drawable
import com.sydavex.foundation.R

/**
 * The private constructor limits subclasses to the two nested classes; img keeps its value from
 * construction even if image is changed later.
 */
abstract class EmptyState private constructor(val img: Int?, var imgDrawable: Drawable? = null) {

    data class Empty(
        val text: String = "",
        var image: Int? = R.mipmap.lib_common_empty_icon,
        var custDrawable: Drawable? = null,
        var isShowBtn: Boolean? = false,
        var routerPath: String? = null,
        val clickableText: String? = null
    ) : EmptyState(image, custDrawable)

    data class Error(
        val text: String = "", var image: Int? = R.mipmap.lib_common_network_err,
        var custDrawable:Drawable? = null
    ) : EmptyState(image, custDrawable)

}
