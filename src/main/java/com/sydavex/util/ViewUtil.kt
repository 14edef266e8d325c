/*
 * Extension and top-level view helpers. Emptiness checks delegate to ObjectUtils, text reading
 * tolerates a null view or null text, and visibility is set in bulk. The keyboard is hidden
 * through the input method service, and a hidden-API warning flag on ActivityThread is set by
 * reflection.
 */
package com.sydavex.util

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.bellarix.llandroidutilcode.util.ObjectUtils
import com.bellarix.privacyinterface.replacer.PrivacyInterfaceReplacerHookSeed

fun <T> T.isObjectEmpty() = ObjectUtils.isEmpty(this)

fun <T> T.isObjectNotEmpty() = ObjectUtils.isNotEmpty(this)

/**
 * A null view or null text both yield an empty string.
 */
fun <T : TextView> T?.getTextTrimmed() = (this?.text ?: "").toString().trim()

/**
 * Null entries are skipped, and visibility is only written when it differs.
 */
fun setViewsVisibility(visibility: Int, vararg views: View?) {
    views.forEach {
        it?.apply {
            if (this.visibility != visibility) {
                this.visibility = visibility
            }
        }
    }
}

// Marks the hidden API warning as already shown via reflection.
fun disableHiddenApiWarning() {
    try {
        val vmRuntimeClass = Class.forName("android.content.pm.PackageParser\$Package")
        val declaredConstructor = vmRuntimeClass.getDeclaredConstructor(String::class.java)
        declaredConstructor.isAccessible = true
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }

    // currentActivityThread is static, so it goes to hookInvoke with a null receiver. Its
    // mHiddenApiWarningShown field is then set to true, and any failure is ignored.
    try {
        val cls = Class.forName("android.app.ActivityThread")
        val declaredMethod = cls.getDeclaredMethod("currentActivityThread")
        declaredMethod.isAccessible = true
        val activityThread = PrivacyInterfaceReplacerHookSeed.hookInvoke(declaredMethod, null)
        val mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown")
        mHiddenApiWarningShown.isAccessible = true
        mHiddenApiWarningShown.setBoolean(activityThread, true)
    } catch (e: Exception) {

    }
}

fun hideKeyboard(view: View, activity: Activity) {
    val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE)
    if (imm is InputMethodManager) {
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

/**
 * Uses the decor view's window token, so no focused view is needed; a null activity does nothing.
 */
fun hideKeyboard(activity: Activity?) {
    activity?.run {
        val imm = getSystemService(Activity.INPUT_METHOD_SERVICE)
        if (imm is InputMethodManager) {
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        }
    }
}
