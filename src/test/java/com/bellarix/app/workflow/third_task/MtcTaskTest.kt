package com.bellarix.app.workflow.third_task

import android.content.Intent
import com.bellarix.account.user.model.UserInfo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sydavex.base.appmock.AppMockManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MtcTaskTest {

    @Test
    fun aLoginAskedByTheTestToolIsReportedWhenTheAppLogsIn() {
        val app = RuntimeEnvironment.getApplication()
        MtcTask(app).init(app)
        // the tool asks for a login with a phone number
        app.sendBroadcast(Intent("com.zenverex.pagerecord.autotest").putExtra("packageName", app.packageName)
            .putExtra("action", "login").putExtra("params", "13800000000"))
        ShadowLooper.idleMainLooper()
        // the code screen logs the user in
        LiveEventBus.get<UserInfo?>("login_success").post(UserInfo())
        ShadowLooper.idleMainLooper()
        assertEquals("13800000000", AppMockManager.autoTest?.accountInfo?.phone)
    }
}
