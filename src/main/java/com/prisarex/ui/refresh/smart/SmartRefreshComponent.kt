/*
 * Builds the Litho UI for a pull-to-refresh module from a ModuleItemVo by resolving each submodule
 * into a component through BrickManager. The result is passed as a lazy factory to
 * SmartRefreshMountableComponent. The controller, listeners and bind callback live in useState, so
 * the same instances survive re-renders. A pull to refresh is sent as a BRICK_REFRESH_ACTION
 * through the BrickContext tree prop, carrying the shared SmartRefreshController.
 */
package com.prisarex.ui.refresh.smart

import android.content.Context
import android.view.View
import com.prisarex.BrickContext
import com.prisarex.BrickManager
import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.ui.refresh.SmartRefreshController
import com.prisarex.ui.refresh.SmartRefreshMountableComponent
import com.prisarex.utils.createStyle
import com.facebook.litho.Column
import com.facebook.litho.Component
import com.facebook.litho.ComponentScope
import com.facebook.litho.KComponent
import com.facebook.litho.Row
import com.facebook.litho.Style
import com.facebook.litho.core.heightPercent
import com.facebook.litho.core.widthPercent
import com.facebook.litho.useState
import com.facebook.litho.widget.collection.CrossAxisWrapMode
import com.facebook.litho.widget.collection.LazyList
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

open class SmartRefreshComponent(val moduleVo: ModuleItemVo?) : KComponent() {

    /**
     * Default setup run through the onBindLayout Runnable turns pull-to-refresh on and every
     * load-more flag off. Subclasses can override it to set other flags on the same controller.
     */
    open fun onBindLayout(androidContext: Context, refreshController: SmartRefreshController) {
        refreshController.enableLoadMore = false
        refreshController.enableRefresh = true
        refreshController.enableAutoLoadMore = false
        refreshController.enableLoadMoreWhenContentNotFull = false
    }

    override fun ComponentScope.render(): Component? {
        val moduleData = moduleVo?.data
        // visible == 0 hides the whole module
        if (moduleData is SmartRefreshData && moduleData.visible == 0) {
            return null
        }
        val brickContext = context.getTreeProp(BrickContext::class.java)
        val refreshController = useState { SmartRefreshController() }
        val onLoadMoreListener = useState {
            OnLoadMoreListener {

            }
        }
        val onRefreshListener = useState {
            OnRefreshListener {
                // The refresh layout is sent as the action's source view and the controller as its
                // payload, so the handler receives the controller. Nothing is sent when no
                // ancestor provides a BrickContext.
                brickContext?.dispatchAction(it.layout as View,
                    "BRICK_REFRESH_ACTION",
                    refreshController.value)
            }
        }
        val onBindLayout = useState {
            Runnable {
                this@SmartRefreshComponent.onBindLayout(
                    androidContext,
                    refreshController.value)
            }
        }
        val subSize = moduleVo?.submodules?.size ?: 0

        // createStyle's result is nullable, and in that case both axes default to 100 percent.
        var style = createStyle(moduleVo?.layoutParamsVo)
            ?: Style.heightPercent(100f).widthPercent(100f)
        // Fill the parent along any axis without an explicit size
        if ((moduleVo?.layoutParamsVo?.height ?: 0f) <= 0f) {
            style = style.heightPercent(100f)
        }
        if ((moduleVo?.layoutParamsVo?.width ?: 0f) <= 0f) {
            style = style.widthPercent(100f)
        }

        // SmartRefreshMountableComponent.render calls this lazily, so submodule components are
        // created each time that render runs.
        val child = {
            when (subSize) {
                0 -> {
                    Row {}
                }
                // Null if the single submodule is missing, has no type, or has no module
                // registered in BrickManager.
                1 -> {
                    val moduleItemVo = moduleVo?.submodules?.getOrNull(0)
                    if (moduleItemVo != null) {
                        moduleItemVo.type?.let {
                            BrickManager.getModuleByType(it)
                                ?.createComponent(androidContext, moduleItemVo)
                        }
                    } else {
                        null
                    }

                }
                else -> {
                    // With two or more submodules, three submodules become three rows, for
                    // example. Each row is keyed by viewId, or by moduleItemID when viewId is
                    // absent, so LazyList can match items across updates.
                    LazyList(
                        crossAxisWrapMode = CrossAxisWrapMode.NoWrap,
                        overlayRenderCount = BrickManager.isDebug()
                    ) {
                        moduleVo?.submodules?.let {
                            children(it, { item ->
                                item.viewId ?: item.moduleItemID
                            }) { item ->
                                Column(style = Style.widthPercent(100f)) {
                                    // Each row is a full-width Column around the submodule's
                                    // component, which is null when its type has no registered
                                    // module.
                                    val moduleItem =
                                        BrickManager.getModuleByType(item.type)
                                            ?.createComponent(
                                                androidContext,
                                                item)
                                    child(moduleItem)
                                }
                            }
                        }
                    }
                }

            }
        }

        return SmartRefreshMountableComponent(child = child,
            onBindLayout = onBindLayout.value,
            onRefreshListener = onRefreshListener.value,
            onLoadMoreListener = onLoadMoreListener.value,
            style = style,
            refreshController = refreshController.value)
    }
}
