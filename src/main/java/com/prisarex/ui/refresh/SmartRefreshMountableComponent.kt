/*
 * Wraps a child component in a nested Litho ComponentTree and mounts it through
 * BrickRefreshRenderResult, along with the refresh controller, the refresh and load-more
 * listeners, and a layout-bind callback. The child factory is called on every render, but the
 * nested tree is built only once and then held in state. When no style is given, the component
 * fills its parent.
 */
package com.prisarex.ui.refresh

import com.facebook.litho.Component
import com.facebook.litho.ComponentTree
import com.facebook.litho.MountableComponent
import com.facebook.litho.MountableComponentScope
import com.facebook.litho.MountableRenderResult
import com.facebook.litho.Style
import com.facebook.litho.core.heightPercent
import com.facebook.litho.core.widthPercent
import com.facebook.litho.useState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

open class SmartRefreshMountableComponent(val child: () -> Component?,
                                     val refreshController: SmartRefreshController?,
                                     val onRefreshListener: OnRefreshListener?,
                                     val onLoadMoreListener: OnLoadMoreListener?,
                                     val onBindLayout: Runnable?,
                                     val style: Style?) :
    MountableComponent() {
    override fun MountableComponentScope.render(): MountableRenderResult {
        val component = child()
        val componentTree =
            useState { ComponentTree.createNestedComponentTree(context, component).incrementalMount(false).build() }.value
        val mountable = BrickRefreshRenderResult(component,
            componentTree,
            false,
            refreshController,
            onRefreshListener,
            onLoadMoreListener,
            onBindLayout)
        return MountableRenderResult(
            mountable,
            style
                ?: Style.heightPercent(100f).widthPercent(100f)
        )
    }
}
