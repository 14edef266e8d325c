package com.bellarix.user.view.homemerge.custom

import android.app.Activity
import android.app.AppComponentFactory
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EmptyActivityTest {

    @Test
    fun relaunchWhileActivitiesLiveGoesThroughEmptyActivityToLauncher() {
        val app = RuntimeEnvironment.getApplication()
        app.registerActivityLifecycleCallbacks(XLActivityCallbacks)
        Robolectric.buildActivity(Activity::class.java).setup()

        // the platform builds each activity through the component factory the manifest names
        val factory = Class.forName(app.applicationInfo.appComponentFactory).getDeclaredConstructor().newInstance() as AppComponentFactory
        val intent = Intent().setClassName(app, FULL_NAME_OF_LAUNCHER_ACTIVITY)
        val created = factory.instantiateActivity(javaClass.classLoader!!, FULL_NAME_OF_LAUNCHER_ACTIVITY, intent)
        assertTrue(created is EmptyActivity)
        assertEquals(FULL_NAME_OF_EMPTY_ACTIVITY, intent.component!!.className)

        val empty = Robolectric.buildActivity(EmptyActivity::class.java, intent).setup().get()
        assertEquals(FULL_NAME_OF_LAUNCHER_ACTIVITY, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(empty.isFinishing)
    }
}
