/*
 * Reads values from the app's manifest meta-data and returns an empty string or false instead of
 * throwing when the lookup fails.
 */
package com.sydavex.base.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

object XLUtil {

    /**
     * Null when the package lookup throws or the application has no meta-data.
     */
    private fun getMetaDataBundleFromManifest(context: Context): Bundle? {
        return try {
            val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            applicationInfo.metaData ?: null
        } catch (e: Exception) {
            // Not found
            e.printStackTrace()
            return null
        }
    }

    fun getMetaDataStringFromManifest(context: Context, name: String?): String {
        return try {
            // A string value is used unless it is absent or the literal "null". Otherwise
            // Bundle.getInt is tried, which gives "0" for a missing key. Only a missing meta-data
            // bundle yields "".
            return getMetaDataBundleFromManifest(context)?.getString(name)?.takeIf { it != "null" } ?: getMetaDataBundleFromManifest(context)?.getInt(name)?.toString() ?: ""
        } catch (e: Exception) {
            // Not found
            e.printStackTrace()
            ""
        }
    }

    fun getMetaDataBooleanFromManifest(context: Context, name: String?): Boolean {
        return try {
            // Bundle.getBoolean gives false for a missing or non-boolean key.
            return getMetaDataBundleFromManifest(context)?.getBoolean(name) ?: false
        } catch (e: Exception) {
            // Not found
            e.printStackTrace()
            false
        }
    }
}
