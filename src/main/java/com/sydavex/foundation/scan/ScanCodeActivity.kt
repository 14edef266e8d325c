/*
 * Full-screen code scanner that returns one decoded text to its caller through setResult and then
 * finishes. init sizes a square recognition box from the screen metrics and the optional
 * ScanCodeOptions extra, builds a RemoteView with that box, adds it to the rim container and wires
 * its result, error and low-light callbacks. The activity lifecycle callbacks then forward to the
 * same RemoteView. A gallery button, enabled after a storage permission request, lets the user
 * pick an image that is decoded in photo mode instead. Both paths put the text under the
 * "scan_result" extra.
 */
package com.sydavex.foundation.scan

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout

import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.sydavex.foundation.R
import com.sydavex.foundation.databinding.ActivityScanCodeBinding
import com.sydavex.foundation.ui.EmptyBaseActivity
import com.sydavex.permission.XlPermissionUtil
import com.sydavex.util.showWarnMessage
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.llandroidutilcode.util.ThreadUtils
import com.bellarix.sensors.core.XLSensors

import java.io.IOException

class ScanCodeActivity : EmptyBaseActivity<ActivityScanCodeBinding>() {
    //华为扫码服务刷新view
    private var remoteView: RemoteView? = null

    /**
     * Set in initScanPreview from the display metrics; stays 0 when the metrics are unavailable.
     */
    private var screenWidth = 0
    private var screenHeight = 0

    //扫描区域边长
    private var scanFrameSize = SizeUtils.dp2px(300f)

    //扫描区域离顶部的距离
    private var scanFrameTop = SizeUtils.dp2px(128f)

    // 相册图库
    private val REQUEST_CODE_PHOTO = 4249

    //扫描区域占屏幕宽度的比例，正方形
    private val widthRatio = 0.8f

    //扫描区域离顶部的距离，占屏幕高度的比例
    private val heightRatio = 0.16f

