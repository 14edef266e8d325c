/*
 * Turns payment events into monitoring counters and sends them through one host-supplied
 * PayMonitorCallback. initPayMonitor stores that callback and registers a global listener that
 * turns Alipay, WeChat and CMB results into hpayment_three_report events. The public report
 * methods build field maps for the other events. Every path ends in a reportMonitorCounter or
 * reportMonitorSummary method, which does nothing while no callback is set and logs, rather than
 * rethrows, anything the callback throws. Events raised before initPayMonitor are dropped, apart
 * from their log line.
 */
package com.wellaria.zenverex.hllpaykit.monitor;

import android.text.TextUtils;

import com.wellaria.zenverex.hllpaykit.entity.PayOptions;
import com.wellaria.zenverex.hllpaykit.kit.DataServer;
import com.wellaria.zenverex.hllpaykit.ui.activity.CheckCounterActivity;
import com.wellaria.zenverex.hllpaykit.utils.LogUtil;
import com.wellaria.zenverex.hllpaykit.utils.PayGlobalListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:监控工具类
 */
public class PayMonitor {
  public static final String TAG = "PayMonitor";
  /**
   * Chinese labels sent as the hpayType value. The listener in initPayMonitor uses the Alipay,
   * WeChat and CMB ones.
   */
  public static final String PAY_TYPE_ALIPAY = "支付宝";
  public static final String PAY_TYPE_WECHAT = "微信";
  public static final String PAY_TYPE_CMBPAY = "招商";
  public static final String PAY_TYPE_UNPAY = "银联";
  public static final String PAY_TYPE_WALLET = "钱包";
  public static final String PAY_TYPE_OTHER = "其他";
  public static final String PAY_TYPE_UNKNOW = "未知";
  /**
   * Values for the hpaypageSource field, chosen by matching the reporting screen's title against
   * PAGE_NAME_CRIASHER and PAGE_NAME_WEBVIEW.
   */
  public static final String PAGE_FROM_CRIASHER = "checkout";
  public static final String PAGE_FROM_OTHER = "other";
  public static final String PAGE_FROM_WEBVIEW = "webView";
  // FIELD
  public static final String FIELD_CODE = "code";
  /**
   * Keys of the maps handed to the callback. code/msg are used by the pay-result events, while
   * hpayCode/hpayFailMsg are used by the three-pay and URL events.
   */
  public static final String FIELD_MSG = "msg";
  public static final String FIELD_PAY_STATUS = "pay_status";
  public static final String Field_PAY_SCENE = "pay_scene";
  public static final String Field_HPAYPAGESOURCE = "hpaypageSource";
  public static final String FIELD_HPAYTYPE = "hpayType";
  public static final String FIELD_HPAYCODE = "hpayCode";
  public static final String FIELD_HPAYPATH = "hpayPath";
  public static final String FIELD_HPAYFAILMSG = "hpayFailMsg";
  public static final String FIELD_PAYSCENE = "payScene";
  public static final String FIELD_ORDER_STATUS = "order_status";

  // EVENT
  public static final String EVENT_THREE_PAY_COUNT = "hpayment_three_pay_count";
  public static final String EVENT_RENDER_UI = "hpayment_render_ui";
  public static final String EVENT_PAY_RESULT_COUNT = "hpayment_pay_result_count";
  /**
   * Taken from the activity class, so it matches a title only when the caller passes that simple
   * class name.
   */
  public static final String PAGE_NAME_CRIASHER = CheckCounterActivity.class.getSimpleName();
  /**
   * Process-wide label that defaults to the same text as PAY_TYPE_UNKNOW. This class only stores
   * and returns it, and none of its reports read it.
   */
  private static String mPayName = "未知";

  public static String getPayName() {
    return mPayName;
  }

  public static final String EVENT_THREE_REPORT = "hpayment_three_report";

  public static void setPayName(String payName) {
    mPayName = payName;
  }

