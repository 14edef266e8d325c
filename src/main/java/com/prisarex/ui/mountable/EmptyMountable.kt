/*
 * Provides a drawable render unit that is always measured at zero by zero and whose mount and
 * unmount do nothing, so Litho gets a unit that occupies no space.
 */
package com.prisarex.ui.mountable

import android.content.Context
import android.graphics.drawable.Drawable
import com.prisarex.ui.drawable.NoOpDrawable
import com.facebook.litho.MeasureScope
import com.facebook.litho.SimpleMountable
import com.facebook.rendercore.MeasureResult
import com.facebook.rendercore.RenderUnit

class EmptyMountable : SimpleMountable<Drawable>(RenderUnit.RenderType.DRAWABLE) {

    override fun createContent(context: Context): Drawable {
        return NoOpDrawable()
    }

    override fun MeasureScope.measure(widthSpec: Int, heightSpec: Int): MeasureResult {
        // The specs are ignored, so the zero size holds under any parent constraint.
        return MeasureResult(0, 0)
    }

    override fun mount(c: Context, content: Drawable, layoutData: Any?) {

    }

    override fun unmount(c: Context, content: Drawable, layoutData: Any?) {

    }

}
