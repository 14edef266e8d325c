/*
 * Wires the Tinker hot-patch framework into the app and keeps the state it needs in XlNewKv.
 * install registers the app's reporters, listener and result service, while onReceiveUpgradePatch
 * hands a downloaded patch to Tinker only when its MD5 or the retry flag differs from the saved
 * values. Tinker log lines are held in memory until uploadCachedLog is first called, and are sent
 * to a sensors logger after that. The patch file version is set in memory and then persisted, and
 * it is read back once per process.
 */
package com.bellarix.app.tinker

import android.os.Build
import android.text.TextUtils
import cn.zenverex.wp.upgrademanager.PatchType
import com.ellenia.wp.file_downloader.FileConfig
import com.ellenia.wp.file_downloader.bean.FileConfigAckRequestEntity
import com.ellenia.wp.lib.mqtt.utils.MaxSizeLinkedList
import com.tencent.tinker.entry.ApplicationLike
import com.tencent.tinker.lib.patch.UpgradePatch
import com.tencent.tinker.lib.tinker.TinkerInstaller
import com.tencent.tinker.lib.util.UpgradePatchRetry
import com.sydavex.base.config.getTinkerPatchRetryFlag
import com.sydavex.util.FileUtils
import com.sydavex.util.XlNewKv
import com.bellarix.llandroidutilcode.util.DeviceUtils
import com.bellarix.sensors.core.XLSensors
import java.io.File
import java.util.Locale

object TinkerManager {
    private const val TAG = "Tinker_XL"
    private const val PATCH_FILE_MD5_KEY = "20418_tinker_patch_md5"
    private const val PATCH_FILE_VERSION = "20418_tinker_patch_version"
    private const val PATCH_RETRY_FLAG = "20418_tinker_patch_retry_flag"
    private const val TINKER_PATCH_TYPE_TEST = "tinker_test"

    /**
     * Stays null until setTinkerApplicationLike is called, so earlier calls to
     * onReceiveUpgradePatch or setUpgradeRetryEnable pass a null application to Tinker.
     */
    private var mAppLike: ApplicationLike? = null

    private var mUncaughtExceptionHandler: XLTinkerUncaughtExceptionHandler? = null

    /**
     * Holds log lines produced before uploadCachedLog has run, so early Tinker output is not lost.
     */
    private val recordList = MaxSizeLinkedList<String>(300)

    @Volatile
    private var patchFileVersion = 0

    /**
     * Patch file version saved by [savePatchFileVersion], read once.
     */
    @JvmStatic
    val curPatchFileVersion: Int by lazy {
        // Because the value is lazy, a savePatchFileVersion call made later in the same process is
        // not seen here.
        XlNewKv.getIntCommon(PATCH_FILE_VERSION)
    }

    private const val useReleaseFileSpace = true

    /**
     * Switches log() from buffering to sending, and makes uploadCachedLog run only once.
     */
    private var hasInitialized = false

    @JvmStatic
    fun install(appLike: ApplicationLike) {
        // The log implementation is set before install so Tinker's logging during install already
        // goes through XLTinkerLog.
        TinkerInstaller.setLogIml(XLTinkerLog())
        TinkerInstaller.install(
            appLike,
            XLLoadReporter(appLike.application),
            XLPatchReporter(appLike.application),
            XLPatchListener(appLike.application), XLTinkerResultService::class.java,
            UpgradePatch()
        )
    }

    @JvmStatic
    fun setTinkerApplicationLike(appLike: ApplicationLike) {
        mAppLike = appLike
    }

    @JvmStatic
    fun getTinkerApplicationLike(): ApplicationLike? = mAppLike

