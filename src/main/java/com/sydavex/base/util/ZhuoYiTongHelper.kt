/*
 * Reports whether one fixed app package is installed. It does this either through the AppUtils
 * helper or by asking PackageManager directly, which also yields a readable detail string.
 */
package com.sydavex.base.util

import android.content.Context
import android.content.pm.PackageManager
import com.bellarix.llandroidutilcode.util.AppUtils

/**
 * 卓易通应用安装状态检测工具。
 */
object ZhuoYiTongHelper {

    private const val ZYT_PACKAGE_NAME = "com.zhuoyi.appstore.lite"

    fun isInstalled(): Boolean {
        return AppUtils.isAppInstalled(ZYT_PACKAGE_NAME)
    }

    fun isInstalled(context: Context?): Boolean {
        var installed = false
        val info = queryDetail(context)
        // Returns true only for the "installed" prefix. A null context, a package that is not
        // found, or any other exception all give false.
        if (info.startsWith("installed")) {
            installed = true
        }
        return installed
    }

    /**
     * 查询卓易通安装状态（携带版本号）。
     * 若包不可见（部分 ROM 对应用可见性过滤），返回 "not found ..." 字符串。
     */
    fun queryDetail(context: Context?): String {
        // A null context is reported as an error string rather than thrown.
        val pm = context?.packageManager ?: return "error: context is null"
        return try {
            val pi = pm.getPackageInfo(ZYT_PACKAGE_NAME, 0)
            "installed, versionName=${pi.versionName}, versionCode=${pi.versionCode}"
        } catch (e: PackageManager.NameNotFoundException) {
            "not found (真未安装 或 被包可见性过滤)"
        } catch (t: Exception) {
            "error: ${t.javaClass.simpleName}: ${t.message}"
        }
    }


}
