/*
 * Runs an Alipay payment off the main thread and reports its outcome on the main thread. pay
 * starts a new thread that calls PayTask.payV2 with the order string, wraps the result map in a
 * message and posts it to a PayHandler on the main looper. The handler maps the result status to a
 * success, wait or failure callback. Each outcome goes both to the per-call listener and to the
 * static global listener, and the global listener also receives the launching activity's simple
 * class name.
 */
package com.wellaria.zenverex.hllalipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AliPay {

    /**
     * Shared by all payments; while it is null, no global callbacks are made.
     */
    private static IGlobalPayListener globalListener;

    public static void setGlobalListener(IGlobalPayListener listener) {
        AliPay.globalListener = listener;
    }

    /**
     * 发起支付宝支付
     */
    public static void pay(final Activity activity, AliPayListener listener, final String orderInfo) {

        // The worker thread holds only a weak reference. If the activity has been collected before
        // the thread runs, no payment starts and no listener is called.
        final WeakReference activityRef = new WeakReference<Activity>(activity);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                Activity activity1 = (Activity) activityRef.get();
                if (activity1 == null) return;
                PayTask alipay = new PayTask(activity1);
                // Blocks until the payment finishes, so it must run on the separate thread started
                // below.
                Map result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                PayHandler payHandler = new PayHandler(listener, Looper.getMainLooper(), activity1.getClass().getSimpleName());
                payHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public static class PayHandler extends Handler {

        private String activityName;
        /**
         * Held weakly, so a listener that nothing else references may be gone when the result
         * arrives; the global listener is still called in that case.
         */
        private WeakReference<AliPayListener> listenerRef;

        public PayHandler(AliPayListener listener, Looper mainLooper, String activityName) {
            super(mainLooper);
            listenerRef = new WeakReference<>(listener);
            this.activityName = activityName;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AliPayListener listener = listenerRef.get();
            AliPayResult payResult;
            switch (msg.what) {
                case 1:
                    payResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (listener != null) {
                            listener.onPaySuccess(9000);
                        }
                        if (globalListener != null) {
                            globalListener.onPaySuccess(activityName, 9000);
                        }
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        if (listener != null) {
                            listener.onPayWait(8000);
                        }
                        if (globalListener != null) {
                            globalListener.onPayWait(activityName, 8000);
                        }
                    } else {
                        // A status that is not an integer, including null, reports -1; a status of
                        // "6001", for example, reports 6001.
                        int errorCode = -1;
                        try {
                            errorCode = Integer.parseInt(resultStatus);
                        } catch (Exception e) {
                        }
                        if (listener != null) {
                            listener.onPayFail(errorCode);
                        }
                        if (globalListener != null) {
                            globalListener.onPayFail(activityName, errorCode);
                        }
                    }
                    break;

                // pay only posts what 1, so this branch covers any other message code.
                default:
                    if (listener != null) {
                        listener.onPayFail(-1);
                    }
                    if (globalListener != null) {
                        globalListener.onPayFail(activityName, -1);
                    }
                    break;
            }
        }
    }


}
