/*
 * Hands out the common address service through a static accessor that only delegates to
 * LogCacheFlusher.getCommonAddressService().
 */
package com.wellaria.zenverex.xlmap.address;

import com.wellaria.zenverex.businesss.address.LogCacheFlusher;
import com.wellaria.zenverex.xlmap.address.interfaces.services.ICommonAddressService;

public class CommonAddressApi {

    public static ICommonAddressService getCommonAddressApi(){
        return LogCacheFlusher.getCommonAddressService();
    }
}
