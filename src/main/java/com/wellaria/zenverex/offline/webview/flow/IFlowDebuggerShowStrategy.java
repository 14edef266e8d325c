package com.wellaria.zenverex.offline.webview.flow;

import com.wellaria.zenverex.offline.webview.resource.ResourceFlow;

/**
 * Shows a finished flow to a developer (debug builds).
 */
public interface IFlowDebuggerShowStrategy {
    void show(ResourceFlow flow);
}
