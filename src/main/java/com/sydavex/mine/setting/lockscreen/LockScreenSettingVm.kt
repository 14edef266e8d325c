/*
 * An empty BaseVm subclass that only supplies the view-model type for the settings activity.
 */
package com.sydavex.mine.setting.lockscreen

import com.sydavex.foundation.arch.BaseVm

class LockScreenSettingVm : BaseVm() {
}
