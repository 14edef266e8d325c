// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule.IDDShareApi): the app's handle to DingTalk.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public interface IDDShareApi {
    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IDDAPIEventHandler handler);

    boolean isDDAppInstalled();

    boolean isDDSupportAPI();
}
