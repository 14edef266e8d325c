/*
 * Connects the Neurons library to the app when the task runs with a non-null context. Its events
 * go to the XLSensors tracker, with each property copied into the event's JSON payload. Action
 * checks use the app's isActionEnable configuration, and jump requests open the scheme URL through
 * TheRouter. After that, the library's dialog theme is set.
 */
package com.bellarix.app.workflow.third_task

import android.content.Context
import com.therouter.TheRouter
import com.sydavex.base.config.isActionEnable
import com.bellarix.app.R
import com.bellarix.app.workflow.XLTask
import com.bellarix.sensors.core.XLSensors
import com.melvavex.neurous.INeuronsCallback
import com.melvavex.neurous.NeuronsManager
import org.json.JSONObject

class NeuronsTask(context: Context) : XLTask(context, "NeuronsTask", true) {

    override fun run(context: Context?) {
        super.run(context)
        // With a null context, both the callback setup and the theme are skipped.
        if (context != null){
            NeuronsManager.init(object : INeuronsCallback {
                override fun trackEvent(key: String, properties: Map<String, Any>) {

                    XLSensors.collector().track(key){ jobj: JSONObject ->
                        if (properties.isNotEmpty()){
                            properties.forEach{
                                jobj.put(it.key,it.value)
                            }
                        }
                    }
                }

                override fun isActionEnabled(action: String): Boolean {
                    return isActionEnable(action)
                }

                override fun handleJump(context: Context, schemeUrl: String) {
                    TheRouter.build(schemeUrl).navigation(context)
                }

            })
            NeuronsManager.setDialogTheme(R.style.ThemeOverlay_SydaVexUser_AlertDialog)
        }

    }
}
