/*
 * Callbacks the host app supplies to react to clicks on the address views, a chosen common
 * address, location updates in map-library form, and start point changes with their source code.
 */
package com.wellaria.zenverex.xluser.pick;

import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.wellaria.zenverex.xlmap.common.model.Stop;

/**
 * 允许接入方注入自己的实现
 */
public interface IXLUserPickSelectDelegate {
    void onClickAddCommonAddress(Bundle bundle);

    void onClickStartAddress();

    void onClickOtherAddress();

    void onClickEndAddress();

    void onClickBubbleAddress();

    void onSelectCommonAddress(Stop stop);

    void onLocationChanged(AMapLocation aMapLocation);

    void updateStartPointInfo(Stop stop, int source);
}
