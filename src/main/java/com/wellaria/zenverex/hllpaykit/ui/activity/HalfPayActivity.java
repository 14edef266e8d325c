/*
 * Runs a half-screen checkout: it reads a pay token from the launching intent, loads the payment
 * methods through CheckoutCounterPresenter, shows them in HalfPayLayout, and on a pay click asks
 * the presenter for pay info for the chosen channel. The presenter answers through the view
 * callbacks below. Wallet and Alipay answers start result polling in QueryPayResultPresenter at
 * once. WeChat and CMB answers launch the third-party app, and polling follows from
 * onThirdPayResponse or from an EventBus string followed by onResume. Outcomes appear in anchored
 * toast windows and reach the caller as local broadcasts carrying the intent's uuid and flag. The
 * boolean fields coordinate these callbacks and must be kept in step when any path changes.
 */
package com.wellaria.zenverex.hllpaykit.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.hllpaykit.R;
import com.wellaria.zenverex.hllpaykit.base.BasePayActivity;
import com.wellaria.zenverex.hllpaykit.entity.AliPayResultEntity;
import com.wellaria.zenverex.hllpaykit.entity.CmbResultEntity;
import com.wellaria.zenverex.hllpaykit.entity.PayMultipleEntity;
import com.wellaria.zenverex.hllpaykit.entity.PayOptions;
import com.wellaria.zenverex.hllpaykit.entity.WalletPayResultEntity;
import com.wellaria.zenverex.hllpaykit.entity.WeChatResultEntity;
import com.wellaria.zenverex.hllpaykit.kit.DataServer;
import com.wellaria.zenverex.hllpaykit.kit.SpManager;
import com.wellaria.zenverex.hllpaykit.monitor.PayMonitor;
import com.wellaria.zenverex.hllpaykit.observer.CheckCounterObservable;
import com.wellaria.zenverex.hllpaykit.observer.HllPayInfo;
import com.wellaria.zenverex.hllpaykit.presenter.CheckoutCounterPresenter;
import com.wellaria.zenverex.hllpaykit.presenter.ICheckoutCounterView;
import com.wellaria.zenverex.hllpaykit.presenter.IQueryPayResultView;
import com.wellaria.zenverex.hllpaykit.presenter.QueryPayResultPresenter;
import com.wellaria.zenverex.hllpaykit.utils.LogUtil;
import com.wellaria.zenverex.hllpaykit.utils.PayUtils;
import com.wellaria.zenverex.hllpaykit.view.HalfPayFetchFailureView;
import com.wellaria.zenverex.hllpaykit.view.HalfPayLayout;
import com.wellaria.zenverex.hllpaykit.view.HalfPayLoadingView;
import com.wellaria.zenverex.hllpaykit.view.VirtualToastWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements three callback interfaces: checkout view for list and pay-info replies, query view
 * for polling replies, and the fetch-failure view's refresh listener.
 */
