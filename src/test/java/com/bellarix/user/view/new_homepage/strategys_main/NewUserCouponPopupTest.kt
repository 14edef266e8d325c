package com.bellarix.user.view.new_homepage.strategys_main

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.user.view.LauncherActivity
import com.bellarix.user.view.ads.PriorityDialogManager
import com.bellarix.user.view.coupon.CouponListDialog
import com.sydavex.util.XlNewKv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The new-user coupon package the home pops up when a new user signs in on it. */
@RunWith(RobolectricTestRunner::class)
class NewUserCouponPopupTest {

    private val backend = BackendFixture()
    private var controller: ActivityController<LauncherActivity>? = null

    // the popup queue is process-wide: what a home left cached is dropped, its last popup counts as closed
    @Before
    fun emptyPopupQueue() {
        PriorityDialogManager.clearCacheDialog()
        PriorityDialogManager.getCompleteListener().invoke()
    }

    // the home is closed after each test, so it does not hear the next test's sign-in
    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        backend.stop()
        emptyPopupQueue()
    }

    @Test
    fun aNewUserSigningInSeesTheCouponsTheyHold() {
        // the first-start coupon notice was seen before, so it does not hold the popup queue
        XlNewKv.putCommon("xl.flag_of_first_main_coupon", false)
        val home = Robolectric.buildActivity(LauncherActivity::class.java).also { controller = it }.setup().get()
        // first start: agreeing to the privacy policy opens the home
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the home tab") { home.supportFragmentManager.findFragmentByTag("tag_home") != null }
        val couponId = backend.server.grantCoupon(PHONE, 1000, "新人专享券", 7)

        backend.signIn(PHONE)

        // the package is asked for a while after the sign-in and cached with the home's other popups;
        // the home releases them once the discount pops have answered too (released here as it does)
        waitUntil("the new-user package") {
            PriorityDialogManager.findCacheDialogByClass(CouponListDialog::class.java) != null || shownPackage() != null
        }
        PriorityDialogManager.popCacheAllDialog()
        waitUntil("the new-user coupon popup") { shownPackage() != null }
        val popup = shownPackage()!!
        assertEquals(CouponListDialog.Scene.HomeNewUser188, popup.scene)
        assertEquals(listOf(couponId to "新人专享券"), popup.list.map { it.couponId to it.packetName })
    }

    private fun shownPackage() = ShadowDialog.getShownDialogs().filterIsInstance<CouponListDialog>().firstOrNull { it.isShowing }

    private companion object {
        const val PHONE = "13812345671"
    }
}
