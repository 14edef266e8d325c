/*
 * Contract for the send-position page, naming its implementing class and layout; init takes the
 * option and delegate.
 */
package com.wellaria.zenverex.xlmap.location.send;

import com.wellaria.zenverex.xlmap.common.base.IBusinessLifecycle;

public interface ISendPosition extends IBusinessLifecycle {

    Class IMPLEMENT_CLASS = SendPositionPage.class;
    int LAYOUT_ID = SendPositionPage.getLayoutId();

    void init(SendPositionOption mOption, ISendPositionDelegate mDelegate);

}
