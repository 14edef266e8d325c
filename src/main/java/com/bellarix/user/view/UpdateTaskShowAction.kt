/*
 * Calls getUserShowTask on the home view model each time it is invoked.
 */
package com.bellarix.user.view

import com.bellarix.user.view.new_homepage.vm.MainHomeVM

class UpdateTaskShowAction(private val vm: MainHomeVM) : () -> Unit {

    override fun invoke() {
        vm.getUserShowTask()
    }
}
