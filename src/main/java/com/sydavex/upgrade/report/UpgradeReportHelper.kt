/*
 * Sends upgrade-dialog analytics events through the XLSensors collector. Cancel and confirm clicks
 * both send "update_popup_click" with identical keys, so they differ only by module_name, which
 * holds the button text. Exposure sends "update_popup_expo" with the upgrade type. A null or empty
 * page name falls back to a fixed default label.
 */
package com.sydavex.upgrade.report

import android.text.TextUtils
import com.bellarix.sensors.core.XLSensors
import org.json.JSONObject

object UpgradeReportHelper {
    fun reportCancelClick(pageName:String?,moduleName: String?) {
        // The !! is reached only after TextUtils.isEmpty returned false, which rules out null. The
        // string template turns a null moduleName into the text "null".
        val realPageName = if (TextUtils.isEmpty(pageName)) "首页" else pageName!!
        XLSensors.collector().track("update_popup_click") { json: JSONObject ->
            json.put("module_name", "$moduleName")
            json.put("page_name", "$realPageName")
        }
    }

    fun reportConfirmClick(pageName:String?,moduleName: String?) {
        val realPageName = if (TextUtils.isEmpty(pageName)) "首页" else pageName!!
        XLSensors.collector().track("update_popup_click") { json: JSONObject ->
            json.put("module_name", "$moduleName")
            json.put("page_name", "$realPageName")
        }
    }

    fun reportUpdatePopupExpo(source:String?, updateType: String?) {
        val realPageName = if (TextUtils.isEmpty(source)) "首页" else source!!
        XLSensors.collector().track("update_popup_expo") { json: JSONObject ->
            json.put("updateType", "$updateType")
            json.put("source", "$realPageName")
        }
    }
}
