/*
 * Drives the checkout counter screen: it loads the payment method list from /pay/render, asks
 * /pay/applyPay for payment parameters, starts the Alipay SDK when Alipay parameters come back,
 * and relays local broadcasts from other pages to the view. Results flow from DataServer callbacks
 * to PayMonitor and the ICheckoutCounterView, and the view is touched only while isActive() holds.
 * The PayUtils network reports run regardless. The receiver is registered in the constructor, and
 * release() must tear it down; release() also cancels any outstanding render and applyPay calls.
 */
package com.wellaria.zenverex.hllpaykit.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.wellaria.zenverex.hllalipay.AliPay;
import com.wellaria.zenverex.hllalipay.AliPayListener;
import com.wellaria.zenverex.hllpaykit.HllPayHelper;
import com.wellaria.zenverex.hllpaykit.base.BasePresenter;
import com.wellaria.zenverex.hllpaykit.entity.AliPayResultEntity;
import com.wellaria.zenverex.hllpaykit.entity.CmbResultEntity;
import com.wellaria.zenverex.hllpaykit.entity.PayMultipleEntity;
import com.wellaria.zenverex.hllpaykit.entity.PayOptions;
import com.wellaria.zenverex.hllpaykit.entity.WalletPayResultEntity;
import com.wellaria.zenverex.hllpaykit.entity.WeChatResultEntity;
import com.wellaria.zenverex.hllpaykit.inninterface.DataCallBack;
import com.wellaria.zenverex.hllpaykit.inninterface.WalletPayCallBack;
import com.wellaria.zenverex.hllpaykit.kit.DataServer;
import com.wellaria.zenverex.hllpaykit.monitor.PayMonitor;
import com.wellaria.zenverex.hllpaykit.utils.LogUtil;
import com.wellaria.zenverex.hllpaykit.utils.PayUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.List;
import java.util.Objects;

import okhttp3.Call;

public class CheckoutCounterPresenter extends BasePresenter<ICheckoutCounterView> implements ICheckoutCounterPresenter {

    /**
     * The latest render call, kept so a later fetchData or release() can cancel it.
     */
    private Call mFetchDataCall;
    /**
     * The latest applyPay call, which getPayInfo and release() cancel in the same way.
     */
    private Call mGetOrderInfoCall;

    private LocalBroadcastManager mLocalBroadCastManager = null;
    private LocalReceiver mLocalReceiver;
    /**
     * Written only by the getPayingChannelId callback while active; readyForAliPay uses its own
     * parameter instead of this field.
     */
    private int payingChannelId;


    /**
     * Registers the broadcast receiver at construction, so every instance needs a matching
     * release() to unregister it.
     */
    public CheckoutCounterPresenter(Context context) {
        super(context);
        init();
    }

    private void init() {
        registerLocalBroadcastReceiver();
    }

    @Override
    public void fetchData(boolean cache,String payToken) {
        // Cancels the previous render request before starting a new one, so this presenter keeps
        // at most one render call in flight.
        if (mFetchDataCall != null) {
            mFetchDataCall.cancel();
        }
        mFetchDataCall = DataServer.getNewMultipleItemData(mContext, cache,HllPayHelper.hostUrl + "/pay/render",payToken,new DataCallBack() {

            @Override
            public void success(List<PayMultipleEntity> payMultipleEntities, PayOptions.PayCashierSkinConfig skinEntity) {
                // Monitoring and the view update depend on isActive(), but the PayUtils success
                // report below runs even after the view is gone.
                if (isActive()) {
                    PayMonitor.reportHttpRequest("/pay/render", "未知", 0, "成功");
                    mLoadView.fetchSuccess(payMultipleEntities, skinEntity);
                }
                PayUtils.reportNetworkSuccess("render", payToken);
            }

            @Override
            public void fail(int status, String reason) {
                if (isActive()) {
                    PayMonitor.reportHttpRequest("/pay/render", "未知", status, reason);
                    mLoadView.fetchFailure(status, reason);
                }
                PayUtils.reportNetwork("render", status, reason, payToken);
            }
        });
    }

