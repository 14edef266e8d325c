/*
 * Binds the rows of the half-screen pay list from PayMultipleEntity items, where the item type
 * picks one of four layouts. Only type 2 (the balance or account-period row) and type 3 (a
 * payment-channel row) get data; types 1 and 4 show their layouts as inflated. Rows read shared
 * static state: DataServer for the amount due and recharge info, and PayUtils.androidPayEnum for
 * channel 424. Selection taps are exposed through addOnClickListener on ll_paylayout, so the owner
 * handles them via the adapter's child-click listener. The recharge button sends a local
 * "refresh_data" broadcast and may open a web page.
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
import com.wellaria.zenverex.hllpaykit.R;
import com.wellaria.zenverex.hllpaykit.entity.AndroidPayEnum;
import com.wellaria.zenverex.hllpaykit.entity.PayMultipleEntity;
import com.wellaria.zenverex.hllpaykit.entity.PayOptions;
import com.wellaria.zenverex.hllpaykit.kit.DataServer;
import com.wellaria.zenverex.hllpaykit.utils.CommonUtils;
import com.wellaria.zenverex.hllpaykit.utils.PayApiUtils;
import com.wellaria.zenverex.hllpaykit.utils.PayUtils;
import com.wellaria.zenverex.hllwebkit.view.HllWebViewActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class HalfMultiplePayAdapter extends BaseMultiItemQuickAdapter<PayMultipleEntity, BaseViewHolder> {

    private Context context;

    /**
     * The ints given to addItemType must match the values that PayMultipleEntity reports as its
     * item type, because BaseMultiItemQuickAdapter looks up the layout by that value.
     */
    public HalfMultiplePayAdapter(Context context, List<PayMultipleEntity> data) {
        super(data);
        this.context = context;
        addItemType(1, R.layout.hllpay_type_group_title);

        addItemType(2, R.layout.hll_half_pay_new_balance);
        addItemType(3, R.layout.hll_half_pay_common_content);
        addItemType(4, R.layout.hllpay_type_more);
    }


    @Override
    protected void convert(BaseViewHolder holder, PayMultipleEntity item) {
        switch (holder.getItemViewType()) {
            case 1:

                break;
            case 2:

                holder.setText(R.id.payType, item.getPayTypeInfo().getPay_name());
                // Both branches set visibility explicitly because holders are reused, and a badge
                // from an earlier row would otherwise stay visible.
                if (!TextUtils.isEmpty(item.getPayTypeInfo().getActivity_text())) {
                    holder.setText(R.id.isRecommendV, item.getPayTypeInfo().getActivity_text());
                    holder.getView(R.id.isRecommendV).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.isRecommendV).setVisibility(View.GONE);
                }
                // When the tip is shown and the row is both usable and selected,
                // hll_pay_xl_multi_tip is appended to the subscript text. For example, subscript
                // "A" becomes "A" followed by that string; in every other case the subscript text
                // is used as is.
                if (PayUtils.isShowBalanceAndAccountPeriod(item.getPayTypeInfo())) {
                    if (!TextUtils.isEmpty(item.getPayTypeInfo().getSubscript_text())) {

                        if (PayUtils.isUsablePayType(item.getPayTypeInfo()) && item.getPayTypeInfo().isSelected()) {
                            holder.setText(R.id.tipV, item.getPayTypeInfo().getSubscript_text() + mContext.getResources().getString(R.string.hll_pay_xl_multi_tip));
                        } else {
                            holder.setText(R.id.tipV, item.getPayTypeInfo().getSubscript_text());
                        }
                    } else {
                        holder.setText(R.id.tipV, item.getPayTypeInfo().getSubscript_text());
                    }
                    // setGone(id, true) makes the view VISIBLE and false makes it GONE, so tip and
                    // container appear only when the subscript is non-empty.
                    holder.setGone(R.id.tipV, !TextUtils.isEmpty(item.getPayTypeInfo().getSubscript_text()));
                    holder.setGone(R.id.tipContainer, !TextUtils.isEmpty(item.getPayTypeInfo().getSubscript_text()));
                } else {
                    holder.setGone(R.id.tipV, false);
                    holder.setGone(R.id.tipContainer, false);
                }
                //可用余额账期
                if (PayUtils.isUsablePayType(item.getPayTypeInfo())) {
                    //判断余额是否小于支付金额
                    if (item.getPayTypeInfo().getBalance() / 100.0 < DataServer.getPayCount()){
                        setRightDrawable(holder, item.getPayTypeInfo().isSelected() ? R.drawable.hll_half_pay_check : R.drawable.hll_half_pay_uncheck);
                    } else {
                        setRightDrawable(holder, item.getPayTypeInfo().isSelected() ? R.drawable.hll_half_pay_check : R.drawable.hll_half_pay_uncheck);
                    }
                    // Only usable balance rows register the child click; unusable rows are also
                    // disabled by setItemBgShape.
                    holder.addOnClickListener(R.id.ll_paylayout);
                    setItemBgShape(holder, item, true);
                    holder.setImageResource(R.id.payImg, R.drawable.hll_half_pay_ic_payment_balance_company);
                //不可用预存/账期
                } else {
                    setRightDrawable(holder, R.drawable.hll_half_pay_unable);
                    setItemBgShape(holder, item, false);
                    holder.setImageResource(R.id.payImg, R.drawable.hll_half_pay_ic_payment_balance_company_unable);
                }
                //展示充值按钮
                PayOptions.DataBean.RechargeInfo rechargeInfo = DataServer.getRechargeInfo();
                // All four conditions must hold for the button to show: the row is not an
                // account-period type, rechargeInfo is non-null, isShowBtn is 1, and the URL is
                // non-empty.
                if (!item.isAccountPeriodPayType() && rechargeInfo != null && rechargeInfo.getIsShowBtn() == 1 && !TextUtils.isEmpty(rechargeInfo.getUrl())) {
                    holder.setGone(R.id.pay_chargebtn, true);
                    holder.setText(R.id.pay_chargebtn, rechargeInfo.getText());
                    // A new listener is set on every bind, replacing the previous one. It captures
                    // the rechargeInfo read during this bind.
                    holder.getView(R.id.pay_chargebtn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArgusHookContractOwner.hookOnClick(v);
                            // A fast repeat tap is still tracked, but it sends no broadcast and
                            // opens no page.
                            if (CommonUtils.isFastClick(v)){
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // The refresh broadcast is sent before, and whether or not, the page
                            // is opened.
                            LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
                            Intent intent = new Intent();
                            intent.setAction("com.wellaria.zenverex.refresh_data");
                            mLocalBroadcastManager.sendBroadcast(intent);

                            // Only URLs starting with "http", https included, are opened; any
                            // exception from the jump is printed and swallowed.
                            if (rechargeInfo.getUrl().startsWith("http")) {
                                try {
                                    HllWebViewActivity.jumpWebActivity(mContext, rechargeInfo.getUrl(), "");
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    holder.setGone(R.id.pay_chargebtn, false);
                }


                break;
            case 3:
                // If androidPayEnum is null, channel-424 rows keep the image and text they already
                // had from the layout or an earlier bind.
                AndroidPayEnum androidPayEnum = PayUtils.androidPayEnum;
                holder.addOnClickListener(R.id.ll_paylayout);
                // Channel ids outside these five leave payImg unchanged.
                if (item.getPayTypeInfo().getPay_channel_id() == 203) {
                    holder.setImageResource(R.id.payImg, R.drawable.hll_pay_ic_payment_wechat);
                } else if (item.getPayTypeInfo().getPay_channel_id() == 113) {
                    holder.setImageResource(R.id.payImg, R.drawable.hll_pay_ic_payment_alipay);
                }  else if (item.getPayTypeInfo().getPay_channel_id() == 421) {
                    holder.setImageResource(R.id.payImg, R.drawable.hll_pay_ic_payment_yunquickpass);
                }  else if (item.getPayTypeInfo().getPay_channel_id() == 603) {
                    holder.setImageResource(R.id.payImg, R.drawable.hll_pay_ic_payment_cmbc);
                } else if (item.getPayTypeInfo().getPay_channel_id() == 424) {
                    if (androidPayEnum != null)
                        holder.setImageResource(R.id.payImg, androidPayEnum.getDrawableId());
                }
                if (item.getPayTypeInfo().getPay_channel_id() == 424) {
                    if (androidPayEnum != null)
                        holder.setText(R.id.payType, androidPayEnum.getName());
                } else {
                    holder.setText(R.id.payType, item.getPayTypeInfo().getPay_name());
                }
                // The check icon follows isSelected even for unusable rows, and every type-3 row
                // registers the click; setItemBgShape then disables the unusable ones.
                holder.setImageResource(R.id.iv_paybutton, item.getPayTypeInfo().isSelected() ? R.drawable.hll_half_pay_check : R.drawable.hll_half_pay_uncheck);
                if (!TextUtils.isEmpty(item.getPayTypeInfo().getActivity_text())) {
                    holder.getView(R.id.isRecommendV).setVisibility(View.VISIBLE);
                    holder.setText(R.id.isRecommendV, item.getPayTypeInfo().getActivity_text());
                } else {
                    holder.getView(R.id.isRecommendV).setVisibility(View.GONE);
                }
                setSubscriptText(holder, item);
                setItemBgShape(holder, item, PayUtils.isUsablePayType(item.getPayTypeInfo()));

                break;
            case 4:
               break;
        }
    }



    /**
     * Puts the selection-state image into iv_paybutton at the right of the row.
     */
    private void setRightDrawable(BaseViewHolder holder, int resId) {
        holder.setImageResource(R.id.iv_paybutton, resId);
    }


    /**
     * 设置右上角角标文字
     *
     * @param helper
     * @param item
     */
    private void setSubscriptText(BaseViewHolder helper, PayMultipleEntity item) {
        // The tip's visibility is set only after the text so that an empty subscript ends with tip
        // and container both GONE.
        if (PayUtils.isShowBalanceAndAccountPeriod(item.getPayTypeInfo())) {
            if (!TextUtils.isEmpty(item.getPayTypeInfo().getSubscript_text())) {
                helper.setText(R.id.tipV, item.getPayTypeInfo().getSubscript_text());
            }
            helper.setGone(R.id.tipV, !TextUtils.isEmpty(item.getPayTypeInfo().getSubscript_text()));
            helper.setGone(R.id.tipContainer, !TextUtils.isEmpty(item.getPayTypeInfo().getSubscript_text()));
        } else {
            helper.setGone(R.id.tipV, false);
            helper.setGone(R.id.tipContainer, false);
        }
    }

    /**
     * 根据 是否可用 及 是否为最后一个 设置背景
     *
     * @param helper
     * @param item
     * @param isable
     */
    private void setItemBgShape(BaseViewHolder helper, PayMultipleEntity item, boolean isable) {
        // The divider is hidden only on the final row. For example, with 5 items, position 4 hides
        // it while positions 0 to 3 show it.
        helper.setGone(R.id.line, helper.getAdapterPosition() != getData().size() - 1);
        //背景色
        helper.setBackgroundColor(R.id.ll_paylayout, this.mContext.getResources().getColor(R.color.white));
        helper.setEnabled(R.id.ll_paylayout, isable);
        helper.setTextColor(R.id.payType, PayApiUtils.getColor(mContext, isable ? R.color.pay_black_85_percent : R.color.pay_black_45_percent));
    }
}
