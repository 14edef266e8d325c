/*
 * Builds the standard share sheet, titled "分享", from two fixed ShareItems and no close callback.
 */
@file:JvmName("BottomShareDialogKt")

package com.sydavex.foundation.ui.dialog

import androidx.appcompat.app.AppCompatActivity
import com.sydavex.foundation.R

/**
 * click receives the item with id 1 or id 2, so callers can branch on the id.
 */
fun createShareDialog(act: AppCompatActivity, click: (ShareItem) -> Unit): BottomShareDialog {
    return BottomShareDialog(
            act, "分享",
            ShareItem(
                    1,
                    "微信好友",
                    R.drawable.lib_common_wechat_friend
            ),
            ShareItem(
                    2,
                    "朋友圈",
                    R.drawable.lib_common_pyq
            ),
            click
    )
}
