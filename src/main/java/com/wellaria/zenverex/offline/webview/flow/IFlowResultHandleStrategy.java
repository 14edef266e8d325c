package com.wellaria.zenverex.offline.webview.flow;

import com.wellaria.zenverex.offline.webview.resource.ResourceFlow;

/**
 * Hears the end of a package check/update flow.
 */
public interface IFlowResultHandleStrategy {
    void onFlowFinish(ResourceFlow flow);
}
