/*
 * Declares the contract for the saved-address list page, bound to CommonAddressListPage and that
 * page's layout resource, with init handing over the delegate the page reports to.
 */
package com.wellaria.zenverex.xlmap.address.interfaces;

import com.wellaria.zenverex.xlmap.address.page.CommonAddressListPage;
import com.wellaria.zenverex.xlmap.address.page.delegate.ICommonAddressListDelegate;
import com.wellaria.zenverex.xlmap.common.base.IBusinessLifecycle;

public interface ICommonAddressList extends IBusinessLifecycle {

    Class IMPLEMENT_CLASS = CommonAddressListPage.class;

    int LAYOUT_ID = CommonAddressListPage.getLayoutId();

    void init(ICommonAddressListDelegate delegate);
}
