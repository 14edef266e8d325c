// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): no Alipay here; every payment answers "6001" (cancelled by the user) unless a test sets the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String nextStatus;
    private static String nextResult;

    /** The answer of the next payV2 call only (a test's own call). */
    public static synchronized void answerNext(String resultStatus, String result) {
        nextStatus = resultStatus;
        nextResult = result;
    }

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> map = new HashMap<>();
        synchronized (PayTask.class) {
            map.put("resultStatus", nextStatus != null ? nextStatus : "6001");
            map.put("result", nextResult != null ? nextResult : "");
            map.put("memo", nextStatus != null ? "" : "cancelled");
            nextStatus = null;
            nextResult = null;
        }
        return map;
    }
}