    /**
     * payName serves only as the monitoring label; feeOwner, payMode and payType go into the
     * applyPay request. The callback splits by result kind: a wallet result, Alipay, WeChat or Cmb
     * parameters, an error, or the paying channel id.
     */
    @Override
    public void getPayInfo(String payToken, int feeOwner, int payMode, int payType, String payName) {
        if (mGetOrderInfoCall != null) {
            mGetOrderInfoCall.cancel();
        }
        mGetOrderInfoCall = DataServer.getPayInfoByToken(mContext, HllPayHelper.hostUrl + "/pay/applyPay", payToken, feeOwner, payMode, payType, new WalletPayCallBack() {


            @Override
            public void payResult(WalletPayResultEntity.DataBean.EvokePolicyBean evokePolicy, int payingChannelId) {
                LogUtil.d("getPayInfo payResult");
                if (isActive()) {
                    PayMonitor.reportHttpRequest("/pay/applyPay", payName, 0, "成功");
                    mLoadView.payResult(evokePolicy);
                }
                PayUtils.reportNetworkSuccess("applyPay", payToken);
            }

            // Alipay path: records the third-party pay count, starts the SDK with the returned
            // order string and this callback's channel id, then dismisses loading. The SDK outcome
            // arrives later through readyForAliPay's listener.
            @Override
            public void getAliPayPara(AliPayResultEntity.DataBean.EvokePolicyBean evokePolicy, String aliPayPara, int payingChannelId) {
                LogUtil.d("getPayInfo AliPay");
                if (isActive()) {
                    PayMonitor.reportHttpRequest("/pay/applyPay", payName, 0, "成功");
                    PayMonitor.reportThreePayCountEvent(payName);
                    readyForAliPay(evokePolicy, payToken, aliPayPara, payingChannelId);
                    mLoadView.dismissLoading();
                }
                PayUtils.reportNetworkSuccess("applyPay", payToken);
            }

            // Unlike the Alipay path, the WeChat and Cmb parameters go to the view and nothing is
            // started here.
            @Override
            public void getWechatPara(WeChatResultEntity.DataBean wechatPara) {
                LogUtil.d("getPayInfo WechatPara");
                if (isActive()) {
                    PayMonitor.reportHttpRequest("/pay/applyPay", payName, 0, "成功");
                    PayMonitor.reportThreePayCountEvent(payName);
                    mLoadView.getWxPara(wechatPara);
                }
                PayUtils.reportNetworkSuccess("applyPay", payToken);
            }

            @Override
            public void getCmbPara(CmbResultEntity.DataBean cmbPara) {
                LogUtil.d("getPayInfo CmbPara");
                if (isActive()) {
                    PayMonitor.reportHttpRequest("/pay/applyPay", payName, 0, "成功");
                    PayMonitor.reportThreePayCountEvent(payName);
                    mLoadView.getCmbPara(cmbPara);
                }
                PayUtils.reportNetworkSuccess("applyPay", payToken);
            }

            // Errors go to monitoring and to the view's getError with the server status and
            // reason, and PayUtils.reportNetwork runs whether or not the presenter is active.
            @Override
            public void getError(int status, String reason) {
                LogUtil.d("getPayInfo err, code: " + status + ", reason: " + reason);
                if (isActive()) {
                    PayMonitor.reportHttpRequest("/pay/applyPay", payName, status, reason);
                    mLoadView.getError(status, reason);
                }
                PayUtils.reportNetwork("applyPay", status, reason, payToken);
            }

            // Stores the channel id in the field before passing it to the view; nothing is stored
            // while inactive.
            @Override
            public void getPayingChannelId(int payingChannelId) {
                LogUtil.d("PayingChannelId: " + payingChannelId);
                if (isActive()) {
                    CheckoutCounterPresenter.this.payingChannelId = payingChannelId;
                    mLoadView.getPayChannelId(CheckoutCounterPresenter.this.payingChannelId);
                }
            }
        });
    }

