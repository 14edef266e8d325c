// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.openapi.WXAPIFactory): WeChat counts as installed when the phone has com.tencent.mm; with it, every request is taken and recorded; a payment is answered through the app's callback page.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    /** Every request WeChat took through any handle, in order. */
    public static final List<BaseReq> SENT = new ArrayList<>();

    /** What WeChat answers a payment with (BaseResp.ErrCode): the user cancelled, unless a test sets otherwise. */
    public static int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered = appId;

            /** Whether the phone has WeChat's package, as the SDK asks the package manager. */
            private boolean installed() {
                if (context == null) {
                    return false;
                }
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return id != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req == null || !req.checkArgs() || !installed()) {
                    return false;
                }
                synchronized (SENT) {
                    SENT.add(req);
                }
                if (req instanceof PayReq) {
                    // WeChat answers a payment by opening the app's <package>.wxapi.WXPayEntryActivity
                    String page = context.getPackageName() + ".wxapi.WXPayEntryActivity";
                    context.getApplicationContext().startActivity(new Intent().setClassName(context.getPackageName(), page)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("_wxapi_command_type", req.getType())
                            .putExtra("_wxapi_baseresp_errcode", payErrCode)
                            .putExtra("_wxapi_payresp_prepayid", ((PayReq) req).prepayId));
                }
                return true;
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
                return installed();
            }

            @Override
            public int getWXAppSupportAPI() {
                return installed() ? 0x27000D00 : 0;
            }
        };
    }
}
