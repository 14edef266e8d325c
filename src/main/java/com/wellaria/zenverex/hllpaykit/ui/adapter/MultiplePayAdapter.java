/*
 * Binds the rows of a payment-method list, where each row's view type picks one of four layouts:
 * type 2 rows show a balance or account-period method, type 3 rows show an external payment
 * channel, and types 1 and 4 are inflated from their layouts with nothing bound here. For each
 * row, convert reads the entity's pay-type info, shared values from DataServer (amount due,
 * balance, recharge info) and HllPayHelper display flags. It then sets the icon, label, selection
 * drawable, tip text and background. Row taps go through the base adapter's child-click mechanism
 * to the owner's listener, while the recharge button handles its own click.
 */
package com.wellaria.zenverex.hllpaykit.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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

public class MultiplePayAdapter extends BaseMultiItemQuickAdapter<PayMultipleEntity, BaseViewHolder> {
    private Context context;

    public MultiplePayAdapter(Context context, List<PayMultipleEntity> data) {
        super(data);
        this.context = context;
        // The base adapter picks the layout by matching each entity's item type against these ids,
        // so the numbers here must match the case labels in convert and the types the entities
        // report.
        addItemType(1, R.layout.hllpay_type_group_title);
        addItemType(2, R.layout.hllpay_mul_balance);
        addItemType(3, R.layout.hllpay_common_content);
        addItemType(4, R.layout.hllpay_type_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PayMultipleEntity item) {
        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            // Balance or account-period row: the selection control here is a compound drawable on
            // the tv_paybutton text rather than an image.
            case 2:
                helper.setText(R.id.payType, item.getPayTypeInfo().getPay_name());
                if (!TextUtils.isEmpty(item.getPayTypeInfo().getActivity_text())) {
                    helper.setText(R.id.isRecommendV, item.getPayTypeInfo().getActivity_text());
                    helper.getView(R.id.isRecommendV).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.isRecommendV).setVisibility(View.GONE);
                }

                // The subscript tip shows only when PayUtils allows it and the text is non-empty;
                // otherwise it is hidden, so a recycled row never keeps an old tip.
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

                boolean isUsablePayType = PayUtils.isUsablePayType(item.getPayTypeInfo());

                if (isUsablePayType) {
                    // The balance arrives in cents and is turned into yuan before it is compared
                    // with the amount due, e.g. 5000 becomes 50.0.
                    double balanceMoney = item.getPayTypeInfo().getBalance() / 100.0;
                    double payCount = DataServer.getPayCount();
                    // When the balance cannot cover the amount due, the row uses checkbox
                    // drawables instead of radio drawables, e.g. a balance of 50.0 against a due
                    // amount of 80.0 takes this branch.
                    if (balanceMoney < payCount) {
                        setRightDrawable(helper, item.getPayTypeInfo().isSelected() ? HllPayHelper.mXlMode ? R.drawable.hll_pay_btn_checkbox_xl_on : R.drawable.hll_pay_btn_checkbox_on : R.drawable.hll_pay_btn_checkbox_off);

                        String balance = "";
                        if (item.getPayTypeInfo().isSelected()) {
                            // The deducted figure comes from DataServer's balance rather than from
                            // this item, and it is shown only while the row is selected;
                            // unselected rows get an empty string.
                            balance = "- ¥" + PayUtils.getFormatBalance(DataServer.getBalance());
                        }

                        helper.setText(R.id.tv_paybutton, balance);
                    } else {
                        // The text is cleared so that a recycled holder that last showed a
                        // deduction does not keep it.
                        helper.setText(R.id.tv_paybutton, "");
                        setRightDrawable(helper, item.getPayTypeInfo().isSelected() ? HllPayHelper.mXlMode ? R.drawable.hll_pay_btn_radial_xl_on : R.drawable.hll_pay_btn_radial_on : R.drawable.hll_pay_btn_radial_off);
                    }
                    // Registers ll_paylayout with the base adapter, so taps reach the owner's
                    // item-child click listener, which is expected to change selection and refresh
                    // the list.
                    helper.addOnClickListener(R.id.ll_paylayout);
                    // Usable rows get their bgType background and are enabled with the mask
                    // hidden; unusable rows in the else branch get the disabled radio and a
                    // visible mask.
                    setBalanceBg(helper, item, true);

                } else {
                    setRightDrawable(helper, R.drawable.hll_pay_btn_radial_disabled);
                    setBalanceBg(helper, item, false);
                }

                // Recharge info is global in DataServer, not per item, so every balance row reads
                // the same button settings; it is final so the click listener below can capture
                // it.
                final PayOptions.DataBean.RechargeInfo rechargeInfo = DataServer.getRechargeInfo();
                //赊账隐藏充值
                if (!item.isAccountPeriodPayType() && rechargeInfo != null && rechargeInfo.getIsShowBtn() == 1 && !TextUtils.isEmpty(rechargeInfo.getUrl())) {
                    // setGone with true makes the button visible; it is shown only for
                    // non-account-period rows whose recharge info has the show flag set to 1 and a
                    // non-empty URL.
                    helper.setGone(R.id.pay_chargebtn, true);
                    helper.setText(R.id.pay_chargebtn, rechargeInfo.getText());
                    // A new listener replaces the previous one on each bind, so the listener
                    // always captures the rechargeInfo read during the latest bind.
                    helper.getView(R.id.pay_chargebtn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArgusHookContractOwner.hookOnClick(v);
                            // A fast repeated tap is still reported to the analytics helper, but
                            // it returns before the broadcast is sent or the page is opened.
                            if (CommonUtils.isFastClick(v)) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            //刷新数据
                            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
                            //创建意图用于广播发送
                            Intent intent = new Intent();
                            // The local broadcast goes out before the page opens, so registered
                            // receivers can reload payment data when the user comes back from
                            // recharging.
                            intent.setAction("com.wellaria.zenverex.refresh_data");
                            //发送无序广播，所有已注册逻辑onReceiver可以收到
                            localBroadcastManager.sendBroadcast(intent);

                            // Only URLs that start with "http" open the web page; any other value
                            // still sends the refresh broadcast but navigates nowhere.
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

                // Shared state on PayUtils; when it is null, channel 424 rows keep whatever icon
                // and label the layout or recycled holder already had.
                AndroidPayEnum androidPayEnum = PayUtils.androidPayEnum;

                helper.addOnClickListener(R.id.ll_paylayout);
                // The channel id alone picks the icon; ids not listed here leave the icon
                // untouched.
                if (item.getPayTypeInfo().getPay_channel_id() == 203) {
                    helper.setImageResource(R.id.payImg, R.drawable.hll_pay_ic_payment_wechat);
                } else if (item.getPayTypeInfo().getPay_channel_id() == 113) {
                    helper.setImageResource(R.id.payImg, R.drawable.hll_pay_ic_payment_alipay);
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

                // Unlike the balance row, this radio drawable does not change with usability; an
                // unusable channel is shown through the mask and disabled background set by
                // setItemBgShape.
                helper.setImageResource(R.id.iv_paybutton, item.getPayTypeInfo().isSelected() ? R.drawable.hll_pay_btn_radial_on : R.drawable.hll_pay_btn_radial_off);

                if (!TextUtils.isEmpty(item.getPayTypeInfo().getActivity_text())) {
                    helper.getView(R.id.tipV).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tipV, item.getPayTypeInfo().getActivity_text());
                } else {
                    helper.getView(R.id.tipV).setVisibility(View.GONE);
                }

                setItemBgShape(helper, item, PayUtils.isUsablePayType(item.getPayTypeInfo()));
                break;
            // Type 4 rows, like type 1 rows, which have no case, are shown as inflated with no
            // per-item binding.
            case 4:
                break;
        }
    }

    /**
     * Maps bgType to a background drawable: 2, 1 and 4 each have their own shape, and any other
     * value falls back to the right-angle shape.
     */
    private void setBalanceBg(BaseViewHolder helper, PayMultipleEntity entity, boolean isEnabled) {
        if (entity.getPayTypeInfo().getBgType() == 2) {
            helper.setBackgroundRes(R.id.ll_paylayout, R.drawable.shape_pay_list_bg);
        } else if (entity.getPayTypeInfo().getBgType() == 1) {
            helper.setBackgroundRes(R.id.ll_paylayout, R.drawable.shape_bg_up);
        } else if (entity.getPayTypeInfo().getBgType() == 4) {
            helper.setBackgroundRes(R.id.ll_paylayout, R.drawable.shape_bg_down);
        } else {
            helper.setBackgroundRes(R.id.ll_paylayout, R.drawable.shape_bg_right_angle);
        }

        // Disabling ll_paylayout stops its click listeners from firing, and the mask is made
        // visible (setGone with true) exactly when the row is disabled.
        helper.setEnabled(R.id.ll_paylayout, isEnabled);
        helper.setGone(R.id.fl_mask, !isEnabled);
    }


    private void setRightDrawable(BaseViewHolder helper, int drawableId) {
        Drawable drawable = this.mContext.getResources().getDrawable(drawableId);
        // setCompoundDrawables draws nothing useful without bounds, so the bounds are set here
        // from the drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        TextView view = (TextView) helper.getView(R.id.tv_paybutton);
        view.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Same bgType mapping as setBalanceBg, but it also toggles the divider: it is hidden for types
     * 2 and 4 and shown for 1 and any other value.
     */
    private void setItemBgShape(BaseViewHolder helper, PayMultipleEntity entity, boolean isEnabled) {
        if (entity.getPayTypeInfo().getBgType() == 2) {
            helper.setBackgroundRes(R.id.ll_paylayout, R.drawable.shape_pay_list_bg);
            helper.setGone(R.id.line, false);
        } else if (entity.getPayTypeInfo().getBgType() == 1) {
            helper.setBackgroundRes(R.id.ll_paylayout, R.drawable.shape_bg_up);
            helper.setGone(R.id.line, true);
        } else if (entity.getPayTypeInfo().getBgType() == 4) {
            helper.setBackgroundRes(R.id.ll_paylayout, R.drawable.shape_bg_down);
            helper.setGone(R.id.line, false);
        } else {
            helper.setGone(R.id.line, true);
            helper.setBackgroundRes(R.id.ll_paylayout, R.drawable.shape_bg_right_angle);
        }

        helper.setEnabled(R.id.ll_paylayout, isEnabled);
        helper.setGone(R.id.fl_mask, !isEnabled);
    }
}