  public static final String PAGE_NAME_WEBVIEW = "HllWebViewActivity";
  public static final String EVENT_URL_REPORT = "hpayment_url_report";
  public static final String EVENT_PAY_URL_REPORT = "pay_url_report";
  public static final String EVENT_PAY_BUSINESS_RESULT_COUNT = "hpayment_pay_business_result_count";
  /**
   * Public and mutable, so it can be replaced or cleared at any time. The report paths copy it
   * into a local before using it.
   */
  public static PayMonitorCallback monitorCallback;

  /**
   * 上报支付结果
   *
   * @param code msg
   * @param payStatus 支付状态
   */
  public static void reportPayResultCountEvent(String code, String payStatus, String msg) {
    // Like reportRenderEvent and reportThreePayCountEvent, this method leaves the callback check
    // to reportMonitorCounter, so it builds the map and logs even when nothing will be sent.
    LogUtil.i("PayMonitor:reportPayResultCountEvent(),code=" + code + "payStatus=" + payStatus + "msg=" + msg);
    Map<String, String> report = new HashMap<>();
    report.put(FIELD_CODE, code);
    report.put(FIELD_MSG, msg);
    report.put(FIELD_PAY_STATUS, payStatus);
    reportMonitorCounter(EVENT_PAY_RESULT_COUNT, report);
  }

  /**
   * 上报收银台UI入口展示
   */
  public static void reportRenderEvent() {
    String scene = getPayScene();
    LogUtil.i("PayMonitor:reportRenderEvent(),scene=" + scene);
    Map<String, String> report = new HashMap<>();
    report.put(Field_PAY_SCENE, scene);
    reportMonitorCounter(EVENT_RENDER_UI, report);
  }

  /**
   * 上报三方支付拉取信息
   *
   * @param payFrom 支付来源
   */
  public static void reportThreePayCountEvent(String payFrom) {
    String scene = getPayScene();
    LogUtil.i("PayMonitor:reportThreePayCountEvent(),payFrom=" + payFrom + "scene=" + scene);
    Map<String, String> report = new HashMap<>();
    report.put(FIELD_HPAYTYPE, payFrom);
    report.put(Field_PAY_SCENE, scene);
    reportMonitorCounter(EVENT_THREE_PAY_COUNT, report);
  }

  private static String getPayScene() {
    // The literal text "null" is sent when there is no order info or no app key, so the scene
    // field is never empty.
    String scene = "null";
    PayOptions.DataBean.OrderInfoBean orderInfoBean = DataServer.getOrderInfoBean();
    if (orderInfoBean != null && !TextUtils.isEmpty(orderInfoBean.getApp_key())) {
      scene = orderInfoBean.getApp_key();
    }
    return scene;
  }

  /**
   * 上报第三方支付结果
   */
  private static void reportThreePay(String payFrom, String payType, String payCode, String payMsg) {
    // payCode and payMsg pass through unchanged here. An Alipay success therefore arrives as code
    // "0" with an empty message, not the "成功" placeholder that the URL reports use.
    LogUtil.i("PayMonitor:reportThreePay(),payFrom=" + payFrom + ",payType=" + payType + ",payCode=" + payCode + ",payMsg=" + payMsg);
    if (monitorCallback != null) {
      Map<String, String> report = new HashMap<>();
      report.put(Field_HPAYPAGESOURCE, payFrom);
      report.put(FIELD_HPAYTYPE, payType);
      report.put(FIELD_HPAYCODE, payCode);
      report.put(FIELD_HPAYFAILMSG, payMsg);
      reportMonitorCounter(EVENT_THREE_REPORT, report);
    }
  }

