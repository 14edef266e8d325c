/*
 * Web-tab view model that adds no state or methods to BaseVm.
 */
package com.bellarix.user.view.new_homepage.vm

import com.sydavex.foundation.arch.BaseVm

class MainWebVM : BaseVm() {

}
