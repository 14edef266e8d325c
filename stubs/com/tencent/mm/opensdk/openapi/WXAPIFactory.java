// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.openapi.WXAPIFactory): WeChat counts as installed and takes every request, which is recorded; a payment is answered through the app's callback page.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    /** Every request sent through any handle, in order. */
    public static final List<BaseReq> SENT = new ArrayList<>();

    /** Whether WeChat counts as installed (true unless a test sets it), so shares reach it and are recorded. */
    public static boolean wxAppInstalled = true;

    /** What WeChat answers a payment with (BaseResp.ErrCode): the user cancelled, unless a test sets otherwise. */
    public static int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered = appId;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return id != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req == null || !req.checkArgs()) {
                    return false;
                }
                synchronized (SENT) {
                    SENT.add(req);
                }
                if (wxAppInstalled && req instanceof PayReq && context != null) {
                    // WeChat answers a payment by opening the app's <package>.wxapi.WXPayEntryActivity
                    String page = context.getPackageName() + ".wxapi.WXPayEntryActivity";
                    context.getApplicationContext().startActivity(new Intent().setClassName(context.getPackageName(), page)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("_wxapi_command_type", req.getType())
                            .putExtra("_wxapi_baseresp_errcode", payErrCode)
                            .putExtra("_wxapi_payresp_prepayid", ((PayReq) req).prepayId));
                }
                return wxAppInstalled;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra("_wxapi_command_type", 0) != 5) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_COMM);
                resp.prepayId = intent.getStringExtra("_wxapi_payresp_prepayid");
                handler.onResp(resp);
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return wxAppInstalled;
            }

            @Override
            public int getWXAppSupportAPI() {
                return wxAppInstalled ? 0x27000D00 : 0;
            }
        };
    }
}