    /**
     * Requires mContext to be an Activity, because the cast throws ClassCastException otherwise.
     * The listener captures payToken and payingChannelId so it can send the SDK outcome to the
     * server through DataServer.reportPayResult before updating the view. A null order string
     * becomes an empty one before it reaches the SDK.
     */
    private void readyForAliPay(final AliPayResultEntity.DataBean.EvokePolicyBean evokePolicy, final String payToken, String aliPayPara, final int payingChannelId) {
        if (aliPayPara == null) {
            aliPayPara = "";
        }
        AliPay.pay((Activity) mContext, new AliPayListener() {
            @Override
            public void onPaySuccess(int i) {
                LogUtil.d("AliPay onPaySuccess:" + i);
                if (isActive()) {
                    DataServer.reportPayResult(mContext, payToken, true, payingChannelId);
                    mLoadView.payAliSuccess(evokePolicy);
                }
            }

            @Override
            public void onPayFail(int i) {
                LogUtil.e("AliPay onPayFail:" + i);
                if (isActive()) {
                    DataServer.reportPayResult(mContext, payToken, false, payingChannelId);
                    mLoadView.payAliFailure();
                }
            }

            // The wait state is ignored: no server report and no view call.
            @Override
            public void onPayWait(int i) {

            }
        }, aliPayPara);
    }


    private void registerLocalBroadcastReceiver() {
        // Routes five actions; LocalBroadcastManager delivers them only within this app process.
        mLocalBroadCastManager = LocalBroadcastManager.getInstance(mContext);
        mLocalReceiver = new LocalReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.wellaria.zenverex.hllpaykit");
        intentFilter.addAction("com.wellaria.zenverex.result_page");
        intentFilter.addAction("com.wellaria.zenverex.refresh_data");
        intentFilter.addAction("com.wellaria.zenverex.force_finish");
        intentFilter.addAction("com.wellaria.zenverex.half.finish");
        mLocalBroadCastManager.registerReceiver(mLocalReceiver, intentFilter);
    }

    private void unRegisterLocalBroadcastReceiver() {
        if (mLocalBroadCastManager != null) {
            mLocalBroadCastManager.unregisterReceiver(mLocalReceiver);
        }
    }

    /**
     * Calls the base release first, then unregisters the receiver so no later broadcast is
     * delivered, and cancels both outstanding requests.
     */
    @Override
    public void release() {
        super.release();
        unRegisterLocalBroadcastReceiver();
        if (mFetchDataCall != null)
            mFetchDataCall.cancel();
        if (mGetOrderInfoCall != null)
            mGetOrderInfoCall.cancel();

    }

    /**
     * Maps each action to one view method and reads extras with defaults when the sender left them
     * out.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The analytics hook runs for every delivered broadcast, before the isActive() check.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            LogUtil.d("Receive Intent Action: " + intent.getAction());
            if (!isActive()) {
                return;
            }
            if (Objects.equals(intent.getAction(), "com.wellaria.zenverex.hllpaykit")) {
                boolean onPayResult = intent.getBooleanExtra("onpayresult", false);
                // Integer.MAX_VALUE marks a broadcast with no errCode; onpayresult defaults to
                // false.
                int errCode = intent.getIntExtra("errCode", Integer.MAX_VALUE);
                mLoadView.onThirdPayResponse(onPayResult, errCode);
                LogUtil.d("Receive Action: " + intent.getAction() + ", result is: " + onPayResult);
            } else if (intent.getAction().equals("com.wellaria.zenverex.result_page")) {
                // Both flags default to false when the sender omits them.
                boolean formPageResult = intent.getBooleanExtra("result_from_page", false);
                boolean isInvalidToken = intent.getBooleanExtra("is_invalid_token", false);
                mLoadView.fromPageResult(formPageResult, isInvalidToken);
                LogUtil.d("Receive Action: " + intent.getAction() + ", formPageResult: " + formPageResult +", isInvalidToken: "+isInvalidToken);
            } else if (intent.getAction().equals("com.wellaria.zenverex.refresh_data")) {
                mLoadView.refreshPayList();
                LogUtil.d("Receive Action: " + intent.getAction());
            } else if (intent.getAction().equals("com.wellaria.zenverex.force_finish")) {
                mLoadView.forceFinish();
                LogUtil.d("Receive Action: " + intent.getAction());
            }else if(intent.getAction().equals("com.wellaria.zenverex.half.finish")){
                mLoadView.onHalfClose();
            }
        }
    }

}