public class HalfPayActivity extends BasePayActivity implements ICheckoutCounterView, IQueryPayResultView, HalfPayFetchFailureView.IRefershListener {
    private ImageView ivClose;
    private HalfPayLoadingView mLoadingLottie;
    private HalfPayLayout payLayout;
    private View mBaseLine;
    private TextView tvTitle;
    private String mFlag;
    private String mPayToken;
    private String mUUID;
    /**
     * Blocks repeated pay clicks; set on an accepted click and cleared by a 2 second timer, not by
     * any reply.
     */
    private boolean hasPaid;
    /**
     * True while a result poll is running; it stops checkPayProcess from starting a second loop
     * and makes the close button do nothing. Only onResult and onError clear it.
     */
    private boolean isQuerying;
    /**
     * Selections use -1 for "none"; which of the three fields is checked depends on
     * DataServer.isAllowCombinePay().
     */
    private int mSelectPayTypeInt = -1;
    private int mMultipleBalanceChannelId = -1;
    private int mMultiThirdChannelId = -1;
    /**
     * Poll count and interval come from the evoke policy of the latest pay reply and are handed to
     * loopQueryResult.
     */
    private int mFetchTimes;
    private int mFetchInterval;
    /**
     * Set by the pay click and by getPayChannelId; reported with the third-party result in
     * onThirdPayResponse.
     */
    private int mPayingChannelId;
    private IWXAPI msgApi;
    private CheckoutCounterPresenter presenter;
    private QueryPayResultPresenter mQueryPresenter;
    /**
     * Set when the EventBus message arrives while toPay is true; the next onResume then polls
     * after a delay. onThirdPayResponse clears it, so if that callback runs first, onResume does
     * not schedule a second check.
     */
    private boolean appChangeToFront = false;
    /**
     * Chooses result code 1 rather than 2 in the no-argument sendResultBroadCast.
     */
    private boolean paidSuccess = false;
    /**
     * True from an accepted pay click until a reply, failure, or the EventBus message consumes it.
     */
    private boolean toPay;
    /**
     * Set by refreshPayList; the next onResume clears it and reloads the method list.
     */
    private boolean mNeedRefresh;
    /**
     * Also set by refreshPayList; while true, a successful third-party response does not start
     * polling. onResume clears it one second after resuming.
     */
    private boolean mNotReactPay = false;
    /**
     * Set on 400 or 500 errors; afterwards the close button always sends result 3 and finishes.
     */
    private boolean exitWithError = false;
    private Handler mHandler;
    private Handler mRefreshHandler;
    private VirtualToastWindow mSuccessWindow;
    private VirtualToastWindow mFailureWindow;
    private VirtualToastWindow mExitWindow;
    /**
     * Last message from onError, sent as pay_msg in every result broadcast.
     */
    private String mPayMsg = "";

    public HalfPayActivity() {
    }

    public int getLayoutId() {
        return R.layout.activity_half_pay;
    }

    /**
     * Returns false when pay_token is null or empty and shows a toast; uuid and flag may be null
     * and are echoed back in broadcasts as they are.
     */
    protected boolean initIntentData() {
        this.mPayToken = this.getIntent().getStringExtra("pay_token");
        this.mUUID = this.getIntent().getStringExtra("pay_uuid");
        this.mFlag = this.getIntent().getStringExtra("pay_flag");
        boolean isValid = !TextUtils.isEmpty(this.mPayToken);
        if (!isValid) {
            this.showToast(this.getString(R.string.pay_token_null_tips));
        }

        return isValid;
    }

    protected void initData() {
        // Resets the monitor's pay name to the same placeholder that onDestroy sets.
        PayMonitor.setPayName("未知");
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        this.msgApi = WXAPIFactory.createWXAPI(this, (String) null);
        // Requests the list before showing the loading view; fetchSuccess or fetchFailure hides it
        // again.
        this.fetchPayList();
        this.showLottieLoadingView();
    }

    protected void initListener() {
        this.ivClose.setOnClickListener(view -> this.onCloseClickTracked(view));
    }