  /**
   * 上报收银台请求信息
   *
   * @param payPath 请求接口
   */
  public static void reportHttpRequest(String payPath, String payType, int payCode, String payMsg) {
    LogUtil.i("PayMonitor:reportHttpRequest(),payPath=" + payPath + ",payType=" + payType + ",payCode=" + payCode + ",payMsg=" + payMsg);
    if (monitorCallback != null) {
      Map<String, String> report = new HashMap<>();
      // The int code is turned into text, e.g. 200 -> "200", because every value in the map is a
      // String.
      report.put(FIELD_HPAYCODE, String.valueOf(payCode));
      report.put(FIELD_HPAYTYPE, payType);
      report.put(FIELD_HPAYPATH, payPath);
      // A null or empty message is reported as "成功", so success rows carry fixed text instead of a
      // blank.
      report.put(FIELD_HPAYFAILMSG, getMsgEmptyIsSuccess(payMsg));
      reportMonitorCounter(EVENT_URL_REPORT, report);
    }
  }

  /**
   * 上报支付业务结果
   */
  public static void reportPayBusinessResultCountEvent(String code, String msg, String payScene, String orderStatus) {
    LogUtil.i("PayMonitor:reportPayBusinessResultCountEvent(),code=" + code + ",msg=" + msg + ",payScene=" + payScene + ",orderStatus=" + orderStatus);
    if (monitorCallback != null) {
      Map<String, String> report = new HashMap<>();
      report.put(FIELD_CODE, code);
      report.put(FIELD_MSG, msg);
      // The caller supplies the scene here. The render and three-pay events instead read it
      // through getPayScene, under the key pay_scene rather than payScene.
      report.put(FIELD_PAYSCENE, payScene);
      report.put(FIELD_ORDER_STATUS, orderStatus);
      reportMonitorCounter(EVENT_PAY_BUSINESS_RESULT_COUNT, report);
    }
  }

  /**
   * 上报支付url信息
   *
   * @param payPath 请求接口
   */
  public static void reportPayUrlReport(String payPath, int payCode, String payMsg, String payScene) {
    LogUtil.i("PayMonitor:reportPayUrlReport(),payPath=" + payPath + ",payCode=" + payCode + ",payMsg=" + payMsg);
    if (monitorCallback != null) {
      Map<String, String> report = new HashMap<>();
      report.put(FIELD_HPAYCODE, String.valueOf(payCode));
      report.put(FIELD_HPAYPATH, payPath);
      report.put(FIELD_PAYSCENE, payScene);
      report.put(FIELD_HPAYFAILMSG, getMsgEmptyIsSuccess(payMsg));
      reportMonitorCounter(EVENT_PAY_URL_REPORT, report);
    }
  }

  /**
   * 上报监控计数器 eventName 上报名字 source 上报参数
   */
  private static void reportMonitorCounter(String eventName, Map<String, String> source) {
    // Copying the field first means that clearing it between the check and the call cannot cause a
    // NullPointerException.
    PayMonitorCallback callback = monitorCallback;
    if (callback == null) {
      return;
    }

    try {
      // Each call counts as one occurrence and passes no type.
      callback.onMonitorCounter(eventName, 1, source, null);
    } catch (Throwable e) {
      LogUtil.e("PayMonitor:reportMonitor()->monitorCallback.onMonitor() error,msg = "
              + e.getMessage());
    }
  }

  /**
   * 上报监控汇总 eventName 上报名字 value 上报数值 source 上报参数
   */
  private static void reportMonitorSummary(String eventName, float value, Map<String, String> source) {
    PayMonitorCallback callback = monitorCallback;
    if (callback == null) {
      return;
    }

    try {
      // Sends the given value as a summary rather than a count of one, again with no type.
      callback.onMonitorSummary(eventName, value, source, null);
    } catch (Throwable e) {
      LogUtil.e("PayMonitor:reportMonitor()->monitorCallback.onMonitor() error,msg = "
              + e.getMessage());
    }
  }

  /**
   * 上报监控计数器
   *
   * @param eventName 上报名字
   * @param source 上报参数
   */
  public static void reportMonitorCounter(String eventName, float value, Map<String, String> source, String type) {
    PayMonitorCallback callback = monitorCallback;
    if (callback == null) {
      return;
    }

    try {
      // Public variant that lets callers choose the increment and the type string passed to the
      // callback.
      callback.onMonitorCounter(eventName, value, source, type);
    } catch (Throwable e) {
      LogUtil.e("PayMonitor:reportMonitor2()->monitorCallback.onMonitor() error,msg = "
              + e.getMessage());
    }
  }

