/*
 * Callbacks for request start and end, and for add or edit clicks carrying a Bundle.
 */
package com.wellaria.zenverex.xlmap.address.page.delegate;

import android.os.Bundle;

public interface ICommonAddressListDelegate {
    void onRequestStart();

    void onRequestEnd();

    void onClickAddCommonAddress(Bundle bundle);

    void onClickEditCommonAddress(Bundle bundle);
}
