/*
 * Runs a payment checkout screen: it loads the available pay channels for a pay token, lets the
 * user pick one channel or a balance-plus-third-party combination, starts the payment, then polls
 * for the final result. Picks made in the list listener fill either mSelectPayTypeInt or the two
 * combined-channel IDs, and readyForPay hands whichever is set to CheckoutCounterPresenter. The
 * presenter calls back with per-channel parameters and a polling policy (times and interval),
 * which checkPayProcess passes to QueryPayResultPresenter. Third-party outcomes arrive through
 * EventBus events or onThirdPayResponse, and each one funnels into checkPayProcess. Query results
 * either show a success toast and leave, or open PayResultActivity, and onBackPressed always
 * broadcasts the outcome locally before finishing.
 */
package com.wellaria.zenverex.hllpaykit.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.cmbpay.PayResultCallBack;
import com.wellaria.zenverex.hllpaykit.HllPayHelper;
import com.wellaria.zenverex.hllpaykit.R;
import com.wellaria.zenverex.hllpaykit.base.BasePayActivity;
import com.wellaria.zenverex.hllpaykit.entity.AliPayResultEntity;
import com.wellaria.zenverex.hllpaykit.entity.CmbResultEntity;
import com.wellaria.zenverex.hllpaykit.entity.PayMultipleEntity;
import com.wellaria.zenverex.hllpaykit.entity.PayOptions;
import com.wellaria.zenverex.hllpaykit.entity.PayResultEntity;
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
import com.wellaria.zenverex.hllpaykit.view.HllPayRecyclerView;
import com.wellaria.zenverex.hllpaykit.view.VirtualToastWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bellarix.crashfix.ShadowToast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for both presenters, so their callbacks below run against this activity's
 * shared state fields.
 */
public class CheckCounterActivity extends BasePayActivity implements ICheckoutCounterView, IQueryPayResultView {

    private TextView mTvTitle;
    private TextView mTvCountAmount;
    private TextView mTextView;
    private ImageButton mIbBack;
    private Button mBtnPay;
    private HllPayRecyclerView mRecyclerView;
    /**
     * A value of -1 means no single-channel pick. singleUpdate sets it and resets both combined
     * IDs to -1, while multipleUpdate does the reverse, so at most one selection mode holds real
     * IDs.
     */
    private int mSelectPayTypeInt = -1;
    private int mMultipleBalanceChannelId = -1;
    private int mMultiThirdChannelId = -1;
    private IWXAPI msgApi;
    private String mPayToken;
    private String mUUID;
    private String mFlag;
    private CheckoutCounterPresenter mPresenter;
    private QueryPayResultPresenter mQueryPresenter;
    private View mBaseLine;
    private FrameLayout mFlContainer;
    private VirtualToastWindow mToastWindow;
    private VirtualToastWindow mFailureWindow;
    private String mPayMsg = "";
    private String mPayName = "未知";
    /**
     * Polling policy copied from whichever evoke-policy response arrived last, and read by
     * checkPayProcess when it starts the loop query.
     */
    private int mFetchTimes;
    private int mFetchInterval;
    /**
     * Channel reported by the presenter, sent along with every reportPayResult call.
     */
    private int mPayingChannelId;
    /**
     * True from the pay click until a result, failure or error arrives. payFailed only reacts
     * while it is set, and receiverChangeAppMsg uses it to tell that the app came back from a
     * payment.
     */
    private boolean toPay;
    private boolean paidSuccess; //支付成功的标志

    /**
     * While true, a successful onThirdPayResponse does not start a query. It is set by
     * refreshPayList and cleared 1 second after the next onResume.
     */
    private boolean mNotReactPay = false;
    private boolean hasPaid = false; // 防止重复点击支付，2秒内只执行一次
    private boolean appChangeToFront = false; // app由后台切换到前台的标记，用于返回结果刷新

    private boolean isQuerying = false; // 是否正在查询支付结果
    private boolean mClickBack; //true 点击返回键，需要在loading时屏蔽返回键的监听
    private boolean mNeedRefresh;   //是否需要刷新列表

    @Override
    protected boolean initIntentData() {
        mPayToken = getIntent().getStringExtra("pay_token");
        mUUID = getIntent().getStringExtra("pay_uuid");
        mFlag = getIntent().getStringExtra("pay_flag");
        boolean isTokenNull = !TextUtils.isEmpty(mPayToken);
        if (!isTokenNull) {
            showToast(getString(R.string.pay_token_null_tips));
        }
        return isTokenNull;
    }

