/*
 * Queries payment status at /pay/queryPay, either once through queryResult or repeatedly through
 * loopQueryResult. The loop retries on a Handler timer until the server reports result 2 or the
 * attempt budget runs out. mTempTimes and mInterval are shared across the loop's steps, and each
 * query is kept in mQueryCall so release() can cancel it. The Handler carries the pay token in
 * each message; releaseHandler clears the Handler and drops it.
 */
package com.wellaria.zenverex.hllpaykit.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wellaria.zenverex.hllpaykit.HllPayHelper;
import com.wellaria.zenverex.hllpaykit.base.BasePresenter;
import com.wellaria.zenverex.hllpaykit.inninterface.PayResultCallBack;
import com.wellaria.zenverex.hllpaykit.kit.DataServer;
import com.wellaria.zenverex.hllpaykit.monitor.PayMonitor;
import com.wellaria.zenverex.hllpaykit.utils.LogUtil;

import java.lang.ref.WeakReference;

import okhttp3.Call;

public class QueryPayResultPresenter extends BasePresenter<IQueryPayResultView> implements IQueryPayResultPresenter {


    private Call mQueryCall;
    private MyHandler myHandler;

    /**
     * Message what value for a scheduled loop query; loopQueryResult uses it to remove queued
     * ones.
     */
    private static final int QUERY_TYPE = 1;

    /**
     * Remaining attempts, decremented after each unpaid or failed loop response.
     */
    private int  mTempTimes;
    /**
     * Delay in milliseconds before every loop query, including the first one.
     */
    private int mInterval;



    public QueryPayResultPresenter(Context context) {
        super(context);
        // Handler() without a Looper binds to the constructing thread's Looper, so the presenter
        // must be built on a thread that has one.
        myHandler = new MyHandler(context);
    }

    @Override
    public void queryResult(String payToken) {
        // A single query cancels any in-flight call but leaves the loop counters and queued loop
        // messages as they are.
        if (mQueryCall != null) {
            mQueryCall.cancel();
        }
        mQueryCall = DataServer.getPayResultFromServer(mContext, HllPayHelper.hostUrl + "/pay/queryPay", payToken, new PayResultCallBack() {

            @Override
            public void payResult(int errCode,int result) {
                if (isActive()) {
                    PayMonitor.reportHttpRequest("/pay/queryPay", PayMonitor.getPayName(), 0, "成功");
                    mLoadView.onResult(errCode,result, "成功");
                }
            }

            @Override
            public void getError(int status, String reason) {
                if (isActive()) {
                    PayMonitor.reportHttpRequest("/pay/queryPay", PayMonitor.getPayName(), status, reason);
                    mLoadView.onError(status, reason);
                }
            }
        });
    }

    /**
     * 循环查询支付结果
     *
     * @param payToken
     * @param interval
     * @param times
     */
    @Override
    public void loopQueryResult(String payToken, int interval, int times) {
        // Restarts the loop: cancels the in-flight call, removes queued query messages and
        // replaces the counter and interval before scheduling the first query.
        if (mQueryCall != null) {
            mQueryCall.cancel();
        }
        LogUtil.e("interval ->" +interval + "times ->"+ times);
        myHandler.removeMessages(QUERY_TYPE);
        // With times 3, the first two unpaid or failed responses drop the counter to 2 and 1 and
        // reschedule, and the third drops it to 0 and reports. With times 1 or less, one query is
        // still sent before reporting.
        mTempTimes = times;
        mInterval = interval;
        sendQueryMsgDelayed(payToken);
    }


    /**
     * Returns silently when inactive, which ends the loop because nothing reschedules.
     */
    private void query(final String payToken) {
        if (!isActive()) {
            return;
        }
        mQueryCall = DataServer.getPayResultFromServer(mContext, HllPayHelper.hostUrl + "/pay/queryPay", payToken, new PayResultCallBack() {
            @Override
            public void payResult(int errCode,int result) {
                LogUtil.e("result ->" + result);
                if (!isActive()) {
                    return;
                }
                // Only result 2 ends the loop as paid; any other value counts as unpaid and uses
                // up one attempt.
                if (result == 2) {
                    //支付成功
                    PayMonitor.reportHttpRequest("/pay/queryPay", PayMonitor.getPayName(), 0, "成功");
                    mLoadView.onResult(errCode,2, "成功");
                } else {
                    checkPayResultNeedLoop(errCode,payToken);
                }

            }
            @Override
            public void getError(int status, String reason) {
                LogUtil.e("code ->" + status + ",msg" + reason);
                if (isActive()) {
                    PayMonitor.reportHttpRequest("/pay/queryPay", PayMonitor.getPayName(), status, reason);
                    checkErrorNeedLoop(status, payToken, reason);
                }
            }
        });
    }

    /**
     * 当查询结果出错时，验证是否循环查询
     *
     * @param status
     * @param reason
     */
    private void checkErrorNeedLoop(int status, String payToken, String reason) {
        // Errors and unpaid answers use the same counter, so a mix of both still totals the
        // requested number of queries.
        mTempTimes--;
        LogUtil.e("checkErrorNeedLoop times ->" + mTempTimes);
        if (mTempTimes > 0) {
            sendQueryMsgDelayed(payToken);
        } else {
            mLoadView.onError(status, reason);
        }
    }


    /**
     * 当查询结果未支付时，验证是否循环查询
     *
     * @param payToken
     */
    private void checkPayResultNeedLoop(int errCode,String payToken) {
        // When attempts run out, the view gets result 1 with the last errCode, whatever result
        // value the server last sent.
        mTempTimes--;
        LogUtil.e("checkPayResultNeedLoop times ->" + mTempTimes);
        if (mTempTimes > 0) {
            sendQueryMsgDelayed(payToken);
        } else {
            mLoadView.onResult(errCode,1, "未支付");
        }
    }


    /**
     * The token rides in msg.obj, so each queued message carries the token it was scheduled with.
     */
    private void sendQueryMsgDelayed(String payToken) {
        Message msg = Message.obtain();
        msg.what = QUERY_TYPE;
        msg.obj = payToken;
        myHandler.sendMessageDelayed(msg, mInterval);
    }

    private class MyHandler extends Handler {
        private WeakReference<Context> mWeakReference;

        public MyHandler(Context context) {
            mWeakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Queries only while the context is still reachable through the weak reference;
            // otherwise the message is dropped and the loop stops.
            final Context context = mWeakReference.get();
            if (msg.what == QUERY_TYPE) {
                if (context != null) {
                    String payToken = (String) msg.obj;
                    query(payToken);
                }
            }
        }
    }

    /**
     * Removes all pending messages so no queued loop query fires, then drops the handler
     * reference.
     */
    public void releaseHandler() {
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }

    }

    @Override
    public void release() {
        // Cancels the current request and then clears the handler, which stops both the network
        // and timer halves of a running loop.
        super.release();
        if (mQueryCall != null) {
            mQueryCall.cancel();
        }
        releaseHandler();
    }


}
