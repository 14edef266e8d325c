/*
 * Declares the contract for the address selection page, bound to CommonAddressSelectPage and its
 * layout resource; init takes a delegate plus a Bundle of arguments, and changeCity switches the
 * city by name and code.
 */
package com.wellaria.zenverex.xlmap.address.interfaces;

import android.os.Bundle;

import com.wellaria.zenverex.xlmap.address.page.CommonAddressSelectPage;
import com.wellaria.zenverex.xlmap.address.page.delegate.ICommonAddressSelectDelegate;
import com.wellaria.zenverex.xlmap.common.base.IBusinessLifecycle;

public interface ICommonAddressSelect extends IBusinessLifecycle {

    Class IMPLEMENT_CLASS = CommonAddressSelectPage.class;

    int LAYOUT_ID = CommonAddressSelectPage.getLayoutRes();

    void init(ICommonAddressSelectDelegate delegate, Bundle bundle);

    void changeCity(String cityName, String cityCode);
}
