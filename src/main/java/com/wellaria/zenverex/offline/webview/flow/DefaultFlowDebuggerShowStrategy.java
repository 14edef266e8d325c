package com.wellaria.zenverex.offline.webview.flow;

import com.wellaria.zenverex.offline.webview.log.OfflineWebLog;
import com.wellaria.zenverex.offline.webview.resource.ResourceFlow;

public class DefaultFlowDebuggerShowStrategy implements IFlowDebuggerShowStrategy {
    @Override
    public void show(ResourceFlow flow) {
        OfflineWebLog.d("ResourceFlow", flow.toString());
    }
}
