/*
 * Supplies one lazily created, shared render result that pairs an empty mountable with a style
 * forcing zero width and height.
 */
package com.prisarex.ui.mountable

import com.facebook.litho.MountableRenderResult
import com.facebook.litho.Style
import com.facebook.litho.core.height
import com.facebook.litho.core.width
import com.facebook.litho.px

object BrickMountableResult {

    val EMPTY by lazy {
        MountableRenderResult(EmptyMountable(), Style.height(0.px).width(0.px))
    }
}
