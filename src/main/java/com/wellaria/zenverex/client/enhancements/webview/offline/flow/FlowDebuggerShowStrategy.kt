package com.wellaria.zenverex.client.enhancements.webview.offline.flow

import com.wellaria.zenverex.client.enhancements.webview.log.EnhWebLog
import com.wellaria.zenverex.client.enhancements.webview.paintEdeggshell.manager.EnhWebPaintedEggshellManager
import com.wellaria.zenverex.offline.webview.flow.IFlowDebuggerShowStrategy
import com.wellaria.zenverex.offline.webview.resource.ResourceFlow

/**
 * With the painted eggshell (debug tool) open, a finished flow is logged with its steps.
 */
class FlowDebuggerShowStrategy : IFlowDebuggerShowStrategy {
    override fun show(flow: ResourceFlow) {
        if (EnhWebPaintedEggshellManager.getInstance().isOpenPaintedEggshell()) {
            EnhWebLog.d("EnhWeb_FlowDebugger", flow.steps.joinToString(" -> ", "${flow.bisName}: "))
        }
    }
}
