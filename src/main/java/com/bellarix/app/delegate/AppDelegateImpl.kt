/*
 * Supplies the app delegate. getActivityClass returns ExternalActionHandleActivity. getActionType
 * returns TinkerManager's current patch file version, read fresh on every call.
 */
package com.bellarix.app.delegate

import android.app.Activity
import com.sydavex.base.delegate.IAppDelegate
import com.bellarix.app.tinker.TinkerManager
import com.bellarix.user.view.external.ExternalActionHandleActivity

class AppDelegateImpl : IAppDelegate{

    override fun getActivityClass(): Class<out Activity> {
        return ExternalActionHandleActivity::class.java
    }

    override fun getActionType(): Int {
        return TinkerManager.curPatchFileVersion
    }

}
