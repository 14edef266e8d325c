/*
 * Receives the result of a DingTalk share or authorization. onCreate resolves the app id, builds
 * the DingTalk share API and hands it the launching intent, passing this activity as the handler
 * so the result comes back through onReq or onResp. onResp shows a toast for the outcome and
 * closes the activity. A missing id or any setup failure closes it at once.
 */
package com.wellaria.zenverex.sharesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.wellaria.zenverex.sharesdk.utils.AppUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.bellarix.crashfix.ShadowToast;

/**
 * 钉钉分享结果处理页面
 */
public class DDShareActivity extends Activity implements IDDAPIEventHandler {

    public static final String TAG = "DDShare";
    private IDDShareApi mIDDShareApi;
    /**
     * Static, so a value set before launch survives across instances. onCreate reads meta-data
     * only while it is null or empty, and the value read is then kept for later launches.
     */
    public static String dingdingAppId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(TextUtils.isEmpty(dingdingAppId)){
            dingdingAppId = AppUtils.getMetaData(this, "DD_APP_ID");
        }
        Log.d(TAG,"onCreate(),dingdingAppId = " + dingdingAppId);
        // Without an id the share API is never created, so the activity closes without handling
        // the intent.
        if(TextUtils.isEmpty(dingdingAppId)){
            finish();
            return;
        }
        // Throwable is caught, so SDK errors, including Errors as well as Exceptions, close the
        // activity instead of propagating.
        try {
            mIDDShareApi = DDShareApiFactory.createDDShareApi(this, dingdingAppId, false);
            mIDDShareApi.handleIntent(getIntent(), this);
        }catch (Throwable e){
            e.printStackTrace();
            Log.d(TAG,"e===========>"+e.toString());
            finish();
        }
    }

    @Override
    public void onReq(BaseReq resp) {
        Log.d(TAG,"onReq=============>");
    }

    @Override
    public void onResp(BaseResp resp) {
        // mErrCode selects the toast in both branches below.
        int errorCode = resp.mErrCode;
        Log.d(TAG, "errorCode:" + errorCode + ",errMsg:" + resp.mErrStr);
        // 100: auth response type; 0: success; -2: cancelled by user
        if (resp.getType() == 100 && resp instanceof SendAuth.Resp) {
            SendAuth.Resp sendResp = (SendAuth.Resp) resp;
            switch (errorCode) {
                case 0:
                    ShadowToast.show(Toast.makeText(this, "授权成功，授权码为:" + sendResp.code, Toast.LENGTH_SHORT));
                    break;
                case -2:
                    ShadowToast.show(Toast.makeText(this, "授权取消", Toast.LENGTH_SHORT));
                    break;
                default:
                    ShadowToast.show(Toast.makeText(this, "授权异常" +resp.mErrStr, Toast.LENGTH_SHORT));
                    break;
            }

        } else {
            switch (errorCode) {
                case 0:
                    ShadowToast.show(Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT));
                    break;
                case -2:
                    ShadowToast.show(Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT));
                    break;
                default:
                    ShadowToast.show(Toast.makeText(this, "分享失败" + resp.mErrStr, Toast.LENGTH_SHORT));
                    break;
            }
        }
        // Runs for every response, whatever its type or code, so the activity closes after any
        // result.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(DDShareActivity.this, intent);
    }
}
