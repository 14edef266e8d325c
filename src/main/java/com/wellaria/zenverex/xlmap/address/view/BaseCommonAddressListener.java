/*
 * No-op implementation of ICommonAddressListener, so a subclass overrides only the callbacks it
 * needs.
 */
package com.wellaria.zenverex.xlmap.address.view;

import android.os.Bundle;

import com.wellaria.zenverex.xlmap.address.interfaces.ICommonAddressListener;
import com.wellaria.zenverex.xlmap.address.model.CommonAddressInfo;

public class BaseCommonAddressListener implements ICommonAddressListener {


    @Override
    public void onClickAddCommonAddress(Bundle bundle) {

    }

    @Override
    public void onClickEditCommonAddress(Bundle bundle) {

    }

    /**
     * Ignores the clicked item and its position unless overridden.
     */
    @Override
    public void onCommonAddressItemClick(CommonAddressInfo commonAddressInfo, int i) {

    }
}
