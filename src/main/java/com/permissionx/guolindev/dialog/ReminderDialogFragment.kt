/*
 * Gives subclasses placeholder buttons: each getter returns a new empty View built from the
 * fragment's context.
 */
package com.permissionx.guolindev.dialog

import android.view.View

abstract class ReminderDialogFragment : RationaleDialogFragment() {

    override fun getPositiveButton(): View {

        return View(context)
    }

    override fun getNegativeButton(): View {
        return View(context)
    }

}
