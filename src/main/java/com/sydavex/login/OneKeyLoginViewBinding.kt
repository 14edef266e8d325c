/*
 * Lists the views a one-key login screen exposes, so login logic works with any layout. Only
 * btnLogin and adsContainer may be null, and adsContainer is null by default.
 */
package com.sydavex.login

import android.view.View
import android.widget.ImageView
import android.widget.TextView

interface OneKeyLoginViewBinding {
    val btnLogin: View?

    val tvPhoneNumber: TextView

    /**
     * 选择框
     */
    val ivSelecte: ImageView

    /**
     * 登录的用户协议
     */
    val tvLoginProtocol: TextView

    /**
     * 其他登录方式
     */
    val tvOther: TextView

    /**
     * 关闭
     */
    val ivClose: ImageView

    val appVersion: TextView

    /**
     * 广告位
     */
    val adsContainer: ImageView? get() = null

}
