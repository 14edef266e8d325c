/*
 * Callbacks for request start and end, completion, and city-choose clicks.
 */
package com.wellaria.zenverex.xlmap.address.page.delegate;

public interface ICommonAddressSelectDelegate {
    void onRequestStart();

    void onRequestEnd();

    void onComplete();

    void onClickCityChooseBtn();
}
