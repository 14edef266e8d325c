/*
 * Callback for fetching pay-entry data: success returns the entries with the cashier skin config,
 * and fail returns a code and message.
 */
package com.wellaria.zenverex.hllpaykit.inninterface;

import com.wellaria.zenverex.hllpaykit.entity.PayMultipleEntity;
import com.wellaria.zenverex.hllpaykit.entity.PayOptions;

import java.util.List;

/**
 * 获取支付入口数据之后的回调
 */
public interface DataCallBack {
    void success(List<PayMultipleEntity> list, PayOptions.PayCashierSkinConfig config);

    void fail(int code, String str);
}
