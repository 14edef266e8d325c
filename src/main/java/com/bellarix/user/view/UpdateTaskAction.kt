/*
 * Forwards the given remind time to the home view model's takeTask.
 */
package com.bellarix.user.view

import com.bellarix.user.view.new_homepage.vm.MainHomeVM

class UpdateTaskAction(private val vm: MainHomeVM) : (Int) -> Unit {

    override fun invoke(remindTime: Int) {
        vm.takeTask(remindTime)
    }
}
