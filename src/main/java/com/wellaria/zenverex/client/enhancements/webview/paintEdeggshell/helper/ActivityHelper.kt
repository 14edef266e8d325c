package com.wellaria.zenverex.client.enhancements.webview.paintEdeggshell.helper

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.wellaria.zenverex.client.enhancements.webview.paintEdeggshell.dialog.PaintedEggshellSettingDialog
import com.wellaria.zenverex.client.enhancements.webview.paintEdeggshell.view.BallGroupLayout
import java.util.WeakHashMap

/**
 * Puts the painted eggshell ball (opens the web debug dialog) on web pages and takes it off again;
 * remembers which activities carry one.
 */
object ActivityHelper {

    private val balls = WeakHashMap<Activity, BallGroupLayout>()

    @JvmStatic
    fun registerActivityLifecycleCallbacks(context: Context) {
        val app = context.applicationContext as? Application ?: return
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                balls.remove(activity)
            }
        })
    }

    @JvmStatic
    fun isContainsActivity(context: Context?): Boolean = context is Activity && balls.containsKey(context)

    @JvmStatic
    fun addPaintedEggshellView(context: Context?) {
        val activity = context as? Activity ?: return
        if (balls.containsKey(activity)) return
        val ball = BallGroupLayout(activity)
        ball.setOnClickListener(View.OnClickListener {
            (activity as? FragmentActivity)?.let { PaintedEggshellSettingDialog.showDialog(it.supportFragmentManager) }
        })
        (activity.window.decorView as ViewGroup).addView(ball)
        balls[activity] = ball
    }

    @JvmStatic
    fun removePaintedEggshellView(context: Context?) {
        val activity = context as? Activity ?: return
        val ball = balls.remove(activity) ?: return
        (ball.parent as? ViewGroup)?.removeView(ball)
    }
}
