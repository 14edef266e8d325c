// Stand-in for the bank (CMB) pay SDK (cmbapi.CMBApiFactory): no bank app here; requests are recorded, and a returned intent answers "cancelled" (code 8) unless it carries "respcode"/"respmsg" (set by a test).
package cmbapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CMBApiFactory {

    public static final int CODE_CANCELLED = 8;

    /** Every request sent, in order. */
    public static final List<CMBRequest> SENT = new ArrayList<>();

    /** Whether the bank app counts as installed (false unless a test sets it). */
    public static boolean appInstalled = false;

    private static CMBApi api;

    public static synchronized CMBApi createCMBAPI(Context context, final String appId) {
        api = new CMBApi() {
            @Override
            public boolean isCMBAppInstalled() {
                return appInstalled;
            }

            @Override
            public void sendReq(CMBRequest request) {
                if (TextUtils.isEmpty(appId)) {
                    throw new IllegalArgumentException("appId is empty");
                }
                if (TextUtils.isEmpty(request.CMBJumpAppUrl) && TextUtils.isEmpty(request.CMBH5Url)) {
                    throw new IllegalArgumentException("no jump url and no h5 url");
                }
                SENT.add(request);
            }

            @Override
            public void handleIntent(Intent intent, CMBEventHandler handler) {
                CMBResponse resp = new CMBResponse();
                if (intent != null && intent.hasExtra("respcode")) {
                    resp.respCode = intent.getIntExtra("respcode", CODE_CANCELLED);
                    resp.respMsg = intent.getStringExtra("respmsg");
                } else {
                    resp.respCode = CODE_CANCELLED;
                    resp.respMsg = "cancelled";
                }
                handler.onResp(resp);
            }
        };
        return api;
    }

    /** Drops the handle. */
    public static synchronized void destroyCMBAPI() {
        api = null;
    }
}
