/*
 * Gathers standalone Android helpers into one singleton object: returning to the home screen,
 * opening the app's store page, reading screen metrics, formatting prices, distances and file
 * sizes, parsing the version, and checking battery optimisation, GPS and network. Most methods
 * take a Context or Activity from the caller. The no-argument variants fall back to the
 * application returned by Utils.getApp(). The only shared state is the cached battery-optimisation
 * answer. hasBatteryOption fills that cache, and ignoreBatteryOption refreshes it by forcing a new
 * check before it asks the user.
 */
package com.sydavex.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import android.util.DisplayMetrics
import androidx.core.app.ActivityCompat
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.NetworkUtils
import com.bellarix.llandroidutilcode.util.RomUtils
import com.bellarix.llandroidutilcode.util.Utils
import io.reactivex.Observable
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

object XLUtils {
    /**
     * 回到手机桌面
     *
     * @param context 应用的上下文，一般是Activity
     */
    @JvmStatic
    fun back2Home(context: Activity?) {
        // A null activity makes this a no-op.
        if (context == null) {
            return
        }
        try {
            // ACTION_MAIN with CATEGORY_HOME resolves to the launcher. Any exception from starting
            // it is printed and swallowed, so the caller never sees a failure.
            val home = Intent(Intent.ACTION_MAIN)
            home.addCategory(Intent.CATEGORY_HOME)
            ActivityCompat.startActivity(context, home, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * MD5 加密
     */
    @JvmStatic
    fun encodeToMD5(string: String): String {
        // The text is encoded as UTF-8 before hashing, so the same string hashes the same whatever
        // the platform default charset is. The returned form is whatever MD5.getMessageDigest
        // produces.
        val data = MD5.getMessageDigest(string.toByteArray(Charsets.UTF_8))
        return data
    }

    /**
     * @detail 返回屏幕宽度
     */
    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        return getDisplayMetrics(context).widthPixels
    }

    /**
     * Uses the base context of the application from Utils.getApp(), so no Activity is needed. The
     * screen-height variant below does the same.
     */
    @JvmStatic
    fun getScreenWidth(): Int {
        return getScreenWidth(Utils.getApp().baseContext)
    }

    /**
     * @detail 返回屏幕高度
     */
    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        return getDisplayMetrics(context).heightPixels
    }

    @JvmStatic
    fun getScreenHeight(): Int {
        return getScreenHeight(Utils.getApp().baseContext)
    }

    /**
     * @detail 返回屏幕宽度和高度
     */
    @JvmStatic
    fun getScreenWidthWithHeight(context: Context): IntArray {
        // Index 0 holds the width and index 1 the height, both in pixels, read from one
        // DisplayMetrics.
        val `is` = intArrayOf(0, 0)
        val dm = getDisplayMetrics(context)
        `is`[0] = dm.widthPixels
        `is`[1] = dm.heightPixels
        return `is`
    }

    /**
     * @detail 返回屏幕DisplayMetrics
     */
    @JvmStatic
    fun getDisplayMetrics(context: Context): DisplayMetrics {
        return context.resources.displayMetrics
    }

    @JvmStatic
    fun isContainChinese(str: String?): Boolean {
        // find() succeeds if any single character in U+4E00 to U+9FA5 appears anywhere. A null
        // string returns false before matching.
        val p = Pattern.compile("[\u4e00-\u9fa5]")
        val m = p.matcher(str ?: return false)
        return m.find()
    }

    @JvmStatic
    fun getContext(): Context {
        return Utils.getApp().applicationContext
    }

    @JvmStatic
    fun getStartUuid(): String {
        val s = java.lang.StringBuilder()
        var i = 0
        while (i < 10) {
            val j: Int = (Math.random() * 10).toInt()
            s.append(j)
            // 首位不能为0，重新生成
            if (s.toString() == "0") {
                s.setLength(0)
                i--
            }
            i++
        }
        // The result is a 15-character timestamp, then the 7-character literal, then the ten
        // digits, giving 32 characters in all.
        val simpleDateFormat = SimpleDateFormat("yyMMddHHmmssSSS", Locale.CHINESE)
        return simpleDateFormat.format(Date(System.currentTimeMillis())) + "1000000" + s
    }

    /**
     * Cached answer of hasBatteryOption, where null means not yet checked. It is shared by all
     * callers because the object is a singleton.
     */
    private var hasIgnoreBattery: Boolean? = null

    /**
     * 格式化价格
     * @param value
     * @return
     */
    @JvmStatic
    fun formatPrice(value: Double): String {
        // At most two optional decimals, rounded half up, using the default locale's separator.
        // For example, 2.125 gives "2.13" and 3.0 gives "3".
        val df = DecimalFormat("0.##")
        df.roundingMode = RoundingMode.HALF_UP
        return df.format(value)
    }

    /**
     * 格式化公里
     * @param value
     * @return
     */
    @JvmStatic
    fun formatDistance(value: Double): String {
        // One optional decimal, rounded half up. For example, 3.25 gives "3.3" and 5.0 gives "5".
        val df = DecimalFormat("0.#")
        df.roundingMode = RoundingMode.HALF_UP
        return df.format(value)
    }

    @JvmStatic
    fun hasBatteryOption(context: Context, forceCheck: Boolean = false): Boolean {
        if (!forceCheck && hasIgnoreBattery != null) {
            return hasIgnoreBattery!!
        }

        /**
         * 少于Android6的手机没有省电优化设置，因此默认有
         */
        if (!AndroidVersion.hasM()) {
            hasIgnoreBattery = true
            return true
        }
        val packageName = context.packageName
        // A missing PowerManager returns false without touching the cache, so a later call checks
        // again.
        val pm = context.getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return false
        try {
            hasIgnoreBattery = pm.isIgnoringBatteryOptimizations(packageName)
        } catch (throwable: Throwable) {
            // A failed query is cached as false, so later non-forced calls also report false.
            hasIgnoreBattery = false
        }
        return hasIgnoreBattery!!
    }

    @JvmStatic
    fun ignoreBatteryOption(context: Activity, block: ((Boolean) -> Unit)? = null) {
        // Forces a fresh check. If the app is already exempt, the callback gets false because no
        // request is made.
        if (hasBatteryOption(context, true)) {
            block?.invoke(false)
            return
        }
        if (!AndroidVersion.hasM()) {
            block?.invoke(false)
            return
        }

        try {
            val intent = Intent()
            val packageName = context.packageName
            val pm = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
            // Only an explicit false opens the request screen. A missing PowerManager falls to the
            // else branch.
            if (pm?.isIgnoringBatteryOptimizations(packageName) == false) {
                intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                intent.data = Uri.parse("package:$packageName")
                // The result goes to the activity's onActivityResult under request code 18.
                // block(true) runs right after launch and means only that the screen was shown,
                // not that the user allowed it.
                context.startActivityForResult(intent, 18)
                block?.invoke(true)
            } else {
                block?.invoke(false)
            }
        } catch (e: Exception) {
            DevLog.logE(e)
            block?.invoke(false)
        }
    }

    @JvmStatic
    fun formatFileSize(fileSize: Long): String //转换文件大小
    {
        // Units step by 1024, and "#.00" always prints two decimals. For example, 1536 becomes
        // 1536/1024 = 1.5, giving "1.50K", and 3145728 gives "3.00M".
        val df = DecimalFormat("#.00")
        val fileSizeString: String?
        fileSizeString = if (fileSize < 1024) {
            df.format(fileSize.toDouble()) + "B"
        } else if (fileSize < 1048576) {
            df.format(fileSize.toDouble() / 1024) + "K"
        } else if (fileSize < 1073741824) {
            df.format(fileSize.toDouble() / 1048576) + "M"
        } else {
            df.format(fileSize.toDouble() / 1073741824) + "G"
        }
        return fileSizeString
    }

    fun openMarket(context: Context): Boolean {
        val assignPackage = context.packageName
        // Points at this app's own store page. The extra parameter is added only on Oppo ROMs.
        var url = "market://details?id=$assignPackage"
        if (RomUtils.isOppo()) {
            url += "&atd=true"
        }

        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)

        return try {
            // NEW_TASK lets a non-Activity context start the intent. If no app handles the URI or
            // starting fails, false is returned.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun isOpenGps(context: Context): Boolean {
        // Returns false if the location service is missing or the provider query throws.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return try {
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun netWork(): Observable<Boolean> {
        // Each subscription reads NetworkUtils.isConnected() once, emits the value and completes.
        // The stream is then passed through RxUtil.ioToMain().
        return Observable.create<Boolean> { emitter ->
            emitter.onNext(NetworkUtils.isConnected())
            emitter.onComplete()
        }.compose(RxUtil.ioToMain())
    }

    @JvmStatic
    fun isPost(method: String?) : Boolean {
        // Case-insensitive, so "post" matches. A null method gives false, and isGet below behaves
        // the same way.
        return "POST".equals(method, true)
    }

    @JvmStatic
    fun isGet(method: String?) : Boolean {
        return "GET".equals(method, true)
    }

    @JvmStatic
    fun getRevisionCode(): Int {
        val versionName = AppUtils.getAppVersionName()
        // Splits the version name at its last dot. For "1.2.3", the prefix "1.2" times 1000 gives
        // 1200 and "3" times 10 gives 30, so the result is 1230.
        val index = versionName.lastIndexOf(".")
        val firstStr = versionName.substring(0, index)
        val secondStr = versionName.substring(index + 1)

        return firstStr.toBigDecimal().multiply(1000L.toBigDecimal())
                .add(secondStr.toBigDecimal().multiply(10L.toBigDecimal()))
                .toInt()
    }

    @JvmStatic
    fun <T> cast(obj: Any): T {
        // Unchecked cast: T is erased, so nothing is verified here, and a wrong type fails with
        // ClassCastException where the result is used.
        return obj as T
    }
}
