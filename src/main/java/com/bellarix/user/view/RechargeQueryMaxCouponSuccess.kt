/*
 * Success callback for the recharge coupon-value query, posting the result to the same LiveData
 * the error callback clears.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.RechargeMaxCouponModelVo

/**
 * 查询充值优惠券面值回调成功值
 * @param rechargeMaxCoupon 查询面值回调值
 */
class RechargeQueryMaxCouponSuccess(private val rechargeMaxCoupon: MutableLiveData<RechargeMaxCouponModelVo>): (RechargeMaxCouponModelVo?) -> Unit {
    override fun invoke(vo: RechargeMaxCouponModelVo?) {
        // A null result is posted as is, so observers see it the same as a failure.
        rechargeMaxCoupon.postValue(vo)
    }
}
