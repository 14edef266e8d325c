/*
 * Mutable host dialog settings; @JvmField exposes each as a plain Java field.
 */
package com.sydavex.foundation.vo

class HostStyle {
    @JvmField
    var dialogStyle:Int = 1  //弹窗样式
    @JvmField
    var enableShowDialogOnBackground:Boolean = true
}
