/*
 * Runs a PriorityPopUpDialogTask by invoking its show function when run() is called.
 */
package com.bellarix.user.view.new_homepage.strategys_main

import com.bellarix.user.view.ads.PriorityPopUpDialogTask

/**
 * 展示弹窗task
 */
internal class PriorityDialogShowTask(private val dialog : PriorityPopUpDialogTask) {


    fun run() {
        dialog.show.invoke()
    }
}
