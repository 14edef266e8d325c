/*
 * Callbacks through which CheckoutCounterPresenter pushes render results, applyPay outcomes,
 * Alipay SDK results and relayed local broadcasts to the checkout screen. The presenter calls them
 * only while isActive() holds.
 */
package com.wellaria.zenverex.hllpaykit.presenter;

import com.wellaria.zenverex.hllpaykit.entity.AliPayResultEntity;
import com.wellaria.zenverex.hllpaykit.entity.CmbResultEntity;
import com.wellaria.zenverex.hllpaykit.entity.PayMultipleEntity;
import com.wellaria.zenverex.hllpaykit.entity.PayOptions;
import com.wellaria.zenverex.hllpaykit.entity.WalletPayResultEntity;
import com.wellaria.zenverex.hllpaykit.entity.WeChatResultEntity;

import java.util.List;

public interface ICheckoutCounterView {
       void fetchSuccess(List<PayMultipleEntity> list,PayOptions.PayCashierSkinConfig skinEntity);
       void fetchFailure(int status,String reason);
       void payResult(WalletPayResultEntity.DataBean.EvokePolicyBean evokePolicy);
       void getWxPara(WeChatResultEntity.DataBean wechatPara);
       void payAliSuccess(AliPayResultEntity.DataBean.EvokePolicyBean evokePolicy);
       void payAliFailure();
       void getCmbPara(CmbResultEntity.DataBean cmbPara);
       /**
        * errCode is Integer.MAX_VALUE when the broadcast carried none.
        */
       void onThirdPayResponse(boolean result,int errCode);
       /**
        * Called after the presenter has stored the channel id in its field.
        */
       void getPayChannelId(int payingChannelId);
       void getError(int status,String reason);
       void refreshPayList();
       void fromPageResult(boolean result,boolean isInvalidToken);
       /**
        * Triggered by the force_finish broadcast, as onHalfClose is by half.finish.
        */
       void forceFinish();
       void dismissLoading();
       void onHalfClose();
}
