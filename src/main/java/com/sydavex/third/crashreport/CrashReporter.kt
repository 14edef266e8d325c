/*
 * Sets up HadesCrash with the app's version name and version code, an upload URL, and one callback
 * that serves ANR, Java and native crashes. When ZhuoYiTongHelper.isInstalled() is true, both
 * version values get a leading 9. The name gets it by string concatenation, and the code gets it
 * through prefixVersionCode.
 */
package com.sydavex.third.crashreport

import android.content.Context
import com.wellaria.zenverex.sharesdk.utils.AppUtils
import com.sydavex.third.config.mdap.ZhuoYiTongHelper
import welnolor.HadesCrash
import welnolor.callback.ICrashCallback
import kotlin.jvm.JvmStatic

class CrashReporter {
    companion object {

        @JvmStatic
        fun initHades(context: Context, uploadUrl: String, crashCallback: ICrashCallback) {
            val appVersion: String = run {
                if (ZhuoYiTongHelper.isInstalled()) {
                    "9" + AppUtils.getVersionName(context)
                } else {
                    AppUtils.getVersionName(context)
                }
            }

            val appReVersion: Int = run {
                if (ZhuoYiTongHelper.isInstalled()) {
                    prefixVersionCode(AppUtils.getVersionCode(context))
                } else {
                    AppUtils.getVersionCode(context)
                }
            }
            HadesCrash.init(
                context, HadesCrash.InitParameters()
                    .setAppVersion(appVersion)
                    .setAppReVersion(appReVersion)
                    .setUploadUrl(uploadUrl)
                    .setAnrCallback(crashCallback)
                    .setJavaCallback(crashCallback)
                    .setNativeCallback(crashCallback)
            )
        }

        // 在原版本号前面拼接一位数字9
        private fun prefixVersionCode(origin: Int): Int {
            // m grows to the smallest power of ten above origin, and is at least 10, so m * 9 +
            // origin puts a 9 in front of the digits. Origin 123 gives m 1000 and a result of
            // 9123; origin 0 gives 90.
            var m = 10
            while (m <= origin) {
                m *= 10
            }
            return m * 9 + origin
        }

    }
}