    /**
     * While polling, the click is only tracked. If there was no error exit and the layout refuses
     * to close, a finished countdown finishes without a broadcast, otherwise a close broadcast
     * with uuid and flag is sent and the activity stays open. In every other case result 3 is
     * broadcast and the activity finishes. Each path reaches trackViewOnClick exactly once.
     */
    private void onCloseClick(View view) {
        if (this.isQuerying) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (!this.exitWithError && !this.payLayout.canClose()) {
            if (this.payLayout.isCountDownFinish()) {
                this.finish();
            } else {
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
                Intent intent = new Intent();
                intent.setAction("com.wellaria.zenverex.close");
                intent.putExtra("pay_uuid", this.mUUID);
                intent.putExtra("pay_flag", this.mFlag);
                localBroadcastManager.sendBroadcast(intent);
            }
        } else {
            this.sendResultBroadCast(3);
            this.finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // Passes the click to the Argus hook before handling it.
    private void onCloseClickTracked(View view) {
        ArgusHookContractOwner.hookOnClickView(view);
        this.onCloseClick(view);
    }

    protected void initPresenter() {
        // Both presenters take this activity as context and as their view.
        this.presenter = new CheckoutCounterPresenter(this);
        this.presenter.setView(this);
        this.mQueryPresenter = new QueryPayResultPresenter(this);
        this.mQueryPresenter.setView(this);
    }

    protected void initView() {
        this.tvTitle = (TextView) this.findViewById(R.id.tv_title);
        this.ivClose = (ImageView) this.findViewById(R.id.iv_close);
        this.payLayout = (HalfPayLayout) this.findViewById(R.id.pay_layout);
        this.mBaseLine = this.findViewById(R.id.base_line);
        this.mLoadingLottie = (HalfPayLoadingView) this.findViewById(R.id.loading_lottie);
        this.payLayout.setToken(this.mPayToken);
        // A type 6 event with the close label is published on every click, even one that is then
        // ignored. The selections are stored before the hasPaid check.
        this.payLayout.setPayClickListener((selectPayTypeInt, multipleBalanceChannelId, multiThirdChannelId, payingChannelId, userAuthUserFlowAesStr) -> {
            LogUtil.d("click pay, readyForPay");
            HllPayInfo data = new HllPayInfo(-1, false, 6);
            data.click = this.getString(R.string.hll_pay_close);
            CheckCounterObservable.getInstance().setData(data);
            this.mSelectPayTypeInt = selectPayTypeInt;
            this.mMultipleBalanceChannelId = multipleBalanceChannelId;
            this.mMultiThirdChannelId = multiThirdChannelId;
            this.mPayingChannelId = payingChannelId;
            if (this.hasPaid) {
                LogUtil.d("click pay, hasPaid return");
            } else {
                // Because && binds tighter than ||, this reads as: without combine pay, no single
                // type is chosen; with combine pay, neither a balance nor a third-party channel is
                // chosen. Example: combine allowed, balance 3, third -1 passes.
                if (!DataServer.isAllowCombinePay() && this.mSelectPayTypeInt == -1 || DataServer.isAllowCombinePay() && this.mMultipleBalanceChannelId == -1 && this.mMultiThirdChannelId == -1) {
                    this.showToast(this.getString(R.string.hll_str_please_choose_method));
                    LogUtil.d("click pay," + this.getString(R.string.hll_str_please_choose_method));
                } else {
                    // Flags are set before the request so that clicks arriving during the call
                    // return at the hasPaid check.
                    this.toPay = true;
                    this.hasPaid = true;
                    this.payLayout.showPayViewLoading();
                    this.notifyPayInfo(this.mSelectPayTypeInt, this.mMultipleBalanceChannelId, this.mMultiThirdChannelId);
                    this.presenter.getPayInfo(this.mPayToken, this.mSelectPayTypeInt, this.mMultipleBalanceChannelId, this.mMultiThirdChannelId, userAuthUserFlowAesStr);
                    (new Handler()).postDelayed(() -> {
                        this.hasPaid = false;
                    }, 2000L);
                }
            }
        });
        this.payLayout.setPayLayoutListener(new HalfPayLayout.IPayLayoutListener() {
            public void onPaySuccess() {
                HalfPayActivity.this.showSuccessToast();
            }

            // An empty title is passed on as "", which setHalfPayTitle ignores, so the previous
            // title stays.
            public void onLayoutChange(String title) {
                if (!TextUtils.isEmpty(title)) {
                    HalfPayActivity.this.setHalfPayTitle(title);
                } else {
                    HalfPayActivity.this.setHalfPayTitle("");
                }

            }
        });
        // Retry clicks on the fetch-failure view come back through onRefresh.
        this.payLayout.setRefreshListener(this);
    }

    /**
     * Publishes a type 2 event. With combine pay: balance only gives the balance id with false,
     * third only gives the third id with false, and both give the third id with true. If neither
     * is set, nothing is published, but the click check already rejects that case.
     */
    private void notifyPayInfo(int selectPayType, int multipleBalanceChannelId, int multiThirdChannelId) {
        if (DataServer.isAllowCombinePay()) {
            if (multipleBalanceChannelId != -1 && multiThirdChannelId == -1) {
                CheckCounterObservable.getInstance().setData(new HllPayInfo(multipleBalanceChannelId, false, 2));
            } else if (multipleBalanceChannelId == -1 && multiThirdChannelId != -1) {
                CheckCounterObservable.getInstance().setData(new HllPayInfo(multiThirdChannelId, false, 2));
            } else if (multipleBalanceChannelId != -1 && multiThirdChannelId != -1) {
                CheckCounterObservable.getInstance().setData(new HllPayInfo(multiThirdChannelId, true, 2));
            }
        } else {
            CheckCounterObservable.getInstance().setData(new HllPayInfo(selectPayType, false, 2));
        }

    }

    /**
     * Passes whether WeChat is installed to the presenter together with the token; a missing app
     * is only logged here.
     */
    private void fetchPayList() {
        boolean isWxInstalled = this.msgApi.isWXAppInstalled();
        if (!isWxInstalled) {
            LogUtil.d("click pay, isWxInstalled=false");
        }

        this.presenter.fetchData(isWxInstalled, this.mPayToken);
    }

    /**
     * The title changes only when the skin config has a non-empty title. The stored last method,
     * -1 when absent, is used only when DataServer.isAbleDefaultOption() is false.
     */
    public void fetchSuccess(List<PayMultipleEntity> list, PayOptions.PayCashierSkinConfig payCashierSkinConfig) {
        this.dismissLoadingDialog();
        this.hideLottieLoadingView();
        if (payCashierSkinConfig != null) {
            this.setHalfPayTitle(payCashierSkinConfig.getPayTitle());
        }

        int defaultPaymentMethod = (new SpManager(this)).getInt("sp_last_selected_pay_method", -1);
        if (DataServer.isAbleDefaultOption()) {
            this.payLayout.setData(list, payCashierSkinConfig);
        } else {
            this.payLayout.setData(list, defaultPaymentMethod, payCashierSkinConfig);
        }

        this.payLayout.showPayView();
        // Reported after the layout's next message pass, and only if the activity is still alive
        // by then.
        this.payLayout.post(() -> {
            if (!this.isFinishing() && !this.isDestroyed()) {
                PayMonitor.reportRenderEvent();
            }
        });
    }

    /**
     * Maps error codes to results. 4369 and unknown codes show the failure view. 1300 and 1120
     * broadcast result 3 and show a toast that exits. 101 shows the success toast, which later
     * broadcasts result 1 and finishes. 400 and 500 set exitWithError, show the message and the
     * failure view. Example: 500 with a null msg shows an empty toast.
     */
    public void fetchFailure(int errorCode, String msg) {
        this.dismissLoadingDialog();
        this.hideLottieLoadingView();
        if (4369 == errorCode) {
            this.payLayout.showFetchFailureView();
        } else {
            if (1300 == errorCode) {
                this.sendResultBroadCast(3);
                this.showFailureToastWithExit(this.getString(R.string.hll_pay_error_retry));
                return;
            }

            if (101 == errorCode) {
                this.showSuccessToast(this.getString(R.string.hll_order_paid));
                return;
            }

            if (400 != errorCode && 500 != errorCode) {
                if (1120 == errorCode) {
                    this.sendResultBroadCast(3);
                    this.showFailureToastWithExit(this.getString(R.string.hll_order_expire));
                } else {
                    this.payLayout.showFetchFailureView();
                }
            } else {
                this.exitWithError = true;
                this.showFailureToast(msg == null ? "" : msg);
                this.payLayout.showFetchFailureView();
            }
        }

    }

    /**
     * Null or empty titles are ignored, keeping whatever the view shows.
     */
    private void setHalfPayTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.tvTitle.setText(title);
        }

    }

