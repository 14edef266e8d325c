/*
 * Fee-text kinds that resetTextSize maps to length-based font sizes.
 */
package com.bellarix.module_order.view.elder.elder_orderconfirm

/**
 * @Description：自定义的文本类型，效果对应不同的字号大小
 */
enum class TextSizeType {
    RealPayFee,//费用明细中的实付金额
    TotalFee  ,//费用明细中的总价格
    ServiceFee, //长辈模式的费用明细描述
}
