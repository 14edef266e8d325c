package com.sydavex.base.hllpay

/**
 * 发起收银台支付的业务场景
 */
enum class HllPayScene {
    OrderCreate,
    RideShareWaitOrderCreate,
    RideSharePay,
    RideSharePrePay,
    RideShareThankFee,
    ThankFee,
    ExtraCharge,
    ModifyAddress,
    RewardDriver,
    RqOrderPayFee,
    AddCategory,
    WalletRecharge
}