    /**
     * Wallet pay needs no external app, so polling starts at once with the reply's policy.
     */
    public void payResult(WalletPayResultEntity.DataBean.EvokePolicyBean result) {
        LogUtil.e("HalfPayActivity payResult result-> " + result);
        this.mFetchTimes = result.getTimes();
        this.mFetchInterval = result.getInterval();
        this.checkPayProcess();
    }

    /**
     * Same as payResult, but for the Alipay reply's policy.
     */
    public void payAliSuccess(AliPayResultEntity.DataBean.EvokePolicyBean data) {
        LogUtil.e("HalfPayActivity payAliSuccess");
        this.mFetchInterval = data.getInterval();
        this.mFetchTimes = data.getTimes();
        this.checkPayProcess();
    }

    /**
     * Only reacts while toPay is set, so a failure arriving after another path cleared it shows
     * nothing.
     */
    public void payAliFailure() {
        if (this.toPay) {
            this.payFailed();
        }

    }

    private void payFailed() {
        this.toPay = false;
        this.showToast(this.getString(R.string.pay_cancel_tips));
    }

    /**
     * Stores the policy before launching WeChat; polling waits for onThirdPayResponse or for the
     * return to the foreground.
     */
    public void getWxPara(WeChatResultEntity.DataBean data) {
        this.mFetchTimes = data.getEvokePolicy().getTimes();
        this.mFetchInterval = data.getEvokePolicy().getInterval();
        this.payLayout.dismissPayViewLoading();
        PayUtils.requestWxPay(this.msgApi, this, data);
    }

