package com.ellenia.wp.argus.android.hook

import android.content.ContextWrapper
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.ellenia.wp.argus.android.Argus
import com.ellenia.wp.argus.android.online.auto.UserBehavior

/**
 * Writes one UserBehavior click record to the online log for each hooked click.
 */
object HookView {
    @JvmStatic
    fun onClick(view: View?) {
        if (view == null) return
        val id = if (view.id == View.NO_ID) "" else try {
            view.resources.getResourceEntryName(view.id)
        } catch (e: Exception) {
            view.id.toString()
        }
        val text = (view as? TextView)?.text?.toString() ?: ""
        var context = view.context
        while (context !is Activity && context is ContextWrapper) {
            context = context.baseContext
        }
        val host = (context as? Activity)?.javaClass?.name ?: ""
        Argus.logger().online().i("UserBehavior", UserBehavior(id, text, UserBehavior.Event.CLICK, host).toString())
    }
}
