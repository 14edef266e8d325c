// Stand-in for PermissionX (guolindev): explain callback that also tells whether it runs before the request.
package com.permissionx.guolindev.callback;

import com.permissionx.guolindev.request.ExplainScope;

import java.util.List;

public interface ExplainReasonCallbackWithBeforeParam {
    void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest);
}
