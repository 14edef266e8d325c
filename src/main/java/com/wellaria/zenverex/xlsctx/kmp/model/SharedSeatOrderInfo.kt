package com.wellaria.zenverex.xlsctx.kmp.model

/**
 * @description : 一起坐订单车队信息
 */
class SharedSeatOrderInfo {

    //一起坐所有营销单子，包括未开始运送的
    var sharedOrderAllAddress : List<OrderPoiItem>? = null
    //车队ID
    var carShareId : String? = null
    //订单状态 队员是否开始配送或者未配送结束(位于【0：全部都没有开始配送】或者【1：有一单正在配送】)
    var orderStatus: Int = 1
    /**
     * 车队降级状态: 类目降级:一起送降级 , 营销降级 : 司乘单独等待30min以上
     * 0 未发生降级
     * 1 类目降级
     * 2 营销降级
     */
    var downgrade: Int = 0
    //是否恢复营销单
    var isMatchSuccess : Boolean = false

    /**
     * isMatchSuccess is not printed, and orderStatus appears under the label SharedOrderStatus.
     */
    override fun toString(): String {
        return "SharedSeatOrderInfo(sharedOrderAllAddress=$sharedOrderAllAddress, carShareId=$carShareId, SharedOrderStatus=$orderStatus, downgrade=$downgrade)"
    }


}
