/*
 * Shows a tip popup from GeneralConfigManager for some IM news types, after three checks in order:
 * the type list, the config switch and XLImTipDialogManager.canShow. It then shows only when
 * C2CChatActivity is the top activity, and it saves the show time with XLImTipDialogManager right
 * after the popup opens.
 */
package com.sydavex.base.im

import com.wellaria.zenverex.im.ui.activity.C2CChatActivity
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.popwindow.CommonPopUpWindow

fun showIMTipDialog(news_type: Int?) {
    val showTypes = listOf(
        1,
        20,
        15
    )
    // A null news_type is never in the list, so it returns here.
    val typeValid = showTypes.contains(news_type)
    if (!typeValid) {
        return
    }

    if (!GeneralConfigManager.userImPopShow()) {
        return
    }

    if (!XLImTipDialogManager.canShow()) {
        return
    }

    // With no top activity the apply block is skipped and nothing is shown.
    ActivityUtils.getTopActivity()?.apply {
        // Only shown while the chat page is on top
        if (componentName.className == C2CChatActivity::class.java.canonicalName) {
            CommonPopUpWindow(
                this,
                title = GeneralConfigManager.userImPopTitle(),
                content = GeneralConfigManager.userImPopText()
            ).setPositiveButton("我知道了", {
            })
                .showPopup(window.decorView)
            XLImTipDialogManager.saveShowTime()
        } else {
            return
        }
    }
}
