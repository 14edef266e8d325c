/*
 * Shows a privacy-policy page named by Intent extras and lets that page ask, through a JavaScript
 * bridge, to withdraw privacy consent. onCreate runs readIntentExtras, initViews and loadPage in
 * that order, because loadPage needs both the url field and the configured WebView. The bridge
 * registered as "app" parses JSON calls and shows a confirmation dialog whose positive button logs
 * out, clears two stored flags and relaunches the app. onDestroy releases the WebView and the
 * dialog.
 */
package com.bellarix.module_base.protocol;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.zenverex.wp.config.utils.ThreadPoolUtil;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.sydavex.base.R;
import com.sydavex.foundation.ui.dialog.CommonDialog2;
import com.sydavex.util.AppManager;
import com.sydavex.util.ChannelUtil;
import com.sydavex.util.UrlUtil;
import com.sydavex.util.XLToastKt;
import com.sydavex.util.XlNewKv;
import com.bellarix.account.user.XLAccountManager;
import com.bellarix.account.user.logout.Logout;
import com.bellarix.llandroidutilcode.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class PrivacyPolicyWebViewActivity extends AppCompatActivity {

  private Toolbar toolbar;
  private WebView webView;
  private String url = "";
  private String title = "";

  protected TextView titleView;

  /**
   * Built on the first showRevertPrivacyDialog call, reused on later calls, and dropped in
   * onDestroy.
   */
  private CommonDialog2 revertDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_privacy_policy_webview);

    this.readIntentExtras();
    this.initViews();
    this.loadPage();
    placeholder();
  }

  /**
   * Stores the url extra after passing it to UrlUtil.appendParams with page_from set to launch,
   * and stores the title extra with null turned into an empty string; a missing url shows a
   * warning and calls finish().
   */
  private void readIntentExtras() {
    Intent intent = getIntent();
    String url = intent.getStringExtra("url");
    if (url == null) {
      XLToastKt.showWarnMessage(this, "url 不可为空");
      finish();
      return;
    }

    Map<String, Object> appendMap = new HashMap<>();
    appendMap.put("page_from", "launch");
    url = UrlUtil.appendParams(url, appendMap);
    this.url = url;

    String title = intent.getStringExtra("title");
    this.title = title == null ? "" : title;
  }

  private void initViews() {
    this.toolbar = findViewById(R.id.toolbar);
    this.toolbar.setNavigationIcon(R.drawable.ic_navbar_back);
    this.toolbar.setNavigationOnClickListener(this::onNavigationClick);

    this.titleView = (TextView) findViewById(R.id.tv_title);
    this.titleView.setText(this.title);

    this.webView = findViewById(R.id.main_web);
    // JavaScript must stay enabled or the "app" bridge cannot be called; LOAD_CACHE_ELSE_NETWORK
    // serves a cached copy even when it has expired and goes to the network only when none exists.
    WebSettings settings = this.webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setSupportZoom(false);
    settings.setBuiltInZoomControls(true);
    settings.setDisplayZoomControls(false);
    settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    settings.setAllowFileAccess(false);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setLoadsImagesAutomatically(true);
    settings.setDefaultTextEncodingName("utf-8");
    settings.setUserAgentString(buildUserAgent(settings.getUserAgentString()));

    JavaScriptInterface jsInterface = new JavaScriptInterface();
    this.webView.addJavascriptInterface(jsInterface, "app");

    // Every link stays in this WebView: it loads the url itself and returns true so the system
    // takes no other action, and JSHookAop.loadUrl follows each loadUrl, as in loadPage.
    this.webView.setWebViewClient(
        new WebViewClient() {
          @Override
          public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            JSHookAop.loadUrl(webView,url);
            return true;
          }
        });

    // The page's own title replaces the title extra once the page reports it.
    this.webView.setWebChromeClient(
        new WebChromeClient() {
          @Override
          public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            PrivacyPolicyWebViewActivity.this.titleView.setText(s);
          }
        });
  }

  /**
   * Reached only through onNavigationClick; finish() does not end the method, so the click is
   * still tracked.
   */
  private void onCloseClicked(View view) {
    this.finish();
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  private void loadPage() {
    this.webView.loadUrl(this.url);
    JSHookAop.loadUrl(this.webView,this.url);
  }

  /**
   * Appends " /acmeride(" plus nine comma-separated fields, namely version code, "android",
   * channel, version name, device model, three empty fields and package name, then ")". An empty
   * or null channel becomes "acmeride", so the middle reads ",android,acmeride,".
   */
  private String buildUserAgent(String origin) {
    String channel = ChannelUtil.getChannel(this);
    if (TextUtils.isEmpty(channel)) {
      channel = "acmeride";
    }
    return origin + " /" + "acmeride(" +
        AppManager.getInstance(getApplicationContext()).getVersionCode() + "," + "android" + "," +
        channel + "," +
        AppManager.getInstance(getApplicationContext()).getVersionName() + "," +
        Build.MODEL + "," +
        "" + "," +
        "" + "," +
        "" + "," +
        AppManager.getInstance(getApplicationContext()).getPackageName() + ")";
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The page is blanked and the history cleared, then the WebView is detached from its parent
    // before destroy(), which expects a WebView no longer in the view hierarchy.
    if (this.webView != null) {
      this.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
      JSHookAop.loadDataWithBaseURL(this.webView,null, "", "text/html", "utf-8", null);
      this.webView.clearHistory();
      ((ViewGroup) this.webView.getParent()).removeView(this.webView);
      this.webView.destroy();
      this.webView = null;
    }
    // A dialog still showing when the activity goes away would leak its window, so it is dismissed
    // before the reference is dropped.
    if (this.revertDialog != null) {
      if (revertDialog.isShowing()) {
        revertDialog.dismiss();
      }
      this.revertDialog = null;
    }
  }

  public class JavaScriptInterface {
    @JavascriptInterface
    public void webcall(String parameters) {
      if (!TextUtils.isEmpty(parameters)) {
        try {
          JsonObject data = new Gson().fromJson(parameters, JsonObject.class);
          if (hasAction(data, "showRevertPrivacyDialog")) {
            if (PrivacyPolicyWebViewActivity.this.isFinishing() || PrivacyPolicyWebViewActivity.this.isDestroyed()) {
              return;
            }
            ThreadPoolUtil.postRunUIThread(new Runnable() {
              @Override
              public void run() {
                if (PrivacyPolicyWebViewActivity.this.revertDialog == null) {
                  PrivacyPolicyWebViewActivity.this.revertDialog = new CommonDialog2(PrivacyPolicyWebViewActivity.this, "撤回同意《隐私政策》", "撤回同意《隐私政策》后,你将无法正常使用APP", "撤回", "取消", new CommonDialog2.DialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                      // Confirming logs out with ClearData, removes the privacy-policy timestamp
                      // and first-use keys, then relaunches the app.
                      XLAccountManager.getInstance().logout(Logout.ClearData.INSTANCE, false);
                      XlNewKv.INSTANCE.removeCommon("xl.flag_of_privacy_policy.timestamp");
                      XlNewKv.INSTANCE.removeCommon("xl.flag_of_is_first_use");
                      AppUtils.relaunchApp();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog) {
                    }
                  });
                }
                revertDialog.show();
              }
            });
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * True only when data is non-null, action is non-empty and data's "action" member equals action
   * as a string. An "action" that is an object or JSON null makes getAsString throw, and webcall's
   * catch absorbs that.
   */
  static boolean hasAction(JsonObject data, String action) {
    return data != null
        && !TextUtils.isEmpty(action)
        && data.has("action")
        && action.equals(data.get("action").getAsString());
  }

  // Intentionally empty.
  private void placeholder() {
  }

  /**
   * Back-arrow handler: it reports the click to ArgusHookContractOwner, then closes through
   * onCloseClicked.
   */
  private void onNavigationClick(View v) {
    ArgusHookContractOwner.hookOnClickView(v);
    onCloseClicked(v);
  }
}
