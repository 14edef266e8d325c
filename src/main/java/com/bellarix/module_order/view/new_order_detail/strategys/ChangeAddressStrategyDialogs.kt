package com.bellarix.module_order.view.new_order_detail.strategys

/**
 * Button handlers of the change-destination popups: each one runs the matching tracking action.
 */
internal object ChangeAddressStrategyDialogs {

    fun onReject(btnText: String, strategy: ChangeAddressStrategy) {
        ChangeDestResultButtonAction(btnText, strategy).invoke()
    }

    fun onVerifyCancel(sensor: String, strategy: ChangeAddressStrategy) {
        VerifyCancelAction(sensor, strategy).invoke()
    }

    fun onTips(btnText: String, sensor: String, strategy: ChangeAddressStrategy) {
        TipsButtonAction(btnText, sensor, strategy).invoke()
    }

    fun onTipsCancel(sensor: String, strategy: ChangeAddressStrategy) {
        TipsCloseAction(sensor, strategy).invoke()
    }
}
