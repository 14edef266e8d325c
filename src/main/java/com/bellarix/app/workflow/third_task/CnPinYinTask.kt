package com.bellarix.app.workflow.third_task

import android.content.Context

import com.sydavex.cityselector.CnPinYinHelper

import com.bellarix.app.workflow.XLTask

/**
 * Pinyin data for the city selector.
 */
class CnPinYinTask(context: Context) : XLTask(context, "CnPinYinTask", false) {
    override fun run(context: Context?) {
        super.run(context)
        context?.let { CnPinYinHelper.init(it) }
    }
}
