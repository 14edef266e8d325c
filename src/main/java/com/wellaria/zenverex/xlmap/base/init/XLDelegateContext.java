/*
 * Static holder for the base delegate installed by UserMapInitializer, exposing it as
 * XLIBaseDelegate and giving access to the shared BaseDelegateManager.
 */
package com.wellaria.zenverex.xlmap.base.init;

import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;

public class XLDelegateContext {
    private static XLBaseDelegate sBaseDelegate;


    static void initContext(XLBaseDelegate baseDelegate) {
        sBaseDelegate = baseDelegate;
    }

    public static XLIBaseDelegate getXLBaseDelegate() {
        return sBaseDelegate;
    }

    public static BaseDelegateManager getBaseDelegateManager() {
        return BaseDelegateManager.getInstance();
    }

}
