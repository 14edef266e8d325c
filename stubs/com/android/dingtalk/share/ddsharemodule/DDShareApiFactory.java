// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule.DDShareApiFactory): no DingTalk here; shares are recorded, and an intent answers only when it carries "dd_errcode"/"dd_errstr" (set by a test).
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

import java.util.ArrayList;
import java.util.List;

public class DDShareApiFactory {

    /** Every request sent, in order. */
    public static final List<BaseReq> SENT = new ArrayList<>();

    /** Whether DingTalk counts as installed (false unless a test sets it). */
    public static boolean appInstalled = false;

    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean sendReq(BaseReq req) {
                if (req == null) {
                    return false;
                }
                SENT.add(req);
                return appInstalled;
            }

            @Override
            public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
                if (intent == null || handler == null || !intent.hasExtra("dd_errcode")) {
                    return false;
                }
                SendMessageToDD.Resp resp = new SendMessageToDD.Resp();
                resp.mErrCode = intent.getIntExtra("dd_errcode", -2);
                resp.mErrStr = intent.getStringExtra("dd_errstr");
                handler.onResp(resp);
                return true;
            }

            @Override
            public boolean isDDAppInstalled() {
                return appInstalled;
            }

            @Override
            public boolean isDDSupportAPI() {
                return appInstalled;
            }
        };
    }
}
