/*
 * Keeps one process-wide SecurityProvider, set through initProvider, and opens Call110Activity
 * with an optional Call110Model attached as a Serializable extra.
 */
package com.bellarix.security.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bellarix.security.module.Call110Model
import com.bellarix.security.ui.activity.Call110Activity
import java.io.Serializable

object SecInit {
    /**
     * Stays null until initProvider runs, so anything reading provider must handle null.
     */
    private var mProvider: SecurityProvider? = null

    fun initProvider(provider: SecurityProvider) {
        this.mProvider = provider
    }

    val provider: SecurityProvider?
        get() = this.mProvider


    fun startCall110(context: Context, model: Call110Model?) {
        val intent = Intent(context, Call110Activity::class.java)
        model?.let {
            // The receiving activity must read the key exactly as spelled here.
            intent.putExtra("cal110Model", it as Serializable)
        }
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as an application context.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
