/*
 * Runnable posted by ModifyAddressPage.mapChangeSearch that sends one reverse-geocode request for
 * a point. When it runs, it marks its target as the page's newest request, so ReverseGeoCallback
 * ignores replies to earlier tasks. It hands itself to the callback, which carries the mode values
 * back to the page.
 */
package com.bellarix.map.xluser;

import com.amap.api.maps.model.LatLng;
import com.wellaria.zenverex.map.xlcommon.util.LogFilter;
import com.wellaria.zenverex.xlmap.common.http.RGeoMapService;
import com.wellaria.zenverex.xlmap.common.utils.CommonUtils;

public class ReverseGeoTask implements Runnable{

    public final boolean delay;
    public final LatLng target;
    public final ModifyAddressPage page;
    public final int updateType;
    public final int lastUpdateType;

    public ReverseGeoTask(ModifyAddressPage page, LatLng newLatLng, boolean isDelay, int updateType, int lastUpdateType) {
        this.page = page;
        this.target = newLatLng;
        this.delay = isDelay;
        this.updateType = updateType;
        this.lastUpdateType = lastUpdateType;
    }

    @Override
    public void run() {
        LogFilter.logError("ModifyAddressPage", "mapChangeSearch target = " + target + ",isDelay = " + delay + ",updateType = " + updateType +
                ",lastUpdateType = " + lastUpdateType);
        // A task that fires after the page starts finishing neither records its target nor sends a
        // request.
        if (page.isFinishing()) {
            return;
        }
        page.mCurrentRGeoTarget = target;
        String location = CommonUtils.lonLatToString(target.longitude,target.latitude);
        RGeoMapService.reverseGeocodeReq(RGeoMapService.createRGeoParams(location,String.valueOf(1000)), new ReverseGeoCallback(ReverseGeoTask.this));
    }
}
