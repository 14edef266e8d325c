/*
 * Shares the given entity as a mini program through the manager's context and logs the returned
 * result under the ADS_ONE tag.
 */
package com.bellarix.user.view

import com.sydavex.base.util.WxShareUtils
import com.sydavex.share.ShareEntity
import com.sydavex.util.DevLog

class HandlerAdsShareAction(
    private val manager: LauncherRenderManager,
    private val shareEntity: ShareEntity
) {
    fun invoke() {
        val res = WxShareUtils.shareMiniProgram(manager.context, shareEntity)
        DevLog.logD("ADS_ONE", "res= $res")
    }
}
