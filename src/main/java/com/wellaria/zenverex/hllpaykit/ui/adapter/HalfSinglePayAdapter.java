/*
 * Binds the rows of the single-choice half-screen pay list from PayMultipleEntity items, with four
 * item types mapped to layouts. Type 2 (the balance or account-period row) is usable only if
 * PayUtils accepts it and the balance covers DataServer.getPayCount. Type 3 (a channel row) gets
 * its icon from the channel id and a mask when the channel is unusable. Types 1 and 4 are inflated
 * without data. Shared static state comes from DataServer, HllPayHelper.mHalf and
 * PayUtils.androidPayEnum. Only usable rows register the ll_paylayout child click that the owner
 * uses for selection.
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
import com.wellaria.zenverex.hllpaykit.utils.PayApiUtils;
import com.wellaria.zenverex.hllpaykit.utils.PayUtils;
import com.wellaria.zenverex.hllwebkit.view.HllWebViewActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class HalfSinglePayAdapter extends BaseMultiItemQuickAdapter<PayMultipleEntity, BaseViewHolder> {

    /**
     * The registered ints must match the item types the entities report, because
     * BaseMultiItemQuickAdapter chooses the layout by them.
     */
    public HalfSinglePayAdapter(Context context, List<PayMultipleEntity> data) {
        super(data);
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
                // Both branches set visibility because recycled holders would otherwise keep
                // another row's badge.
                if (!TextUtils.isEmpty(item.getPayTypeInfo().getActivity_text())) {
                    holder.setText(R.id.isRecommendV, item.getPayTypeInfo().getActivity_text());
                    holder.getView(R.id.isRecommendV).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.isRecommendV).setVisibility(View.GONE);
                }
                setSubscriptText(holder, item);
                //余额账期可用且余额足够支付
                if (PayUtils.isUsablePayType(item.getPayTypeInfo()) && item.getPayTypeInfo().getBalance() * 0.01 >= DataServer.getPayCount()) {
                    // When HllPayHelper.mHalf is false, iv_paybutton is not set here and keeps
                    // whatever image it already shows.
                    if (HllPayHelper.mHalf) {
                        holder.setImageResource(R.id.iv_paybutton, item.getPayTypeInfo().isSelected() ? R.drawable.hll_half_pay_check : R.drawable.hll_half_pay_uncheck);
                    }
                    setItemBgShape(holder, item, true);
                    holder.setImageResource(R.id.payImg, R.drawable.hll_half_pay_ic_payment_balance_company);
                    // The child click is registered only in the usable branch, so unusable rows
                    // never report a tap.
                    holder.addOnClickListener(R.id.ll_paylayout);
                    //不可用预存/账期
                } else {
                    holder.setImageResource(R.id.iv_paybutton, R.drawable.hll_half_pay_unable);
                    holder.setImageResource(R.id.payImg, R.drawable.hll_half_pay_ic_payment_balance_company_unable);
                    setItemBgShape(holder, item, false);
                }
                //展示充值按钮
                PayOptions.DataBean.RechargeInfo rechargeInfo = DataServer.getRechargeInfo();
                // All four conditions must hold for the button to show: the row is not an
                // account-period type, rechargeInfo is non-null, isShowBtn is 1, and the URL is
                // non-empty.
                if (!item.isAccountPeriodPayType() && rechargeInfo != null && rechargeInfo.getIsShowBtn() == 1 && !TextUtils.isEmpty(rechargeInfo.getUrl())) {
                    holder.setGone(R.id.pay_chargebtn, true);
                    holder.setText(R.id.pay_chargebtn, rechargeInfo.getText());
                    // The listener is replaced on every bind and captures this bind's
                    // rechargeInfo.
                    holder.getView(R.id.pay_chargebtn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArgusHookContractOwner.hookOnClick(v);
                            // A fast repeat tap is tracked but otherwise ignored.
                            if (CommonUtils.isFastClick(v)){
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // The refresh broadcast goes out before, and whether or not, a page is
                            // opened.
                            LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
                            Intent intent = new Intent();
                            intent.setAction("com.wellaria.zenverex.refresh_data");
                            mLocalBroadcastManager.sendBroadcast(intent);

                            // Only URLs starting with "http" are opened; exceptions from the jump
                            // are printed and swallowed.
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
                // With a null androidPayEnum, channel-424 rows keep their previous image and name.
                AndroidPayEnum androidPayEnum = PayUtils.androidPayEnum;

                // Channel ids outside these five leave payImg unchanged.
                if (item.getPayTypeInfo().getPay_channel_id() == 203) {
                    holder.setImageResource(R.id.payImg, R.drawable.hll_half_pay_wechat);
                } else if (item.getPayTypeInfo().getPay_channel_id() == 113) {
                    holder.setImageResource(R.id.payImg, R.drawable.hll_half_pay_ali);
                } else if (item.getPayTypeInfo().getPay_channel_id() == 421) {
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

                // Usable rows show their selection state, take clicks and hide fl_mask; unusable
                // rows show the unable icon and the mask instead.
                if (PayUtils.isUsablePayType(item.getPayTypeInfo())) {
                    holder.setImageResource(R.id.iv_paybutton, item.getPayTypeInfo().isSelected() ? R.drawable.hll_half_pay_check : R.drawable.hll_half_pay_uncheck);
                    holder.addOnClickListener(R.id.ll_paylayout);
                    holder.setVisible(R.id.fl_mask, false);
                } else {
                    holder.setImageResource(R.id.iv_paybutton, R.drawable.hll_half_pay_unable);
                    holder.setVisible(R.id.fl_mask, true);
                }
                if (!TextUtils.isEmpty(item.getPayTypeInfo().getActivity_text())) {
                    holder.getView(R.id.isRecommendV).setVisibility(View.VISIBLE);
                    holder.setText(R.id.isRecommendV, item.getPayTypeInfo().getActivity_text());
                } else {
                    holder.getView(R.id.isRecommendV).setVisibility(View.GONE);
                }
                // Runs for both row types, so tip visibility never carries over from a recycled
                // holder.
                setSubscriptText(holder, item);
                setItemBgShape(holder, item, PayUtils.isUsablePayType(item.getPayTypeInfo()));
                break;
            case 4:
                break;

        }
    }

    /**
     * 设置右上角角标文字
     *
     * @param helper
     * @param item
     */
    private void setSubscriptText(BaseViewHolder helper, PayMultipleEntity item) {
        // When the tip is allowed, the text is set only if it is non-empty, and the visibility
        // calls then hide an empty tip.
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
     * @param holder
     * @param item
     * @param isable
     */
    private void setItemBgShape(BaseViewHolder holder, PayMultipleEntity item, boolean isable) {
        // The divider shows on every row but the final one. For example, with 4 items, only
        // position 3 hides it.
        holder.setGone(R.id.line, holder.getAdapterPosition() != getData().size() - 1);
        //背景色
        holder.setBackgroundColor(R.id.ll_paylayout, this.mContext.getResources().getColor(R.color.white));
        holder.setEnabled(R.id.ll_paylayout, isable);
        holder.setTextColor(R.id.payType, PayApiUtils.getColor(mContext, isable ? R.color.pay_black_85_percent : R.color.pay_black_45_percent));
    }
}
