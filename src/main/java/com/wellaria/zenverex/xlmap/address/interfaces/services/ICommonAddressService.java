/*
 * Operations to clear or refresh the saved-address list and count its entries.
 */
package com.wellaria.zenverex.xlmap.address.interfaces.services;

public interface ICommonAddressService {

    void clearCommonAddressList();

    void updateCommonAddressList();

    int getCommonAddressCount();
}
