package com.sydavex.foundation.scan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.huawei.hms.hmsscankit.RemoteView
import com.sydavex.foundation.R
import com.therouter.TheRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The scan page opened by its route hands the text of the code the scanner sees back to its caller. */
@RunWith(RobolectricTestRunner::class)
class ScanCodeActivityTest {

    @Test
    fun theScannedTextGoesBackToTheCaller() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        TheRouter.build("sydavex://foundation/scan").navigation(caller, 7)
        val opened = shadowOf(caller).nextStartedActivityForResult
        assertEquals(7, opened.requestCode)
        val scan = Robolectric.buildActivity(ScanCodeActivity::class.java, opened.intent).setup().get()

        // no camera here: the scanner is handed a frame showing a QR code
        val scanner = scan.findViewById<FrameLayout>(R.id.rim).getChildAt(0) as RemoteView
        scanner.onPreviewFrame(qrCode("HLL-STATION-42"))

        assertTrue(scan.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(scan).resultCode)
        assertEquals("HLL-STATION-42", shadowOf(scan).resultIntent.getStringExtra("scan_result"))
    }

    @Test
    fun thePhotoButtonOpensTheGallery() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val scan = Robolectric.buildActivity(ScanCodeActivity::class.java).setup().get()

        scan.findViewById<View>(R.id.iv_photo_selector).performClick()

        assertEquals(Intent.ACTION_PICK, shadowOf(scan).nextStartedActivityForResult?.intent?.action)
    }

    private fun qrCode(text: String): Bitmap {
        val size = 240
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
}
