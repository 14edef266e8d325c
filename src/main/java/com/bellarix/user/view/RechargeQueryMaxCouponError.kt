/*
 * Error callback for the recharge coupon-value query: the code, message and flag are all ignored.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.RechargeMaxCouponModelVo

/**
 * 查询充值优惠券面值回调失败值
 * @param rechargeMaxCoupon 查询面值回调值
 */
class RechargeQueryMaxCouponError(private val rechargeMaxCoupon: MutableLiveData<RechargeMaxCouponModelVo>): (Int, String?, Boolean) -> Unit {
    override fun invoke(code: Int, message: String?, boolean: Boolean) {
        // postValue works from any thread, and observers get null for a failed query.
        rechargeMaxCoupon.postValue(null)
    }
}
