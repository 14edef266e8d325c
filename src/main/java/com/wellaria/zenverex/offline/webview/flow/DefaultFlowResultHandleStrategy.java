package com.wellaria.zenverex.offline.webview.flow;

import com.wellaria.zenverex.offline.webview.log.OfflineWebLog;
import com.wellaria.zenverex.offline.webview.resource.ResourceFlow;

public class DefaultFlowResultHandleStrategy implements IFlowResultHandleStrategy {
    @Override
    public void onFlowFinish(ResourceFlow flow) {
        OfflineWebLog.i("ResourceFlow", flow.toString());
    }
}