    @Override
    public int getLayoutId() {
        return R.layout.hllpay_main_activity;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CheckoutCounterPresenter(this);
        mPresenter.setView(this);

        initQueryPresenter();
    }

    private void initQueryPresenter() {
        mQueryPresenter = new QueryPayResultPresenter(this);
        mQueryPresenter.setView(this);
    }

    @Override
    protected void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mBaseLine = findViewById(R.id.base_line);
        mRecyclerView = findViewById(R.id.rv_paytype);
        mTextView = findViewById(R.id.pay_tv_tips);
        mIbBack = findViewById(R.id.ib_back);
        mBtnPay = findViewById(R.id.confirm_layout);
        mFlContainer = findViewById(R.id.fl_container);
        mTvCountAmount = findViewById(R.id.pay_tv_count_amount);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "TG-TYPE-Bold.otf");
        mTvCountAmount.setTypeface(typeface);
        // The button drawable is chosen from the global HllPayHelper.mXlMode flag, read once when
        // the views are bound.
        mBtnPay.setBackground(getResources().getDrawable(HllPayHelper.mXlMode ? R.drawable.selector_bg_btn_xl : R.drawable.selector_bg_btn_4_radius));
    }

    @Override
    protected void initData() {
        // Registration is needed for both @Subscribe methods below and is undone in onDestroy.
        EventBus.getDefault().register(this);
        // Created with a null app id. Here it only checks whether the WeChat app is installed and
        // is later handed to PayUtils.requestWxPay.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        fetchPayList();
        PayMonitor.setPayName("未知");
    }

    @Override
    public void refreshPayList() {
        releaseRefreshHandler();
        mNeedRefresh = true;
        mNotReactPay = true;
    }

    @Override
    protected void initListener() {
        // mClickBack is only set when no query is running, so a back press during polling is
        // reported as result 3 instead of 2.
        mIbBack.setOnClickListener(v -> {
            ArgusHookContractOwner.hookOnClickView(v);
            LogUtil.e("click back button，isQuerying ->" + isQuerying);
            if (!isQuerying) {
                mClickBack = true;
            }
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mBtnPay.setOnClickListener(v -> {
            ArgusHookContractOwner.hookOnClickView(v);
            readyForPay();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mRecyclerView.setSelectListener(new HllPayRecyclerView.ISelectListener() {
            @Override
            public void multipleUpdate(PayOptions.DataBean.PayCashierBean mBalanceChannel, PayOptions.DataBean.PayCashierBean mThirdChanel, int firstChannel, int secondChannel) {
                mSelectPayTypeInt = -1;
                mMultipleBalanceChannelId = firstChannel;
                mMultiThirdChannelId = secondChannel;
                //第三方支付文案
                String mThirdPayDesc = "";
                String mPayPlatformName = "";

                if (null != mThirdChanel) {
                    mPayPlatformName = mThirdChanel.getPay_name();
                    mThirdPayDesc = mThirdChanel.getPay_text();
                }

                mPayName = PayUtils.obtainPayName(mBalanceChannel, mThirdChanel);
                PayMonitor.setPayName(mPayName);
                //按钮的文案
                updateButtonContent(secondChannel, mPayPlatformName);

                if (mMultipleBalanceChannelId == -1 && mMultiThirdChannelId == -1) {
                    mTextView.setText("");
                    //不余额抵扣
                    CheckCounterObservable.getInstance().setData(new HllPayInfo(-1, false, 1));
                } else if (mMultipleBalanceChannelId == -1) {
                    //仅有第三方支付
                    mTextView.setText(TextUtils.isEmpty(mThirdPayDesc) ? "" : mThirdPayDesc.replace("\\n", "\n"));
                    // Only third-party channel IDs are saved as the last pick. A balance-only
                    // selection leaves the stored value unchanged.
                    new SpManager(CheckCounterActivity.this).putInt("sp_last_selected_pay_method", mMultiThirdChannelId);
                    CheckCounterObservable.getInstance().setData(new HllPayInfo(secondChannel, false, 1));
                } else if (mMultiThirdChannelId == -1) {
                    //使用余额抵扣
                    showNotEnoughMoney();
                    CheckCounterObservable.getInstance().setData(new HllPayInfo(mMultipleBalanceChannelId, false, 1));
                } else {
                    CheckCounterObservable.getInstance().setData(new HllPayInfo(secondChannel, true, 1));
                    new SpManager(CheckCounterActivity.this).putInt("sp_last_selected_pay_method", secondChannel);
                    showNotEnoughMoney();
                }
            }

            @Override
            public void singleUpdate(PayOptions.DataBean.PayCashierBean data, int id, String content) {
                mMultipleBalanceChannelId = -1;
                mMultiThirdChannelId = -1;
                mSelectPayTypeInt = id;
                CheckCounterObservable.getInstance().setData(new HllPayInfo(mSelectPayTypeInt, false, 1));
                // The server text carries a literal backslash-n pair, which is turned into a real
                // line break here.
                mTextView.setText(content.replace("\\n", "\n"));
                mPayName = PayUtils.obtainPayName(data, null);
                PayMonitor.setPayName(mPayName);
                // For channel id 302 the label drops the 支付 suffix that every other channel gets.
                if (id == 302) {
                    mBtnPay.setText(String.format("%s %s%s", PayUtils.getThirdPayName(data.getPay_channel_id(), data.getPay_name()), getString(R.string.pay_default_rmb),
                            PayUtils.getFormatMoney()));
                } else {
                    mBtnPay.setText(String.format("%s支付 %s%s", PayUtils.getThirdPayName(data.getPay_channel_id(), data.getPay_name()), getString(R.string.pay_default_rmb),
                            PayUtils.getFormatMoney()));
                }

                new SpManager(CheckCounterActivity.this).putInt("sp_last_selected_pay_method", mSelectPayTypeInt);
            }
        });
    }

    /**
     * 显示余额不足的文案
     */
    private void showNotEnoughMoney() {
        String balanceNotEnoughDesc = DataServer.getTextDisplay().getBalanceNotEnough();
        if (!TextUtils.isEmpty(balanceNotEnoughDesc)) {
            int mFlag = balanceNotEnoughDesc.indexOf("{");
            int mEndFlag = balanceNotEnoughDesc.indexOf("}");
            balanceNotEnoughDesc = balanceNotEnoughDesc.replaceAll("\\{", "");
            balanceNotEnoughDesc = balanceNotEnoughDesc.replaceAll("\\}", "");
            SpannableString span = new SpannableString(balanceNotEnoughDesc);
            if (mFlag >= 0 && mEndFlag > mFlag) {
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorZenverex)), mFlag, mEndFlag - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTextView.setText(span);
        }
    }

    /**
     * The four branches match the four -1 combinations in multipleUpdate. Only the last branch,
     * with both a balance and a third-party channel, shows PayUtils.getCombineMoney instead of the
     * full amount.
     */
    private void updateButtonContent(int mThirdChannelId, String mPayPlatFormName) {
        if (mMultipleBalanceChannelId == -1 && mMultiThirdChannelId == -1) {
            mBtnPay.setText(getString(R.string.hll_str_balance_deduction));
        } else if (mMultipleBalanceChannelId == -1) {
            mBtnPay.setText(String.format("%s %s%s", PayUtils.getThirdPayName(mThirdChannelId, mPayPlatFormName) + "支付", getString(R.string.pay_default_rmb), PayUtils.getFormatMoney()));
        } else if (mMultiThirdChannelId == -1) {
            mBtnPay.setText(String.format("余额抵扣 %s%s", getString(R.string.pay_default_rmb), PayUtils.getFormatMoney()));
        } else {
            mBtnPay.setText(String.format("%s %s%s", PayUtils.getThirdPayName(mThirdChannelId, mPayPlatFormName) + "支付", getString(R.string.pay_default_rmb), PayUtils.getCombineMoney()));
        }
    }

    private void fetchPayList() {
        // Shows the loading dialog, which is dismissed in fetchSuccess or fetchFailure.
        showLoadingDialog();
        // Whether the WeChat app is installed is sent to the server along with the token, so the
        // returned list can depend on it.
        boolean onPay = msgApi.isWXAppInstalled();
        mPresenter.fetchData(onPay, mPayToken);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mPayToken = intent.getStringExtra("pay_token");
        mUUID = intent.getStringExtra("pay_uuid");
        mFlag = intent.getStringExtra("pay_flag");
        fetchPayList();
    }

    @Override
    public void fetchSuccess(List<PayMultipleEntity> data, PayOptions.PayCashierSkinConfig config) {
        // The saved channel is only used when DataServer.isAbleDefaultOption() allows a default
        // pick. Otherwise the list gets no preselection.
        int mLastSelectChannel = new SpManager(this).getInt("sp_last_selected_pay_method", -1);
        dismissLoadingDialog();
        mFlContainer.setVisibility(View.VISIBLE);
        mTvCountAmount.setVisibility(View.VISIBLE);
        mTextView.setVisibility(View.VISIBLE);
        if (DataServer.isAbleDefaultOption()) {
            mRecyclerView.setData(data, mLastSelectChannel);
        } else {
            mRecyclerView.setData(data);
        }

        //首屏加载时间
        mRecyclerView.post(() -> {
            if (!CheckCounterActivity.this.isFinishing() && !CheckCounterActivity.this.isDestroyed()) {
                PayMonitor.reportRenderEvent();
            }
        });

        setLeftMoney();
        setCounterTitle();

    }

    /**
     * Starts from the saved last channel. When DataServer.selectZfb is set and any entry has pay
     * channel id 113, it returns 113 instead. The result is -1 if nothing was saved and no
     * override applies.
     */
    private int findLastChannel(List<PayMultipleEntity> data) {
        int lastSelectedChannelId = new SpManager(CheckCounterActivity.this).getInt("sp_last_selected_pay_method", -1);

        if (DataServer.selectZfb) {
            boolean hasZfb = false;
            for (PayMultipleEntity entity : data) {
                if (entity != null && entity.getPayTypeInfo() != null && entity.getPayTypeInfo().getPay_channel_id() == 113) {
                    hasZfb = true;
                }
            }

            if (hasZfb) {
                lastSelectedChannelId = 113;
            }
        }

        return lastSelectedChannelId;
    }

    /**
     * 设置收银台标题
     */
    private void setCounterTitle() {
        if (DataServer.getTextDisplay() == null || TextUtils.isEmpty(DataServer.getTextDisplay().getTitle())) {
            return;
        }
        mTvTitle.setText(DataServer.getTextDisplay().getTitle());
    }

    /**
     * 设置金额显示
     */
    private void setLeftMoney() {
        SpannableString ss = new SpannableString(getString(R.string.pay_default_rmb) + PayUtils.getFormatMoney());
        // Shrinks only the first character to half size, which assumes the currency string is one
        // character long.
        ss.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvCountAmount.setText(ss);
    }

    @Override
    public void fetchFailure(int status, String info) {
        dismissLoadingDialog();
        if (status == 0x1111) {
            //网络异常走toast提示
            showFailureToast(getString(R.string.hll_str_net_error));
            //清空之前数据
            mRecyclerView.clear();

            mSelectPayTypeInt = -1;
            mMultipleBalanceChannelId = -1;
            mMultiThirdChannelId = -1;
            mFlContainer.setVisibility(View.GONE);
            mTvCountAmount.setVisibility(View.GONE);
            mTextView.setVisibility(View.GONE);
        } else {
            gotoResultPage(status);
        }
    }

    @Override
    public void payResult(WalletPayResultEntity.DataBean.EvokePolicyBean evokePolicy) {
        // Stores the polling policy before checkPayProcess, which reads these two fields.
        LogUtil.e("CheckCounterActivity payResult result-> " + evokePolicy);
        mFetchTimes = evokePolicy.getTimes();
        mFetchInterval = evokePolicy.getInterval();
        checkPayProcess();
    }

    private void showSuccessToast() {
        // The flag is set before the finishing check, so onBackPressed reports success even when
        // the toast cannot be shown.
        paidSuccess = true;
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // 如果已经显示toast，不再展示
        if (mToastWindow != null && mToastWindow.isShowing()) {
            return;
        }

        try {
            mToastWindow = new VirtualToastWindow(this, 2000L);
            mToastWindow.view(R.layout.hll_toast_layout);
            // 显示在 base_line 之下
            mToastWindow.showAnchorDropDown(mBaseLine);
            TextView viewById = mToastWindow.mView.findViewById(R.id.tvContent);
            viewById.setText(getString(R.string.hll_pay_success));
            ImageView ivSuccessIcon = mToastWindow.mView.findViewById(R.id.iv_success_icon);
            ivSuccessIcon.setImageResource(R.drawable.hll_pay_ic_pay_success);

            // When the window's listener fires, the toast is dismissed and the screen is left
            // through onBackPressed, which broadcasts result 1.
            mToastWindow.setListener(() -> {
                if (mToastWindow != null) {
                    mToastWindow.dismissPopupWindow();
                }
                mToastWindow = null;
                onBackPressed();
            });
        } catch (Throwable e) {
            LogUtil.e(this.getClass().getSimpleName() + "-showSuccessToast(),error=" + e.getMessage());
        }
    }

    private void showFailureToast(String failInfo) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // 如果已经显示toast，不再展示
        if (mFailureWindow != null && mFailureWindow.isShowing()) {
            return;
        }

        try {
            // Unlike the success toast, this one stays on the screen when dismissed and uses the
            // shorter 1000 ms duration.
            mFailureWindow = new VirtualToastWindow(this, 1000L);
            mFailureWindow.view(R.layout.hll_toast_layout);
            TextView viewById = mFailureWindow.mView.findViewById(R.id.tvContent);
            ImageView ivSuccessIcon = mFailureWindow.mView.findViewById(R.id.iv_success_icon);
            ivSuccessIcon.setImageResource(R.drawable.hll_pay_ic_warn);
            viewById.setText(failInfo);
            // 显示在 base_line 之下
            mFailureWindow.showAnchorDropDown(mBaseLine);
            mFailureWindow.setListener(() -> {
                if (mFailureWindow != null) {
                    mFailureWindow.dismissPopupWindow();
                }
                mFailureWindow = null;
            });
        } catch (Throwable e) {
            LogUtil.e(this.getClass().getSimpleName() + "-showFailureToast(),error=" + e.getMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hardware back press gets the same rule as the back button: mClickBack is only set when
        // no query is running.
        LogUtil.e("onKeyDown，isQuerying ->" + isQuerying);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isQuerying) {
                mClickBack = true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        LogUtil.e("onBackPressed mClickBack ->" + mClickBack);
        LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent();
        intent.setAction("com.wellaria.zenverex.hllpay_result");
        intent.putExtra("pay_result", paidSuccess ? 1 : (mClickBack ? 2 : 3));
        intent.putExtra("pay_uuid", mUUID);
        intent.putExtra("pay_flag", mFlag);
        intent.putExtra("pay_msg", mPayMsg);
        mgr.sendBroadcast(intent);
        finish();
    }


    @Override
    public void onHalfClose() {
    }

    @Override
    public void payAliFailure() {
        if (this.toPay) {
            payFailed();
        }
    }

    @Override
    public void payAliSuccess(AliPayResultEntity.DataBean.EvokePolicyBean evokePolicy) {
        LogUtil.e("CheckCounterActivity payAliSuccess");
        this.mFetchInterval = evokePolicy.getInterval();
        this.mFetchTimes = evokePolicy.getTimes();
        checkPayProcess();
    }

    private void payFailed() {
        // Clearing toPay makes later failure signals for the same attempt produce no further
        // toast.
        this.toPay = false;
        showToast(getString(R.string.pay_cancel_tips));
    }


    /**
     * Used when the query did not return status 2. In combined mode mSelectPayTypeInt is -1, so
     * the entity carries -1 as its channel.
     */
    private void toQueryActivity() {
        PayResultEntity entity = new PayResultEntity(false, mSelectPayTypeInt, mPayToken, 0, true);
        gotoResultPage(entity);
    }

    private void gotoResultPage(PayResultEntity entity) {
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra("pay_result", entity);
        // The result page is started in a new task, and this activity is not finished here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 去支付按钮事件
     */
    private void readyForPay() {
        LogUtil.d("click pay, readyForPay");
        //防止重复提交
        if (hasPaid) {
            return;
        }

        // 非组合支付且没有选中任何支付方式
        if (!DataServer.isAllowCombinePay() && mSelectPayTypeInt == -1) {
            showToast(getString(R.string.hll_str_please_choose_method));
            return;
        }

        // 组合支付时没有选中任何支付方式且没有余额抵扣
        if (DataServer.isAllowCombinePay() && mMultipleBalanceChannelId == -1 && mMultiThirdChannelId == -1) {
            showToast(getString(R.string.hll_str_please_choose_method));
            return;
        }

        toPay = true;
        hasPaid = true;
        showLoadingDialog();
        notifyPayInfo(mSelectPayTypeInt, mMultipleBalanceChannelId, mMultiThirdChannelId);
        mPresenter.getPayInfo(mPayToken, mSelectPayTypeInt, mMultipleBalanceChannelId, mMultiThirdChannelId, mPayName);
        new Handler().postDelayed(() -> {
            hasPaid = false;
        }, 2000);
    }

    /**
     * 通知当前的支付信息
     */
    private void notifyPayInfo(int mSelectPayTypeInt, int mMultipleBalanceChannelId, int mMultiplePayChannelId) {
        if (DataServer.isAllowCombinePay()) {
            if (mMultipleBalanceChannelId != -1 && mMultiplePayChannelId == -1) {
                CheckCounterObservable.getInstance().setData(new HllPayInfo(mMultipleBalanceChannelId, false, 2));
            } else if (mMultipleBalanceChannelId == -1 && mMultiplePayChannelId != -1) {
                CheckCounterObservable.getInstance().setData(new HllPayInfo(mMultiplePayChannelId, false, 2));
            } else if (mMultipleBalanceChannelId != -1 && mMultiplePayChannelId != -1) {
                CheckCounterObservable.getInstance().setData(new HllPayInfo(mMultiplePayChannelId, true, 2));
            }
        } else {
            CheckCounterObservable.getInstance().setData(new HllPayInfo(mSelectPayTypeInt, false, 2));
        }
    }

    @Override
    public void getWxPara(WeChatResultEntity.DataBean data) {
        // The polling policy is stored before the WeChat request is launched, so it is ready when
        // the result returns through EventBus or onThirdPayResponse.
        mFetchTimes = data.getEvokePolicy().getTimes();
        mFetchInterval = data.getEvokePolicy().getInterval();
        dismissLoadingDialog();
        PayUtils.requestWxPay(msgApi, this, data);
    }

    @Override
    public void getCmbPara(CmbResultEntity.DataBean data) {
        dismissLoadingDialog();
        mFetchInterval = data.getEvokePolicy().getInterval();
        mFetchTimes = data.getEvokePolicy().getTimes();
        PayUtils.requestCMBPay(this, data);
    }

    @Override
    public void getError(int errorCode, String errorMsg) {
        dismissLoadingDialog();
        if (errorCode == 101) {
            showSuccessToast();
        } else if (errorCode == 1120) {
            showFailureToast(TextUtils.isEmpty(errorMsg) ? getString(R.string.hll_str_net_error) : errorMsg);
            mTvCountAmount.postDelayed(this::onBackPressed, 500);
        } else {
            showFailureToast(TextUtils.isEmpty(errorMsg) ? getString(R.string.hll_str_net_error) : errorMsg);
        }
        toPay = false;
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void getPayChannelId(int payChannelId) {
        mPayingChannelId = payChannelId;
    }

    @Override
    public void fromPageResult(boolean result, boolean isSuccess) {
        LogUtil.e("CheckCounterActivity fromPageResult result-> " + result);
        this.paidSuccess = result;
        if (result || isSuccess) {
            onBackPressed();
        }
    }

    /**
     * isQuerying makes this a single loop at a time. It is only cleared in onResult or onError, so
     * without one of those callbacks later checks are ignored.
     */
    private void checkPayProcess() {
        LogUtil.e("checkPayProcess");

        if (isQuerying) {
            return;
        }

        showLoadingDialog();
        isQuerying = true;
        mQueryPresenter.loopQueryResult(mPayToken, mFetchInterval, mFetchTimes);
    }

    @Override
    public void onResult(int code, int status, String orderNo) {
        isQuerying = false;
        LogUtil.e(" CheckCounterActivity onResult status-> " + status);
        dismissLoadingDialog();
        if (status == 2) {
            showSuccessToast();
        } else {
            toQueryActivity();
        }

        PayMonitor.reportPayResultCountEvent(String.valueOf(code), String.valueOf(status), orderNo);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        mPayMsg = errorMsg;
        dismissLoadingDialog();
        LogUtil.e(" CheckCounterActivity onError errorCode-> " + errorCode);
        toQueryActivity();
        toPay = false;
        isQuerying = false;
        PayMonitor.reportPayResultCountEvent(String.valueOf(errorCode), "", errorMsg);
    }

    /**
     * Used for fetch failures, so the entity carries channel 0 and the server status as its error
     * code.
     */
    private void gotoResultPage(int errorCode) {
        LogUtil.e(" CheckCounterActivity gotoResultPage errorCode-> " + errorCode);
        PayResultEntity entity = new PayResultEntity(false, 0, mPayToken, errorCode, false);
        gotoResultPage(entity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100) {
            //支付成功 isSuccess==true
            boolean isSuccess = data.getBooleanExtra("pay_result", false);
            if (isSuccess) {
                this.finish();
            } else {
                ShadowToast.show(Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT));
            }
        }
    }

    @Subscribe
    public void onMessageEvent(PayResultCallBack event) {
        boolean success = event != null && (event.getCode() == 0 || event.getCode() == 200);
        DataServer.reportPayResult(this, mPayToken, success, mPayingChannelId);
        if (success) {
            this.toPay = false;
            checkPayProcess();
        } else {
            if (toPay) {
                payFailed();
            }
        }
    }

    @Override
    public void onThirdPayResponse(boolean backgroundresult, int code) {
        LogUtil.e(" onThirdPayResponse result-> " + backgroundresult + "  toPay->" + toPay + "  mNeedRefresh-> " + mNeedRefresh);
        appChangeToFront = false;
        if (backgroundresult) {
            this.toPay = false;
            if (!mNotReactPay) {
                checkPayProcess();
            }
        } else {
            releaseHandler();
            dismissLoadingDialog();
            payFailed();
        }

        DataServer.reportPayResult(this, mPayToken, backgroundresult, mPayingChannelId);
    }

    /**
     * Keeps the loading dialog up during the 1 second wait. getHandler cancels any check still
     * pending from an earlier call, so only one stays queued.
     */
    private void checkProcessDelay() {
        showLoadingDialog();
        getHandler().postDelayed(() -> checkPayProcess(), 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverChangeAppMsg(String backgroundresult) {
        LogUtil.e(" receiverChangeAppMsg backgroundresult-> " + backgroundresult + "toPay -> " + toPay);
        if (toPay) {
            toPay = false;
            appChangeToFront = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Publishes stage 4 with no channel each time the screen returns to the foreground.
        CheckCounterObservable.getInstance().setData(new HllPayInfo(-1, false, 4));
        // Starts a 1 second timer that clears mNotReactPay. Through getRefreshHandler this
        // replaces any earlier timer.
        if (mNotReactPay) {
            getRefreshHandler().postDelayed(() -> {
                mNotReactPay = false;
            }, 1000);
        }
        // Performs the reload requested by refreshPayList.
        if (mNeedRefresh) {
            mNeedRefresh = false;
            fetchPayList();
        }
        LogUtil.e("onResume ->" + appChangeToFront);
        // Starts the delayed query that receiverChangeAppMsg scheduled while a payment was
        // pending.
        if (appChangeToFront) {
            appChangeToFront = false;
            checkProcessDelay();
        }
    }

    private Handler mHandler;

    /**
     * Every call cancels and drops the previous handler, so posts made through an older one never
     * run.
     */
    public Handler getHandler() {
        releaseHandler();
        mHandler = new Handler(Looper.myLooper());
        return mHandler;
    }

    public void releaseHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private Handler mRefreshHandler;

    /**
     * Follows the same replace-on-get rule as getHandler, but for the refresh timer.
     */
    public Handler getRefreshHandler() {
        releaseRefreshHandler();
        mRefreshHandler = new Handler(Looper.myLooper());
        return mRefreshHandler;
    }

    public void releaseRefreshHandler() {
        if (mRefreshHandler != null) {
            mRefreshHandler.removeCallbacksAndMessages(null);
            mRefreshHandler = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        releaseHandler();
        if (!isQuerying) {
            dismissLoadingDialog();
        }
        LogUtil.e("onStop ->" + appChangeToFront);
    }

    @Override
    public void forceFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mToastWindow != null) {
            mToastWindow.dismissPopupWindow();
        }
        if (mFailureWindow != null) {
            mFailureWindow.dismissPopupWindow();
        }
        dismissLoadingDialog();
        if (mPresenter != null) {
            mPresenter.release();
        }

        if (mQueryPresenter != null) {
            mQueryPresenter.release();
        }
        PayMonitor.setPayName("未知");
        EventBus.getDefault().unregister(this);
        releaseHandler();
        releaseRefreshHandler();
    }
}
