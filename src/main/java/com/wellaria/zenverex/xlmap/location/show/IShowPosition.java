/*
 * Contract for the position-viewing page; the constants point at ShowPositionPage and its layout,
 * and init supplies the option and delegate.
 */
package com.wellaria.zenverex.xlmap.location.show;

import com.wellaria.zenverex.xlmap.common.base.IBusinessLifecycle;

public interface IShowPosition extends IBusinessLifecycle {

    Class IMPLEMENT_CLASS = ShowPositionPage.class;
    int LAYOUT_ID = ShowPositionPage.getLayoutId();

    void init(ShowPositionOption mOption, IShowPositionDelegate mDelegate);

}
