/*
 * Tracks activities through application lifecycle callbacks once registered. Each created activity
 * is appended to a deque and removed when destroyed, so the deque holds live activities oldest
 * first. hasActivity, getTopActivity and containActivity read that deque; hasActivity decides the
 * EmptyActivity redirect in XLAppComponentFactory and newActivity. The started, resumed, paused,
 * stopped and save-state callbacks only log.
 */
package com.bellarix.user.view.homemerge.custom

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bellarix.user.view.homemerge.homeMergeLog
import java.util.Deque
import java.util.LinkedList

object XLActivityCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * The getter recomputes from the deque on each read, so the stored false is never returned and
     * the private setter has no effect on reads.
     */
    var hasActivity: Boolean = false
        get() = activityStack.size > 0
        private set
    private val activityStack: Deque<Activity> = LinkedList()

    /**
     * Returns the most recently created activity that is still alive, not necessarily the one in
     * the foreground, and null when the deque is empty.
     */
    fun getTopActivity() = activityStack.peekLast()

    /**
     * A null class name returns false without scanning; otherwise the match is an exact comparison
     * of the full class name of each tracked activity.
     */
    fun containActivity(className: String?): Boolean {
        var hasSpecificActivity = false
        className?.let {
            hasSpecificActivity = activityStack.any {
                homeMergeLog("componentName.className = ${it.componentName.className}" )
                it.componentName.className == className
            }
            homeMergeLog("containActivity $className = $hasSpecificActivity")
        }
        return hasSpecificActivity
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        homeMergeLog("onActivityCreated:${activity.componentName}")
        activityStack.addLast(activity)
        printActivityStack { "stack when new Activity onCreated" }
    }

    override fun onActivityStarted(activity: Activity) {
        homeMergeLog("onActivityStarted:${activity.componentName}")
    }

    override fun onActivityResumed(activity: Activity) {
        homeMergeLog("onActivityResumed:${activity.componentName}")
    }

    override fun onActivityPaused(activity: Activity) {
        homeMergeLog("onActivityPaused:${activity.componentName}")
    }

    override fun onActivityStopped(activity: Activity) {
        homeMergeLog("onActivityStopped:${activity.componentName}")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        homeMergeLog("onActivitySaveInstanceState:${activity.componentName}")
    }

    override fun onActivityDestroyed(activity: Activity) {
        homeMergeLog("onActivityDestroyed:${activity.componentName}")
        // Removes the first occurrence only; an activity not in the deque leaves it unchanged.
        activityStack.remove(activity)
        printActivityStack { "stack when activity destroyed" }
    }

    fun printActivityStack(name: () -> String) {
        // Logs nothing when no activities are tracked, including right after the last one is
        // destroyed.
        if (activityStack.isEmpty()) return
        homeMergeLog("=".repeat(40) + "${name.invoke()}" + "=".repeat(40))
        activityStack.forEachIndexed { index, activity ->
            homeMergeLog("task id: ${activity.taskId}, className ${index}:${activity.componentName.className}")
        }
        homeMergeLog("=".repeat(100))
    }
}