    //昏暗环境下，第一次出现时用吐司形式提醒点亮手电筒
    private var isShowDarkLightMsg = true

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_code
    }

    /**
     * Preview setup runs first, then the permission request that enables the gallery button.
     */
    override fun init(savedInstanceState: Bundle?) {
        initScanPreview(savedInstanceState)
        openGallery()
    }

    private fun initScanPreview(savedInstanceState: Bundle?) {
        // The flash button is wired before the metrics check, so the listener exists even when
        // setup returns early; remoteView is then still null and a tap does nothing.
        mBinding.btnFlash.setOnClickListener {
            remoteView?.switchLight() //开关手电灯
        }
        val metric = resources?.displayMetrics ?: return
        screenWidth = metric.widthPixels //屏幕宽度
        screenHeight = metric.heightPixels //屏幕高度
        // Returning here leaves remoteView null, so every lifecycle forward below skips the
        // scanner.
        if (screenHeight == 0 || screenWidth == 0) {
            showWarnMessage(this@ScanCodeActivity,"参数错误，请关闭页面重进...")
            return
        }
        // Example: a 1080 x 2340 screen gives an 864 px box (1080 * 0.8) placed 374 px from the
        // top (2340 * 0.16 = 374.4, rounded).
        scanFrameSize = Math.rint((screenWidth * widthRatio).toDouble()).toFloat().toInt()
        scanFrameTop = Math.rint((screenHeight * heightRatio).toDouble()).toFloat().toInt()
        val options = intent.getParcelableExtra<ScanCodeOptions>("scan_options")
        //这里做个约束容错修正
        //scanFrameSize 不能小于200，且不能大于父布局
        if (options != null && SizeUtils.dp2px(200f) <= options.scanFrameSize && options.scanFrameSize < screenWidth) {
            // The recognition box is 20 px larger than the requested size, clamped to the screen
            // width; for example 1070 on a 1080 screen becomes 1090, then 1080.
            scanFrameSize = options.scanFrameSize + 20
            if (scanFrameSize >= screenWidth) {
                scanFrameSize = screenWidth
            }
        }
        val rect = Rect()
        // Centres the box horizontally: with a width of 1080 and a box of 864, left is 108 and
        // right is 972. The box is square, so bottom is top plus the same size.
        rect.left = (screenWidth - scanFrameSize) / 2
        rect.right = rect.left + scanFrameSize
        rect.top = scanFrameTop
        rect.bottom = rect.top + scanFrameSize
        //初始化RemoteView实例，扫码区域RECT初始化
        val mScanAttribute = RemoteView.Builder().setContext(this).setBoundingBox(rect)
            .setFormat(8191).build()
        remoteView = mScanAttribute
        //调用onCreate，加载图层。
        mScanAttribute?.onCreate(savedInstanceState)

        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        //将加载的图层放在预定义的布局中
        mBinding.rim.addView(remoteView, params)
        if (options != null) {
            mBinding.scanBox.isEnableReverseScan(options.isEnableReverseScan)
            mBinding.scanBox.setRefreshInterval(options.refreshInterval)
            mBinding.scanBox.setScanSpeed(options.scanSpeed)
            // The overlay gets the caller's size as given, without the 20 px added to the
            // recognition box above, under the same range check.
            if (SizeUtils.dp2px(200f) <= options.scanFrameSize && options.scanFrameSize < screenWidth) {
                mBinding.scanBox.setScanFrameSize(options.scanFrameSize)
            }
        }
        if (remoteView != null) {
            remoteView!!.setOnResultCallback { result ->
                if (result != null) {
                    // Only the first decoded code is used; an empty array or a null first entry is
                    // ignored and scanning continues.
                    val scans = if (result.isEmpty() || result[0] == null) {
                        null
                    } else {
                        result
                    }
                    if (scans != null) {
                        val scan = scans[0]
                        handleScanResult(scan)
                    }
                }
            }
            remoteView!!.setOnErrorCallback {
                XLSensors.logger().printer()
                    .i("ScanQRCode", "error:$it")
            }
            // Shows the dark-light hint at most once per activity instance. The flag is cleared
            // before posting, so later callbacks skip it, and the message is posted to the UI
            // thread.
            remoteView!!.setOnLightVisibleCallback {
                //扫描过程中环境亮度变化时回调此方法，参数表示是否需要显示手电筒
                if (it && isShowDarkLightMsg) {
                    isShowDarkLightMsg = false
                    ThreadUtils.runOnUiThread {
                        showWarnMessage(this@ScanCodeActivity, "当前环境光线暗扫码识别率低，请点击手电筒")
                    }
                }
            }
        }
    }

    //开启图库选择图片识别
    private fun openGallery() {
        XlPermissionUtil.requestCustomPermission(
            this@ScanCodeActivity, mapOf(
                "STORAGE" to "用于选择图片识别二维码"
            ), object : XlPermissionUtil.ReqPermissionResult {
                // The gallery click listener is attached whenever the permission callback runs;
                // the result flag is not checked here.
                override fun callback(result: Boolean) {
                    mBinding.ivPhotoSelector.setOnClickListener {
                        val pickIntent =
                            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                        pickIntent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"
                        )
                        startActivityForResult(pickIntent, REQUEST_CODE_PHOTO)
                    }
                }
            }
        )

    }

    private fun handleScanResult(scan: HmsScan) {
        val intent = Intent()
        // An empty text cancels and puts the tip string's resource id, an Int, under the same key
        // that carries a String on success, so receivers must accept both types. The activity
        // finishes in both cases.
        if (TextUtils.isEmpty(scan.showResult)) {
            intent.putExtra("scan_result", R.string.lib_common_scan_result_tips)
            setResult(Activity.RESULT_CANCELED, intent)
        } else {
            intent.putExtra("scan_result", scan.showResult)
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    /**
     * Each lifecycle override forwards the matching call to RemoteView after the superclass call,
     * so camera start, resume, pause, stop and destroy stay in step with the activity.
     */
    override fun onStart() {
        super.onStart()
        if (remoteView != null) {
            remoteView!!.onStart()
        }
    }

    override fun onResume() {
        super.onResume()
        if (remoteView != null) {
            remoteView!!.onResume()
        }
    }

    override fun onStop() {
        super.onStop()
        if (remoteView != null) {
            remoteView!!.onStop()
        }
    }

    override fun onPause() {
        super.onPause()
        if (remoteView != null) {
            remoteView!!.onPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (remoteView != null) {
            remoteView!!.onDestroy()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only a successful pick from the gallery request is decoded; other request codes and
        // cancellations are ignored.
        if (requestCode == REQUEST_CODE_PHOTO && resultCode == Activity.RESULT_OK) {
            getScanPictureResult(intent)
        }
    }

    /**
     * 识别相册二维码
     */
    private fun getScanPictureResult(data: Intent?) {
        try {
            val bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, data!!.data)
            val options =
                HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create()
            val result = ScanUtil.decodeWithBitmap(this, bitmap, options)
            // The activity finishes only when the first decoded entry has non-empty text;
            // otherwise it stays open on the camera preview with no result set.
            if (result != null && result.isNotEmpty() && result[0] != null && !TextUtils.isEmpty(
                    result[0]!!.showResult
                )
            ) {
                val resultIntent = Intent()
                resultIntent.putExtra("scan_result", result[0].showResult)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
