/*
 * Empty view model that supplies the type SystemPermissionActivity's base class needs.
 */
package com.sydavex.mine.setting.systempermission

import com.sydavex.foundation.arch.BaseVm

class SystemPermissionVm : BaseVm() {
}
