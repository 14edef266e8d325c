package com.bellarix.permissionx

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX

/**
 * Entry point: each call gives a mediator whose builders record and filter recent denials.
 */
object SupportPermissionX {
    @JvmStatic
    fun forActivity(activity: FragmentActivity) = SupportPermissionMediator(PermissionX.init(activity))

    @JvmStatic
    fun forFragment(fragment: Fragment) = SupportPermissionMediator(PermissionX.init(fragment))

    @JvmStatic
    fun hasPermission(context: Context, permission: String) = PermissionX.isGranted(context, permission)
}
