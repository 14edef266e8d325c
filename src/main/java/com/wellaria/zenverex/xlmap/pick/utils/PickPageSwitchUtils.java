/*
 * Reads the "pick_address_new_switch" flag from ControlManager, with false as the default value.
 */
package com.wellaria.zenverex.xlmap.pick.utils;

import com.wellaria.zenverex.map.common.ControlManager;

public class PickPageSwitchUtils {
    public static boolean isUsedNewPickPage() {
        return ControlManager.getInstance().getValue("pick_address_new_switch", Boolean.class, Boolean.FALSE).booleanValue();
    }
}
