package com.prisarex.ui.refresh

import android.content.Context
import android.view.View
import com.facebook.litho.Component
import com.facebook.litho.ComponentTree
import com.facebook.litho.LithoView
import com.facebook.litho.MeasureScope
import com.facebook.litho.SimpleMountable
import com.facebook.rendercore.MeasureResult
import com.facebook.rendercore.RenderUnit
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * A pull-to-refresh layout around the nested tree's views. On mount the bind hook sets the
 * controller, whose switches then go to the layout with the listeners.
 */
class BrickRefreshRenderResult(
    val component: Component?,
    private val componentTree: ComponentTree,
    incrementalMount: Boolean,
    private val refreshController: SmartRefreshController?,
    private val onRefreshListener: OnRefreshListener?,
    private val onLoadMoreListener: OnLoadMoreListener?,
    private val onBindLayout: Runnable?
) : SimpleMountable<SmartRefreshLayout>(RenderUnit.RenderType.VIEW) {

    override fun createContent(context: Context): SmartRefreshLayout =
        SmartRefreshLayout(context).apply {
            addView(LithoView(context).apply { setComponentTree(componentTree) })
        }

    override fun mount(c: Context, content: SmartRefreshLayout, layoutData: Any?) {
        onBindLayout?.run()
        refreshController?.let {
            content.setEnableRefresh(it.enableRefresh)
            content.setEnableLoadMore(it.enableLoadMore)
            content.setEnableAutoLoadMore(it.enableAutoLoadMore)
            content.setEnableLoadMoreWhenContentNotFull(it.enableLoadMoreWhenContentNotFull)
        }
        content.setOnRefreshListener(onRefreshListener)
        content.setOnLoadMoreListener(onLoadMoreListener)
    }

    override fun unmount(c: Context, content: SmartRefreshLayout, layoutData: Any?) {
        content.setOnRefreshListener(null)
        content.setOnLoadMoreListener(null)
    }

    /**
     * The layout takes the size it is given; the component's style sets it.
     */
    override fun MeasureScope.measure(widthSpec: Int, heightSpec: Int): MeasureResult =
        MeasureResult(View.MeasureSpec.getSize(widthSpec), View.MeasureSpec.getSize(heightSpec))
}
