/*
 * Callbacks for saved-address actions: edit and add requests carry their arguments in a Bundle,
 * and item taps pass the address with its list position.
 */
package com.wellaria.zenverex.xlmap.address.interfaces;

import android.os.Bundle;

import com.wellaria.zenverex.xlmap.address.model.CommonAddressInfo;

public interface ICommonAddressListener {

    void onClickEditCommonAddress(Bundle bundle);

    void onClickAddCommonAddress(Bundle bundle);

    void onCommonAddressItemClick(CommonAddressInfo address, int position);
}
