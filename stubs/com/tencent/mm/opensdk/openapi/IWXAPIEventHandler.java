// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.openapi.IWXAPIEventHandler): the app's page that WeChat calls back with a request or its answer.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
