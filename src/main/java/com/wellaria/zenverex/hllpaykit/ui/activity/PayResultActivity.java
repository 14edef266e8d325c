/*
 * Shows the outcome of a payment from the PayResultEntity passed under the "pay_result" extra.
 * initIntentData reads the entity and reports whether it was present. initView binds the views
 * that initData fills, so initData depends on initView having run first. onNewIntent swaps in a
 * newer entity and renders again. Every way out (the header back button, both result-view
 * callbacks and system back) passes through onBackPressed, which sends the local "result_page"
 * broadcast before finishing.
 */
package com.wellaria.zenverex.hllpaykit.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.hllpaykit.R;
import com.wellaria.zenverex.hllpaykit.base.BasePayActivity;
import com.wellaria.zenverex.hllpaykit.entity.PayResultEntity;
import com.wellaria.zenverex.hllpaykit.kit.DataServer;
import com.wellaria.zenverex.hllpaykit.utils.LogUtil;
import com.wellaria.zenverex.hllpaykit.utils.PayUtils;
import com.wellaria.zenverex.hllpaykit.view.PayResultView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 支付结果页
 */
public class PayResultActivity extends BasePayActivity {
    /**
     * Set by initIntentData and replaced only by a non-null entity from onNewIntent; initData and
     * notifyResult dereference it without a null check.
     */
    private PayResultEntity mResultEntity;
    private PayResultView mResultView;
    private TextView mTvTitle;
    private ImageButton mIbBack;
    @Override
    public int getLayoutId() {
        return R.layout.hll_activity_pay_result_layout;
    }

    @Override
    protected boolean initIntentData() {
        // The cast throws ClassCastException if the extra holds some other Serializable type.
        mResultEntity = (PayResultEntity) getIntent().getSerializableExtra("pay_result");

        return mResultEntity != null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Intent intent1 = intent;
        PayResultEntity resultEntity = (PayResultEntity) intent1.getSerializableExtra("pay_result");
        // An intent without the extra leaves the current entity and the rendered view untouched.
        if (resultEntity != null) {
            mResultEntity = resultEntity;
            initData();
            LogUtil.e("PayResultActivity onNewIntent initdata");
        }
    }


    @Override
    protected void initView() {
        mResultView = findViewById(R.id.resultView);
        mTvTitle = findViewById(R.id.tv_title);
        mIbBack = findViewById(R.id.ib_back);
    }

    @Override
    protected void initData() {
        setCounterTitle();
        mResultView.setData(mResultEntity);
        // The token-code block and the pay-type block below both run, so a 101 result can still be
        // followed by showQueryingLayout from the second block.
        if (mResultEntity.getTokenCode() == 101) {
            mResultView.showPaySuccessView();
        } else if (mResultEntity.getTokenCode() == 1300) {
            mResultView.showUnauthorizedView();
        }

        // Pay types that PayUtils.isBalanceExclude1401 accepts are settled by isBalanceSuccess
        // alone. For all other types the view changes only when isNeedQuery is true.
        if (PayUtils.isBalanceExclude1401(mResultEntity.getPayType())) {
            if (mResultEntity.isBalanceSuccess()) {
                mResultView.showPaySuccessView();
            } else {
                mResultView.showQueryingLayout();
            }

        } else {
            if (mResultEntity.isNeedQuery()) {
                mResultView.showQueryingLayout();
            }
        }
    }

    /**
     * 设置收银台标题
     */
    private void setCounterTitle(){
        // If there is no text display or its title is empty, tv_title keeps the text from the
        // layout.
        if (DataServer.getTextDisplay() != null){
            if (!TextUtils.isEmpty(DataServer.getTextDisplay().getTitle())) {
                mTvTitle.setText(DataServer.getTextDisplay().getTitle());
            }
        }
    }

    @Override
    protected void initListener() {

        // Both callbacks end in onBackPressed so that the result broadcast is still sent.
        mResultView.setListener(new PayResultView.IPayResultListener() {
            @Override
            public void checkDetail() {
                onBackPressed();
            }

            @Override
            public void onClose() {
                onBackPressed();
            }
        });

        //返回
        mIbBack.setOnClickListener(v -> {
            ArgusHookContractOwner.hookOnClickView(v);
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * super is not called, so finishing happens only here, after notifyResult has broadcast.
     */
    @Override
    public void onBackPressed() {
        notifyResult();
        finish();
    }

    private void notifyResult() {
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent();
        intent.setAction("com.wellaria.zenverex.result_page");
        // Success is taken from the view's own state, not the entity. is_invalid_token uses the
        // same 1300 test that chose showUnauthorizedView.
        intent.putExtra("result_from_page", mResultView.getHadPaySuccess());
        intent.putExtra("is_invalid_token", mResultEntity.getTokenCode() == 1300);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

}