    /**
     * Same as getWxPara for CMB: store the policy, then launch the app.
     */
    public void getCmbPara(CmbResultEntity.DataBean data) {
        this.payLayout.dismissPayViewLoading();
        this.mFetchInterval = data.getEvokePolicy().getInterval();
        this.mFetchTimes = data.getEvokePolicy().getTimes();
        PayUtils.requestCMBPay(this, data);
    }

    /**
     * 101 means success; 1120 and 1300 broadcast result 3 and exit after the toast; 400 and 500
     * set exitWithError; 1010, 1100 and other codes only show a toast. toPay is cleared on every
     * path, while hasPaid waits for its timer.
     */
    public void getError(int error, String errorMsg) {
        this.payLayout.dismissPayViewLoading();
        if (error == 101) {
            this.showSuccessToast();
        } else if (error == 1120) {
            this.sendResultBroadCast(3);
            this.showFailureToastWithExit(this.getString(R.string.hll_order_expire));
        } else if (500 != error && 400 != error) {
            if (1010 == error) {
                this.showFailureToast(this.getString(R.string.hll_click_frequently));
            } else if (1100 == error) {
                this.showFailureToast(this.getString(R.string.hll_pay_error_repay));
            } else if (1300 == error) {
                this.sendResultBroadCast(3);
                this.showFailureToastWithExit(this.getString(R.string.hll_pay_error_retry));
            } else {
                this.showFailureToast(this.getString(R.string.hll_system_error));
            }
        } else {
            this.exitWithError = true;
            this.showFailureToast(this.getString(R.string.hll_system_error));
        }

        this.toPay = false;
    }

    /**
     * The isQuerying guard keeps the two callers, immediate replies and the delayed resume check,
     * from running two loops.
     */
    private void checkPayProcess() {
        LogUtil.e("HalfPayActivity checkPayProcess");
        if (!this.isQuerying) {
            this.payLayout.showPayViewLoading();
            this.isQuerying = true;
            this.mQueryPresenter.loopQueryResult(this.mPayToken, this.mFetchInterval, this.mFetchTimes);
        }
    }

