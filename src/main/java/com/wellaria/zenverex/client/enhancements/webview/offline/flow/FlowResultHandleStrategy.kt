package com.wellaria.zenverex.client.enhancements.webview.offline.flow

import com.wellaria.zenverex.client.enhancements.webview.log.EnhWebLog
import com.wellaria.zenverex.offline.webview.flow.IFlowResultHandleStrategy
import com.wellaria.zenverex.offline.webview.resource.ResourceFlow

class FlowResultHandleStrategy : IFlowResultHandleStrategy {
    override fun onFlowFinish(flow: ResourceFlow) {
        EnhWebLog.i("EnhWeb_Flow", flow.toString())
    }
}
