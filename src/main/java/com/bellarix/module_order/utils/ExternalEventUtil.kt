package com.bellarix.module_order.utils

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.sydavex.base.uri.XlUriManager
import com.bellarix.user.view.MainViewModel

/**
 * Opens the link an outside intent carries: an xluri-u link at once, an http(s) short link after
 * the backend has given its original link.
 */
object ExternalEventUtil {

    fun openUriFormExternal(activity: AppCompatActivity, intent: Intent?, vm: MainViewModel) {
        val data = intent?.data ?: return
        when (data.scheme) {
            "xluri-u" -> XlUriManager.openUri(data.toString(), activity)
            "http", "https" -> {
                val originLink = MutableLiveData<String>()
                originLink.observe(activity) { XlUriManager.openUri(it, activity) }
                vm.getOriginLinkByShortUrl(data.toString(), originLink)
            }
        }
    }
}