    /**
     * getHandler cancels anything pending on mHandler, so only the latest delayed check runs, one
     * second later.
     */
    private void checkProcessDelay() {
        this.payLayout.showPayViewLoading();
        this.getHandler().postDelayed(this::checkPayProcess, 1000L);
    }

    public void getPayChannelId(int payType) {
        this.mPayingChannelId = payType;
    }

    /**
     * Success polls unless a refresh is pending; code -2 only shows the cancel toast and leaves
     * toPay as it is; other failures cancel a pending delayed check and clear toPay. The result is
     * reported on every path.
     */
    public void onThirdPayResponse(boolean result, int errorCode) {
        LogUtil.e("HalfPayActivity onThirdPayResponse result-> " + result + "  toPay->" + this.toPay + "  mNeedRefresh-> " + this.mNeedRefresh);
        // Cleared first so that the following onResume does not schedule a second check.
        this.appChangeToFront = false;
        if (result) {
            this.toPay = false;
            if (!this.mNotReactPay) {
                this.checkPayProcess();
            }
        } else if (errorCode == -2) {
            this.showFailureToast(this.getString(R.string.pay_cancel_tips));
        } else {
            this.releaseHandler();
            this.dismissLoadingDialog();
            this.payFailed();
        }

        DataServer.reportPayResult(this, this.mPayToken, result, this.mPayingChannelId);
    }

    /**
     * Does not fetch now; marks the list for reload on the next onResume and mutes the third-party
     * success path until then.
     */
    public void refreshPayList() {
        this.releaseRefreshHandler();
        this.mNeedRefresh = true;
        this.mNotReactPay = true;
    }

    public void dismissLoading() {
        this.payLayout.dismissPayViewLoading();
    }

    /**
     * Broadcasts 1 if a success toast was ever requested, otherwise 2.
     */
    public void onHalfClose() {
        this.sendResultBroadCast();
        this.finish();
    }

    /**
     * Back is ignored; leaving goes through the close button or a result path.
     */
    @Override
    public void onBackPressed() {
    }

    public void fromPageResult(boolean recharge, boolean resume) {
    }

    /**
     * Status 2 shows the success toast; any other status returns to the confirm view so the user
     * can act again.
     */
    public void onResult(int totalDuration, int resultStatus, String sessionID) {
        this.isQuerying = false;
        LogUtil.e(" HalfPayActivity onResult code-> " + resultStatus);
        this.payLayout.dismissPayViewLoading();
        if (resultStatus == 2) {
            this.showSuccessToast();
        } else {
            this.payLayout.showPayConfirmView();
        }

        PayMonitor.reportPayResultCountEvent(String.valueOf(totalDuration), String.valueOf(resultStatus), sessionID);
    }

    /**
     * Stores the message for later broadcasts and frees both toPay and isQuerying so a new attempt
     * can start.
     */
    public void onError(int errorCode, String msg) {
        LogUtil.e(" HalfPayActivity onError errorCode-> " + errorCode);
        this.mPayMsg = msg;
        this.payLayout.dismissPayViewLoading();
        this.toPay = false;
        this.isQuerying = false;
        this.payLayout.showPayConfirmView();
        PayMonitor.reportPayResultCountEvent(String.valueOf(errorCode), "", msg);
    }