    @JvmStatic
    fun initFastCrashProtect() {
        // Guarded so the handler is created and set as the default only once; repeated calls keep
        // the first instance.
        if (mUncaughtExceptionHandler == null) {
            mUncaughtExceptionHandler = XLTinkerUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandler)
        }
    }

    @JvmStatic
    fun onReceiveUpgradePatch(file: File) {
        // Neither value is stored here, so savePathFileMd5 and savePatchRetryFlag must record
        // them; otherwise every call reapplies. For example, the same MD5 with a remote flag of 2
        // and a saved flag of 1 still reapplies.
        val patchFileMd5 = FileUtils.getFileMd5(file)
        val savedFileMd5 = getSavedPathFileMd5()
        val savedRetryFlag = getSavedPatchRetryFlag()
        val retryFlag = getTinkerPatchRetryFlag()
        log("onReceiveUpgradePatch,patchFileMd5=$patchFileMd5,savedFileMd5=$savedFileMd5,retryFlag=$retryFlag,savedRetryFlag=$savedRetryFlag")

        // Only apply when the patch file or the retry flag changed
        if (!TextUtils.equals(patchFileMd5, savedFileMd5) || savedRetryFlag != retryFlag) {
            TinkerInstaller.onReceiveUpgradePatch(
                mAppLike?.application,
                file.absolutePath
            )
            FileConfig.ack(getTinkerPatchType(), FileConfigAckRequestEntity.AckStatus.SUCCESS)
        }
    }

    @JvmStatic
    fun getSavedPathFileMd5(): String? {
        return XlNewKv.getStringCommon(PATCH_FILE_MD5_KEY)
    }

    @JvmStatic
    fun savePathFileMd5(filePath: String?) {
        // A null or empty path leaves the stored MD5 unchanged.
        if (filePath.isNullOrEmpty()) return

        val file = File(filePath)
        val fileMd5 = FileUtils.getFileMd5(file)
        XlNewKv.putCommon(PATCH_FILE_MD5_KEY, fileMd5)
    }

    @JvmStatic
    fun getSavedPatchRetryFlag(): Int {
        return XlNewKv.getIntCommon(PATCH_RETRY_FLAG)
    }

    @JvmStatic
    fun savePatchRetryFlag() {
        XlNewKv.putCommon(PATCH_RETRY_FLAG, getTinkerPatchRetryFlag())
    }

    @JvmStatic
    fun setUpgradeRetryEnable(enable: Boolean) {
        UpgradePatchRetry.getInstance(mAppLike?.application).setRetryEnable(enable)
    }

    @JvmStatic
    fun uploadCachedLog() {
        if (hasInitialized) return

        // The flag is set before the replay so each log() call below sends the line instead of
        // buffering it again.
        hasInitialized = true

        if (!recordList.isEmpty()) {
            // Any exception from logging is swallowed, and the buffer is then left uncleared.
            runCatching {
                recordList.forEach {
                    log(it)
                }
                recordList.clear()
            }
        }
    }

    @JvmStatic
    fun log(msg: String?) {
        if (!XLTinkerLog.enabled) return

        if (msg.isNullOrEmpty()) return

        // Messages longer than 1024 characters are dropped, not truncated.
        if (msg.length > 1024) return

        if (hasInitialized) {
            // Devices that match isVivoY66 log through the secondary logger, and all other devices
            // use the primary one.
            if (!isVivoY66()) {
                XLSensors.logger().primaryLogger().i(TAG, msg)
            } else {
                XLSensors.logger().secondaryLogger().i(TAG, msg)
            }
        } else {
            // Buffered until uploadCachedLog is called
            recordList.add(msg)
        }
    }

    @JvmStatic
    fun setPatchFileVersion(version: Int) {
        // Kept only in memory until savePatchFileVersion writes it.
        patchFileVersion = version
    }

    @JvmStatic
    fun savePatchFileVersion() {
        XlNewKv.putCommon(PATCH_FILE_VERSION, patchFileVersion)
    }

    @JvmStatic
    fun getTinkerPatchType(): String {
        return PatchType.TINKER.patchType()
    }

    private fun isVivoY66(): Boolean {
        // A match needs all three conditions. For example, "VIVO"/"Y66L" on API 23 is true, but
        // the same device on API 24 is false, and a null model never matches.
        val manufacturer = DeviceUtils.getManufacturer()?.lowercase(Locale.CHINA)
        val model = DeviceUtils.getModel()?.lowercase(Locale.CHINA)
        return manufacturer == "vivo" && listOf(
            "y66",
            "y66l"
        ).contains(model)
                && 23 == Build.VERSION.SDK_INT
    }
}
