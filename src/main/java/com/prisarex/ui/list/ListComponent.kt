/*
 * Renders a module's submodules as a lazy list, resolving each submodule's component through
 * BrickManager by its type and wrapping it in a full-width column. Size and background come from
 * the module's layout params, and inside a bottom sheet a touch interceptor stops the surrounding
 * recycler from refreshing or nested scrolling.
 */
package com.prisarex.ui.list

import androidx.core.view.ViewCompat
import com.prisarex.BrickContext
import com.prisarex.BrickManager
import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.utils.BrickRatioRuler
import com.prisarex.utils.parseColor
import com.facebook.litho.Column
import com.facebook.litho.Component
import com.facebook.litho.ComponentScope
import com.facebook.litho.KComponent
import com.facebook.litho.Style
import com.facebook.litho.core.height
import com.facebook.litho.core.width
import com.facebook.litho.core.widthPercent
import com.facebook.litho.drawable.ComparableColorDrawable
import com.facebook.litho.view.background
import com.facebook.litho.widget.LithoRecyclerView
import com.facebook.litho.widget.SectionsRecyclerView
import com.facebook.litho.widget.collection.LazyList

open class ListComponent(val moduleVo: ModuleItemVo?) : KComponent() {

    // Turns off the enclosing SectionsRecyclerView's refresh and nested scrolling while touched
    private val mTouchInterceptor = LithoRecyclerView.TouchInterceptor { ev, input ->
        val parent = ev?.parent
        val recyclerView = if (parent is SectionsRecyclerView) parent else null
        recyclerView?.let {
            it.isEnabled = false
            ViewCompat.setNestedScrollingEnabled(it, false)
        }
        // CALL_SUPER lets the list handle the event as usual, so disabling the parent is only a
        // side effect.
        return@TouchInterceptor LithoRecyclerView.TouchInterceptor.Result.CALL_SUPER
    }

    override fun ComponentScope.render(): Component? {
        when {
            // Only an explicit visible value of 0 hides the list; a null module, null data or any
            // other value renders.
            moduleVo?.data?.visible == 0 -> {
                return null
            }
        }

        // When no ancestor supplies a BrickContext, the bottom-sheet check is false and no
        // interceptor is installed.
        val parentContext = context.getTreeProp(BrickContext::class.java)
        val moduleList = moduleVo?.submodules
        val touchHandler = if (parentContext?.isBottomSheet() == true) mTouchInterceptor else null
        // Width stays at 100% unless the layout params give a width above zero; height stays unset
        // unless its value is above zero.
        var style = Style.widthPercent(100f)
        moduleVo?.layoutParamsVo?.let {
            if (it.height > 0f) {
                val height = BrickRatioRuler.getAdaptSizePx(it.height)
                style = style.height(height)
            }
            if (it.width > 0f) {
                val width = BrickRatioRuler.getAdaptSizePx(it.width)
                style = style.width(width)
            }
            // The background is applied whenever layout params exist, even when no size is given.
            val bgColor = it.backgroundColor.parseColor()
            style = style.background(ComparableColorDrawable.create(bgColor))
        }

        return LazyList(
            style = style,
            touchInterceptor = touchHandler,
            alwaysDetectDuplicates = BrickManager.isDebug()
        ) {
            // With null submodules the list still renders, just with no children.
            moduleList?.let {
                children(
                    items = moduleList,
                    id = { m: ModuleItemVo ->
                        // Use the view id, falling back to the module item id
                        m.viewId ?: m.moduleItemID
                    },
                    component = { m: ModuleItemVo ->
                        // Wrap the submodule's component in a full-width column
                        Column(style = Style.widthPercent(100f)) {
                            // An unregistered type yields a null module, so the column gets a null
                            // child.
                            val module = BrickManager.getModuleByType(m.type)
                            child(module?.createComponent(androidContext, m))
                        }
                    })
            }
        }
    }
}
