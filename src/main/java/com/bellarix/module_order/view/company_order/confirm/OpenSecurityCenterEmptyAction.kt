package com.bellarix.module_order.view.company_order.confirm

/**
 * 公司订单确认页 - openSecurityCenter 中使用的空回调
 */
internal object OpenSecurityCenterEmptyAction : () -> Unit {
    /**
     * No-op. As an object, every caller shares this one instance.
     */
    override fun invoke() {
        // 空实现
    }
}
