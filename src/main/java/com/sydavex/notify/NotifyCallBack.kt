/*
 * Lets callers of NotifyGuid learn which button of its notification dialog was pressed.
 */
package com.sydavex.notify

interface NotifyCallBack {

    //buton=notify_yes表示点击了前往设置buton=notify_no表示点击了取消
    fun onButtonClick(buton:String)
}