  public static void initPayMonitor(PayMonitorCallback callback) {
    LogUtil.i("PayMonitor:initPayMonitor(),monitorCallback=" + callback);
    // Stored before the listener is registered, so the first result the listener sees already
    // finds a target in reportThreePay.
    monitorCallback = callback;
    PayGlobalListener.addListener(new PayGlobalListener.PayGlobalCallback() {
      @Override
      public void onAliSuccess(String title, int resultStatus) {
        // Each handler maps the screen title to a page source: "HllWebViewActivity" -> "webView",
        // the simple name of CheckCounterActivity -> "checkout", and anything else, including
        // null, -> "other".
        reportThreePay(
            PAGE_NAME_WEBVIEW.equals(title) ? PAGE_FROM_WEBVIEW : PAGE_NAME_CRIASHER.equals(title) ? PAGE_FROM_CRIASHER : PAGE_FROM_OTHER,
            PAY_TYPE_ALIPAY, "0", "");
      }

      @Override
      public void onAliFail(String title, int resultStatus) {
        // The numeric result is sent as text, and its message is derived from it, e.g. 6001 ->
        // "支付取消".
        reportThreePay(
            PAGE_NAME_WEBVIEW.equals(title) ? PAGE_FROM_WEBVIEW : PAGE_NAME_CRIASHER.equals(title) ? PAGE_FROM_CRIASHER : PAGE_FROM_OTHER,
            PAY_TYPE_ALIPAY, resultStatus + "", obtainAlipayMsgByCode(resultStatus));
      }

      @Override
      public void onWxResp(String title, int resultStatus, String msg) {
        // The msg argument is ignored, and the text comes from the code instead, e.g. -2 ->
        // "支付取消".
        reportThreePay(
            PAGE_NAME_WEBVIEW.equals(title) ? PAGE_FROM_WEBVIEW : PAGE_NAME_CRIASHER.equals(title) ? PAGE_FROM_CRIASHER : PAGE_FROM_OTHER,
            PAY_TYPE_WECHAT, resultStatus + "", obtainWechatMsgByCode(resultStatus));
      }

      @Override
      public void onCmbResp(String title, int resultStatus, String msg) {
        // There is no code table for CMB, so the caller's msg is reported as given.
        reportThreePay(
            PAGE_NAME_WEBVIEW.equals(title) ? PAGE_FROM_WEBVIEW : PAGE_NAME_CRIASHER.equals(title) ? PAGE_FROM_CRIASHER : PAGE_FROM_OTHER,
            PAY_TYPE_CMBPAY, resultStatus + "", msg);
      }
    });
  }

  private static String getMsgEmptyIsSuccess(String msg) {
    return msg == null || msg.equals("") ? "成功" : msg;
  }

  /**
   * Codes not listed below fall through to the final branch, e.g. 7000 -> "其它支付错误".
   */
  private static String obtainAlipayMsgByCode(int code) {
    if (code == 8000) {
      return "正在处理中";
    } else if (code == 9000) {
      return "支付成功";
    } else if (code == 4000) {
      return "支付失败";
    } else if (code == 5000) {
      return "重复请求";
    } else if (code == 6001) {
      return "支付取消";
    } else if (code == 6002) {
      return "网络连接出错";
    } else if (code == 6004) {
      return "支付状态未知";
    } else {
      return "其它支付错误";
    }
  }

  /**
   * Only 0, -1 and -2 have their own texts. Any other code, e.g. 1, yields "支付状态未知".
   */
  private static String obtainWechatMsgByCode(int code) {
    if (code == 0) {
      return "支付成功";
    } else if (code == -1) {
      return "支付失败";
    } else if (code == -2) {
      return "支付取消";
    } else {
      return "支付状态未知";
    }
  }
}
