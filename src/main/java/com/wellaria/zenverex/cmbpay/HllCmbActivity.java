/*
 * Runs one CMB payment request. onCreate reads the request fields from intent extras, creates the
 * CMB API for the given app id, and sends the request either to the installed CMB app or to its H5
 * page. Results come back through onActivityResult or onNewIntent into handleIntent, with this
 * activity as the event handler. onResp publishes the response code on EventBus and to
 * CmbPayMonitor.payListener, sets the activity result and finishes. A local broadcast from the
 * result page also finishes the activity, and onDestroy unregisters that receiver and destroys the
 * API.
 */
package com.wellaria.zenverex.cmbpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cmbapi.CMBApi;
import cmbapi.CMBApiFactory;
import cmbapi.CMBConstants;
import cmbapi.CMBEventHandler;
import cmbapi.CMBRequest;
import cmbapi.CMBResponse;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.bellarix.crashfix.ShadowToast;

import org.greenrobot.eventbus.EventBus;

public class HllCmbActivity extends AppCompatActivity implements CMBEventHandler {

  /**
   * Stays null when the "cmbappid" extra is empty, and onCreate then finishes at once; every later
   * use checks for null first.
   */
  private CMBApi cmbApi = null;
  private String appId;
  private String requestData;
  private String jumpAppUrl;
  private String h5Url;
  private String method;
  //结果页关闭广播
  private LocalBroadcastManager localBroadcastManager;
  /**
   * Passed unchanged to CmbPayMonitor.payListener so the listener can tell which caller started
   * the payment.
   */
  private String payFrom;

  private LocalReceiver receiver;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    appId = getIntent().getStringExtra("cmbappid");
    if (!TextUtils.isEmpty(appId)) {
      cmbApi = CMBApiFactory.createCMBAPI(this, appId);
    }
    requestData = getIntent().getStringExtra("requestdata");
    jumpAppUrl = getIntent().getStringExtra("cmbjumpappurl");
    h5Url = getIntent().getStringExtra("cmbh5url");
    method = getIntent().getStringExtra("cmethood");
    payFrom = getIntent().getStringExtra("payFrom");
    // This check runs before the receiver is registered, so an early finish leaves nothing to
    // unregister; unregisterLocalReceiver skips a null manager.
    if (cmbApi == null) {
      finish();
      return;
    }
    //注册广播
    registerLocalReceiver();
    CMBRequest request = new CMBRequest();
    request.requestData = requestData;
    request.CMBJumpAppUrl = jumpAppUrl;
    request.CMBH5Url = h5Url;
    request.method = method;
    request.isShowNavigationBar = true;
    // Only one target is kept. With the app installed, the H5 URL is blanked and a jump URL is
    // required; otherwise the jump URL is blanked and an H5 URL is required. If the required URL
    // is missing, the activity finishes without sending.
    boolean isAPPInstall = cmbApi.isCMBAppInstalled();
    if (isAPPInstall) {
      if (!TextUtils.isEmpty(request.CMBJumpAppUrl)) {
        request.CMBH5Url = "";
      } else {
        Log.i("TAG", "调用失败,cmbJumpUrl不能为空");
        finish();
        return;
      }
    } else {
      if (!TextUtils.isEmpty(request.CMBH5Url)) {
        request.CMBJumpAppUrl = "";
      } else {
        Log.i("TAG", "调用失败,h5Url不能为空");
        finish();
        return;
      }

    }
    try {
      cmbApi.sendReq(request);
    } catch (IllegalArgumentException iae) {
      // The exception text is shown to the user as a short toast.
      ShadowToast.show(Toast.makeText(this, iae.toString(), Toast.LENGTH_SHORT));
    }
    if (cmbApi.isCMBAppInstalled()) {
      Log.d(CMBConstants.TAG, isAPPInstall + "是否有安装");
    }
  }


  private void registerLocalReceiver() {
    localBroadcastManager = LocalBroadcastManager.getInstance(this);
    receiver = new LocalReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.wellaria.zenverex.result_page");
    localBroadcastManager.registerReceiver(receiver, filter);
  }

  private void unregisterLocalReceiver() {
    if (localBroadcastManager != null) {
      localBroadcastManager.unregisterReceiver(receiver);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The returned data is handed to the CMB API, with this activity passed as the event handler.
    if (cmbApi != null) {
      cmbApi.handleIntent(data, this);
    }
  }


  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (cmbApi != null) {
      cmbApi.handleIntent(intent, this);
    }
  }


  @Override
  public void onResp(CMBResponse resp) {

    // A null response is ignored. Every non-null response, whether success (code 0) or failure, is
    // published the same way and ends the activity.
    if (resp != null) {
      if (resp.respCode == 0) {
        Log.e(CMBConstants.TAG,
            "HllCmbActivity-onResp " + "responseMSG:" + resp.respMsg + "responseCODE= "
                + resp.respCode);
      } else {
        Log.e(CMBConstants.TAG, "HllCmbActivity-onResp 调用失败:" + resp.respCode + "msg= " + resp.respMsg);
      }

      PayResultCallBack payResultCallBack=new PayResultCallBack();
      payResultCallBack.setCode(resp.respCode);
      payResultCallBack.setMessage(resp.respMsg);
      EventBus.getDefault().post(payResultCallBack);

      if (CmbPayMonitor.payListener != null) {
        CmbPayMonitor.payListener.onPayResult(payFrom, resp.respCode, resp.respMsg);
      }

      // The caller receives the raw response code under "payresult" together with RESULT_OK,
      // whatever that code is.
      Intent intent = new Intent();
      intent.putExtra("payresult", resp.respCode);
      setResult(RESULT_OK, intent);
      finish();
    }
  }


  class LocalReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
      // Finishes this activity when the result page sends the same action that
      // registerLocalReceiver listens for.
      if (intent.getAction().equals("com.wellaria.zenverex.result_page")) {
        finish();
      }
    }
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with registerLocalReceiver so the receiver does not outlive the activity.
    unregisterLocalReceiver();
    if (cmbApi != null) {
      // The API is destroyed through the factory rather than through this instance.
      CMBApiFactory.destroyCMBAPI();
    }

  }

}
