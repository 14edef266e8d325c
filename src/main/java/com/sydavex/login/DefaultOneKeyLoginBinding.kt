/*
 * Looks up each view of the one-key login screen by id from the given activity. Build it only
 * after the activity has set its content view, or the non-null fields fail.
 */
package com.sydavex.login

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

class DefaultOneKeyLoginBinding(activity: Activity) : OneKeyLoginViewBinding {
    /**
     * The View type here stays nullable, so a missing button is allowed, matching the interface.
     */
    override val btnLogin = activity.findViewById<View>(R.id.btn_login)

    override val tvPhoneNumber: TextView = activity.findViewById(R.id.tvPhoneNumber)

    override val ivSelecte: ImageView = activity.findViewById(R.id.ivSelecte)

    override val tvLoginProtocol: TextView = activity.findViewById(R.id.tv_login_protocol)

    override val tvOther: TextView = activity.findViewById(R.id.tvOther)

    override val ivClose: ImageView = activity.findViewById(R.id.ivClose)


    override val appVersion: TextView = activity.findViewById(R.id.app_version)
}
