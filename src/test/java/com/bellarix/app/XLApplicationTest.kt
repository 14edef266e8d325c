package com.bellarix.app

import com.bellarix.app.tinker.TinkerManager
import com.bellarix.app.workflow.TaskRecordManager
import com.sydavex.util.XlNewKv
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = XLApplication::class)
class XLApplicationTest {

    @Test
    fun launchFlowWaitsForPrivacyPolicy() {
        // The Application came up through Tinker's delegate, and with the policy unsigned no task ran
        assertTrue(RuntimeEnvironment.getApplication() is XLApplication)
        val delegate = TinkerManager.getTinkerApplicationLike() as TinkerApplicationLike
        assertFalse(TaskRecordManager.taskToTread.containsKey("AppStartupTask"))

        XlNewKv.putCommon("xl.flag_of_privacy_policy", true)
        AppProvider().init()
        assertTrue(TaskRecordManager.taskToTread.containsKey("AppStartupTask"))
        assertTrue(delegate.application === RuntimeEnvironment.getApplication())
    }
}
