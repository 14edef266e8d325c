/*
 * Looks up the one-key login screen's views from the activity's current layout at construction, so
 * it must be created after the content view is set. Views typed non-null make construction throw
 * if they are missing; only the login button and the ads container may be absent.
 */
package com.sydavex.login

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

class AdsOneKeyLoginBinding(activity: Activity) : OneKeyLoginViewBinding {

    override val btnLogin: View? = activity.findViewById(R.id.btn_login)
    override val tvPhoneNumber: TextView = activity.findViewById(R.id.tvPhoneNumber)
    override val ivSelecte: ImageView = activity.findViewById(R.id.ivSelecte)
    override val tvLoginProtocol: TextView = activity.findViewById(R.id.tv_login_protocol)
    override val tvOther: TextView = activity.findViewById(R.id.tvOther)
    override val ivClose: ImageView = activity.findViewById(R.id.ivClose)
    override val appVersion: TextView = activity.findViewById(R.id.app_version)
    override val adsContainer: ImageView? = activity.findViewById(R.id.fl_ads_container)
}