    /**
     * Dismisses the toast windows and releases both presenters before dropping the handlers; the
     * EventBus unregister pairs with initData.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (this.mSuccessWindow != null) {
            this.mSuccessWindow.dismissPopupWindow();
        }

        if (this.mFailureWindow != null) {
            this.mFailureWindow.dismissPopupWindow();
        }

        if (this.mExitWindow != null) {
            this.mExitWindow.dismissPopupWindow();
        }

        this.dismissLoadingDialog();
        if (this.presenter != null) {
            this.presenter.release();
        }

        if (this.mQueryPresenter != null) {
            this.mQueryPresenter.release();
        }

        PayMonitor.setPayName("未知");
        EventBus.getDefault().unregister(this);
        this.releaseHandler();
        this.releaseRefreshHandler();
    }

    private void showSuccessToast() {
        this.showSuccessToast(this.getString(R.string.hll_pay_success));
    }

    /**
     * paidSuccess is set before the lifecycle check, so later broadcasts report 1 even if no
     * window is shown. Only one success window exists at a time. When its listener runs, it
     * broadcasts and finishes; a Throwable while building the window is only logged and leaves the
     * activity open.
     */
    private void showSuccessToast(String msg) {
        this.paidSuccess = true;
        if (!this.isFinishing() && !this.isDestroyed()) {
            if (this.mSuccessWindow == null || !this.mSuccessWindow.isShowing()) {
                try {
                    this.mSuccessWindow = new VirtualToastWindow(this, 2000L);
                    this.mSuccessWindow.view(R.layout.hll_half_toast_layout);
                    this.mSuccessWindow.showAnchorDropDown(this.mBaseLine);
                    ((TextView) this.mSuccessWindow.mView.findViewById(R.id.tvContent)).setText(msg == null ? "" : msg);
                    ((ImageView) this.mSuccessWindow.mView.findViewById(R.id.iv_success_icon)).setImageResource(R.drawable.hll_half_pay_ic_pay_success);
                    this.mSuccessWindow.setListener(() -> {
                        if (this.mSuccessWindow != null) {
                            this.mSuccessWindow.dismissPopupWindow();
                        }

                        this.mSuccessWindow = null;
                        this.sendResultBroadCast();
                        this.finish();
                    });
                } catch (Throwable e) {
                    LogUtil.e(this.getClass().getSimpleName() + "-showSuccessToast(),error=" + e.getMessage());
                }
            }

        }
    }

    /**
     * Same window pattern with a warning icon, but its listener only clears the field; the
     * activity stays open.
     */
    private void showFailureToast(String msg) {
        if (!this.isFinishing() && !this.isDestroyed()) {
            if (this.mFailureWindow == null || !this.mFailureWindow.isShowing()) {
                try {
                    this.mFailureWindow = new VirtualToastWindow(this, 2000L);
                    this.mFailureWindow.view(R.layout.hll_half_toast_layout);
                    TextView tv = this.mFailureWindow.mView.findViewById(R.id.tvContent);
                    ImageView iv = this.mFailureWindow.mView.findViewById(R.id.iv_success_icon);
                    iv.setImageResource(R.drawable.hll_half_pay_ic_warn);
                    tv.setText(msg);
                    this.mFailureWindow.showAnchorDropDown(this.mBaseLine);
                    this.mFailureWindow.setListener(() -> {
                        if (this.mFailureWindow != null) {
                            this.mFailureWindow.dismissPopupWindow();
                        }

                        this.mFailureWindow = null;
                    });
                } catch (Throwable e) {
                    LogUtil.e(this.getClass().getSimpleName() + "-showFailureToast(),error=" + e.getMessage());
                }
            }

        }
    }

    /**
     * Like showFailureToast, but its listener finishes the activity. It sends no broadcast itself;
     * callers send result 3 first.
     */
    private void showFailureToastWithExit(String msg) {
        if (!this.isFinishing() && !this.isDestroyed()) {
            if (this.mExitWindow == null || !this.mExitWindow.isShowing()) {
                try {
                    this.mExitWindow = new VirtualToastWindow(this, 2000L);
                    this.mExitWindow.view(R.layout.hll_half_toast_layout);
                    TextView tv = this.mExitWindow.mView.findViewById(R.id.tvContent);
                    ImageView iv = this.mExitWindow.mView.findViewById(R.id.iv_success_icon);
                    iv.setImageResource(R.drawable.hll_half_pay_ic_warn);
                    tv.setText(msg);
                    this.mExitWindow.showAnchorDropDown(this.mBaseLine);
                    this.mExitWindow.setListener(() -> {
                        if (this.mExitWindow != null) {
                            this.mExitWindow.dismissPopupWindow();
                        }

                        this.mExitWindow = null;
                        this.finish();
                    });
                } catch (Throwable e) {
                    LogUtil.e(this.getClass().getSimpleName() + "-showFailureToastWithExit(),error=" + e.getMessage());
                }
            }

        }
    }

