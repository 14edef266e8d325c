// Stand-in for Litho's mountables (com.facebook.litho.MountableComponent, SimpleMountable, MountableRenderResult, MeasureScope): content made, measured and mounted as a plain view.
package com.facebook.litho

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.facebook.rendercore.MeasureResult
import com.facebook.rendercore.RenderUnit

class MeasureScope internal constructor(val androidContext: Context)

abstract class SimpleMountable<ContentT : Any>(val renderType: RenderUnit.RenderType) {

    abstract fun createContent(context: Context): ContentT

    abstract fun mount(c: Context, content: ContentT, layoutData: Any?)

    abstract fun unmount(c: Context, content: ContentT, layoutData: Any?)

    abstract fun MeasureScope.measure(widthSpec: Int, heightSpec: Int): MeasureResult

    open fun shouldUpdate(
        newMountable: SimpleMountable<ContentT>,
        currentLayoutData: Any?,
        nextLayoutData: Any?
    ): Boolean = true

    /**
     * The content is measured with unspecified specs and that size becomes the view's size; a
     * drawable is shown as the background of a plain view. It is mounted now and unmounted when
     * its view leaves the window.
     */
    internal fun makeView(context: Context): View {
        val content = createContent(context)
        val view = content as? View ?: View(context).apply { background = content as? Drawable }
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val result = MeasureScope(context).measure(unspecified, unspecified)
        view.layoutParams = LinearLayout.LayoutParams(result.width, result.height)
        mount(context, content, result.layoutData)
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                unmount(context, content, result.layoutData)
            }
        })
        return view
    }
}

class MountableRenderResult(val mountable: SimpleMountable<*>, val style: Style?)

class MountableComponentScope internal constructor(context: ComponentContext) :
    ComponentScope(context)

abstract class MountableComponent : Component() {

    abstract fun MountableComponentScope.render(): MountableRenderResult

    override fun mount(c: ComponentContext): View {
        val result = MountableComponentScope(c).render()
        val view = result.mountable.makeView(c.androidContext)
        result.style?.applyTo(view)
        return view
    }
}
