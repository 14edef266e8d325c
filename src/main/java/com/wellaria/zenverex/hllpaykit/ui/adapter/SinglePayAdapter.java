/*
 * Binds a payment-method list in which one method is chosen for the full amount. Each entity's
 * item type picks one of four layouts, and only type 2 balance or account-period rows and type 3
 * external channel rows get per-item binding. A balance row is selectable only when its balance
 * covers the whole amount due from DataServer; otherwise it is disabled and masked.
 * HllPayHelper.mHalf switches the check and channel icons to the half-screen variants, and mXlMode
 * switches the selected radio on channel rows. Row taps go to the owner's item-child click
 * listener, and the recharge button broadcasts a data refresh before opening the recharge page.
 */
package com.wellaria.zenverex.hllpaykit.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.hllpaykit.HllPayHelper;
import com.wellaria.zenverex.hllpaykit.R;
import com.wellaria.zenverex.hllpaykit.entity.AndroidPayEnum;
import com.wellaria.zenverex.hllpaykit.entity.PayMultipleEntity;
import com.wellaria.zenverex.hllpaykit.entity.PayOptions;
import com.wellaria.zenverex.hllpaykit.kit.DataServer;
import com.wellaria.zenverex.hllpaykit.utils.CommonUtils;
import com.wellaria.zenverex.hllpaykit.utils.PayUtils;
import com.wellaria.zenverex.hllwebkit.view.HllWebViewActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class SinglePayAdapter extends BaseMultiItemQuickAdapter<PayMultipleEntity, BaseViewHolder> {
    public SinglePayAdapter(Context context, List<PayMultipleEntity> data) {
        super(data);
        // These type ids must match the case labels in convert and the types the entities report;
        // the balance row here uses a different layout from the multiple-method adapter.
        addItemType(1, R.layout.hllpay_type_group_title);
        addItemType(2, R.layout.hllpay_new_balance);
        addItemType(3, R.layout.hllpay_common_content);
        addItemType(4, R.layout.hllpay_type_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PayMultipleEntity item) {

        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case 2:
                helper.setText(R.id.payType, item.getPayTypeInfo().getPay_name());
                if (!TextUtils.isEmpty(item.getPayTypeInfo().getActivity_text())) {
                    helper.setText(R.id.isRecommendV, item.getPayTypeInfo().getActivity_text());
                    helper.getView(R.id.isRecommendV).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.isRecommendV).setVisibility(View.GONE);
                }

                // The tip is shown only when PayUtils permits it and the subscript text is
                // non-empty; every other case hides it so recycled rows are reset.
                if (PayUtils.isShowBalanceAndAccountPeriod(item.getPayTypeInfo())) {
                    if (!TextUtils.isEmpty(item.getPayTypeInfo().getSubscript_text())) {
                        helper.setText(R.id.tipV, item.getPayTypeInfo().getSubscript_text());
                    }
                    helper.setGone(R.id.tipV, !TextUtils.isEmpty(item.getPayTypeInfo().getSubscript_text()));
                } else {
                    helper.setGone(R.id.tipV, false);
                }

                if (item.isAccountPeriodPayType()) {
                    helper.setImageResource(R.id.payImg, R.drawable.hll_pay_ic_payment_monthly);
                } else {
                    helper.setImageResource(R.id.payImg, R.drawable.hll_pay_ic_payment_balance_company);
                }

                if (PayUtils.isUsablePayType(item.getPayTypeInfo())) {
                    // The balance is held in cents, so multiplying by 0.01 gives yuan, e.g. 12000
                    // becomes 120.0.
                    double balanceMoney = item.getPayTypeInfo().getBalance() * 0.01;
                    double v = DataServer.getPayCount();
                    // The balance must cover the whole amount due: 120.0 against 80.0 gives an
                    // enabled row, while 50.0 against 80.0 falls to the disabled branch with no
                    // click routing.
                    if (balanceMoney >= v) {
                        // Half mode uses its own check and uncheck icons; the full-screen radio
                        // here has no mXlMode variant, unlike channel rows.
                        if (HllPayHelper.mHalf) {
                            helper.setImageResource(R.id.iv_paybutton, item.getPayTypeInfo().isSelected() ? R.drawable.hll_half_pay_check : R.drawable.hll_half_pay_uncheck);
                        } else {
                            helper.setImageResource(R.id.iv_paybutton, item.getPayTypeInfo().isSelected() ? R.drawable.hll_pay_btn_radial_on : R.drawable.hll_pay_btn_radial_off);
                        }

                        setItemBgShape(helper, item, true);
                        // Only enabled rows register ll_paylayout, so taps reach the owner's
                        // item-child click listener only when the row can be selected.
                        helper.addOnClickListener(R.id.ll_paylayout);
                    } else {
                        helper.setImageResource(R.id.iv_paybutton, R.drawable.hll_pay_btn_radial_disabled);
                        setItemBgShape(helper, item, false);
                    }
                } else {
                    helper.setImageResource(R.id.iv_paybutton, R.drawable.hll_pay_btn_radial_disabled);
                    setItemBgShape(helper, item, false);
                }

                // Recharge info is shared through DataServer rather than stored per item; it is
                // captured as final for the click listener, and the button stays hidden on
                // account-period rows.
                final PayOptions.DataBean.RechargeInfo rechargeInfo = DataServer.getRechargeInfo();
                //赊账隐藏充值
                if (!item.isAccountPeriodPayType() && rechargeInfo != null && rechargeInfo.getIsShowBtn() == 1 && !TextUtils.isEmpty(rechargeInfo.getUrl())) {
                    // setGone with true shows the button; it also needs the show flag set to 1 and
                    // a non-empty URL.
                    helper.setGone(R.id.pay_chargebtn, true);
                    helper.setText(R.id.pay_chargebtn, rechargeInfo.getText());
                    helper.getView(R.id.pay_chargebtn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArgusHookContractOwner.hookOnClick(v);
                            // A fast repeated tap is still tracked but stops before the refresh
                            // and the navigation.
                            if (CommonUtils.isFastClick(v)) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            //刷新数据
                            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
                            //创建意图用于广播发送
                            Intent intent = new Intent();
                            // Receivers registered for this action reload payment data; it is sent
                            // before the page opens, and it is sent even when the URL does not
                            // start with "http".
                            intent.setAction("com.wellaria.zenverex.refresh_data");
                            //发送无序广播，所有已注册逻辑onReceiver可以收到
                            localBroadcastManager.sendBroadcast(intent);
                            if (rechargeInfo.getUrl().startsWith("http")) {
                                try {
                                    HllWebViewActivity.jumpWebActivity(mContext, rechargeInfo.getUrl(), "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    helper.setGone(R.id.pay_chargebtn, false);
                }

                break;
            case 3:
                // When the shared enum is null, channel 424 rows keep whatever icon and name the
                // holder already shows.
                AndroidPayEnum androidPayEnum = PayUtils.androidPayEnum;

                // The channel id picks the icon, and for two ids mHalf swaps in the half-screen
                // icon; unlisted ids leave the icon unchanged.
                if (item.getPayTypeInfo().getPay_channel_id() == 203) {
                    if (HllPayHelper.mHalf) {
                        helper.setImageResource(R.id.payImg, R.drawable.hll_half_pay_wechat);
                    } else {
                        helper.setImageResource(R.id.payImg, R.drawable.hll_pay_ic_payment_wechat);
                    }
                } else if (item.getPayTypeInfo().getPay_channel_id() == 113) {
                    if (HllPayHelper.mHalf) {
                        helper.setImageResource(R.id.payImg, R.drawable.hll_half_pay_ali);
                    } else {
                        helper.setImageResource(R.id.payImg, R.drawable.hll_pay_ic_payment_alipay);
                    }
                } else if (item.getPayTypeInfo().getPay_channel_id() == 421) {
                    helper.setImageResource(R.id.payImg, R.drawable.hll_pay_ic_payment_yunquickpass);
                } else if (item.getPayTypeInfo().getPay_channel_id() == 603) {
                    helper.setImageResource(R.id.payImg, R.drawable.hll_pay_ic_payment_cmbc);
                } else if (item.getPayTypeInfo().getPay_channel_id() == 424) {
                    if (null != androidPayEnum) {
                        helper.setImageResource(R.id.payImg, androidPayEnum.getDrawableId());
                    }
                }

                if (item.getPayTypeInfo().getPay_channel_id() == 424) {
                    if (null != androidPayEnum) {
                        helper.setText(R.id.payType, androidPayEnum.getName());
                    }
                } else {
                    helper.setText(R.id.payType, item.getPayTypeInfo().getPay_name());
                }

                // Usability drives the drawable, click routing and mask, so an unusable channel
                // gets the disabled radio and is never routed to the click listener.
                if (PayUtils.isUsablePayType(item.getPayTypeInfo())) {
                    if (HllPayHelper.mHalf) {
                        helper.setImageResource(R.id.iv_paybutton, item.getPayTypeInfo().isSelected() ? R.drawable.hll_half_pay_check : R.drawable.hll_half_pay_uncheck);
                    } else {
                        helper.setImageResource(R.id.iv_paybutton, item.getPayTypeInfo().isSelected() ? HllPayHelper.mXlMode ? R.drawable.hll_pay_btn_radial_xl_on : R.drawable.hll_pay_btn_radial_on : R.drawable.hll_pay_btn_radial_off);
                    }
                    helper.addOnClickListener(R.id.ll_paylayout);
                    // setVisible hides the mask as INVISIBLE, not GONE, so it keeps its layout
                    // space; setItemBgShape below sets the same mask state again from the same
                    // usability check.
                    helper.setVisible(R.id.fl_mask, false);
                } else {
                    helper.setImageResource(R.id.iv_paybutton, R.drawable.hll_pay_btn_radial_disabled);
                    helper.setVisible(R.id.fl_mask, true);
                }

                if (!TextUtils.isEmpty(item.getPayTypeInfo().getActivity_text())) {
                    helper.getView(R.id.tipV).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tipV, item.getPayTypeInfo().getActivity_text());
                } else {
                    helper.getView(R.id.tipV).setVisibility(View.GONE);
                }

                setItemBgShape(helper, item, PayUtils.isUsablePayType(item.getPayTypeInfo()));

                break;
            // Type 4 rows, and type 1 rows, which have no case, show their inflated layout without
            // per-item data.
            case 4:
                break;
        }

    }


    /**
     * bgType picks the background: 2, 1 and 4 have their own shapes and any other value gets the
     * right-angle shape; the divider is hidden for 2 and 4 and shown otherwise.
     */
    private void setItemBgShape(BaseViewHolder helper, PayMultipleEntity entity, boolean isEnabled) {
        if (entity.getPayTypeInfo().getBgType() == 2) {
            helper.setBackgroundRes(R.id.ll_paylayout, R.drawable.shape_pay_list_bg);
            helper.setGone(R.id.line, false);
        } else if (entity.getPayTypeInfo().getBgType() == 1) {
            helper.setGone(R.id.line, true);
            helper.setBackgroundRes(R.id.ll_paylayout, R.drawable.shape_bg_up);
        } else if (entity.getPayTypeInfo().getBgType() == 4) {
            helper.setBackgroundRes(R.id.ll_paylayout, R.drawable.shape_bg_down);
            helper.setGone(R.id.line, false);
        } else {
            helper.setGone(R.id.line, true);
            helper.setBackgroundRes(R.id.ll_paylayout, R.drawable.shape_bg_right_angle);
        }
        // A disabled ll_paylayout does not fire its click listeners, and the mask is visible
        // exactly when the row is disabled.
        helper.setEnabled(R.id.ll_paylayout, isEnabled);
        helper.setVisible(R.id.fl_mask, !isEnabled);
    }

}