    protected void onResume() {
        super.onResume();
        // Publishes a type 4 event on every resume.
        CheckCounterObservable.getInstance().setData(new HllPayInfo(-1, false, 4));
        if (this.mNotReactPay) {
            // Keeps the third-party success path muted for one more second after resuming.
            this.getRefreshHandler().postDelayed(() -> {
                this.mNotReactPay = false;
            }, 1000L);
        }

        if (this.mNeedRefresh) {
            this.mNeedRefresh = false;
            this.fetchPayList();
        }

        LogUtil.e("HalfPayActivity onResume ->" + this.appChangeToFront);
        // Set only when the EventBus message arrived during a pay, so returning from the pay app
        // triggers a delayed poll.
        if (this.appChangeToFront) {
            this.appChangeToFront = false;
            this.checkProcessDelay();
        }

    }

    /**
     * Every finish, including those in toast listeners, uses the bottom slide-out animation.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, R.anim.push_bottom_out);
    }

    public void forceFinish() {
    }

    /**
     * Each call cancels and replaces the previous handler, so at most one task scheduled through
     * it is ever pending.
     */
    public Handler getHandler() {
        this.releaseHandler();
        this.mHandler = new Handler(Looper.myLooper());
        return this.mHandler;
    }

    public void releaseHandler() {
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages((Object) null);
            this.mHandler = null;
        }

    }

    /**
     * Same replace-on-get rule for the refresh handler; refreshPayList and onDestroy cancel its
     * pending task.
     */
    public Handler getRefreshHandler() {
        this.releaseRefreshHandler();
        this.mRefreshHandler = new Handler(Looper.myLooper());
        return this.mRefreshHandler;
    }

    public void releaseRefreshHandler() {
        if (this.mRefreshHandler != null) {
            this.mRefreshHandler.removeCallbacksAndMessages((Object) null);
            this.mRefreshHandler = null;
        }

    }

    /**
     * Receives every String posted on EventBus on the main thread; the payload is only logged. It
     * acts only during a pay, handing over from toPay to appChangeToFront for onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverChangeAppMsg(String backgroundresult) {
        LogUtil.e("HalfPayActivity receiverChangeAppMsg backgroundresult-> " + backgroundresult + " toPay -> " + this.toPay);
        if (this.toPay) {
            this.toPay = false;
            this.appChangeToFront = true;
        }
    }

    /**
     * Retries from the failure view with the same steps as initData.
     */
    public void onRefresh() {
        this.fetchPayList();
        this.showLottieLoadingView();
    }

    /**
     * The method list is hidden while the animation runs and shown again in hideLottieLoadingView.
     */
    public void showLottieLoadingView() {
        this.mLoadingLottie.startLoading();
        this.payLayout.setVisibility(View.GONE);
    }

    public void hideLottieLoadingView() {
        this.mLoadingLottie.stopLoading();
        this.payLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Result 1 after a success toast, otherwise 2; error exits send 3 directly.
     */
    private void sendResultBroadCast() {
        this.sendResultBroadCast(this.paidSuccess ? 1 : 2);
    }

    /**
     * Local broadcast, so only receivers registered with LocalBroadcastManager in this process get
     * it.
     */
    private void sendResultBroadCast(int payResult) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intent1 = new Intent();
        intent1.setAction("com.wellaria.zenverex.hllpay_result");
        intent1.putExtra("pay_result", payResult);
        intent1.putExtra("pay_uuid", this.mUUID);
        intent1.putExtra("pay_flag", this.mFlag);
        intent1.putExtra("pay_msg", this.mPayMsg);
        localBroadcastManager.sendBroadcast(intent1);
    }
}
