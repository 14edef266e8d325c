/*
 * Singleton success callback that hands a non-null bid text config to OrderConfirmUserBid for
 * storage and ignores a null one.
 */
package com.bellarix.module_order.view.order_confirm

import com.bellarix.lib_common_base.model.UserBidTextConfig

internal object UserBidTextConfigSuccessHandler : Function1<UserBidTextConfig?, Unit> {
    override fun invoke(it: UserBidTextConfig?) {
        it?.let { config ->
            /**
             * 保存竞价文案配置
             */
            OrderConfirmUserBid.saveUserBidTextConfig(config)

        }
    }

}
