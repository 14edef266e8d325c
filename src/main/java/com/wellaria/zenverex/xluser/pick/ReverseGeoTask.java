/*
 * Runnable that starts one reverse-geocode request for a point on behalf of a UserPickSelectPage,
 * answering through ReverseGeoCallback.
 */
package com.wellaria.zenverex.xluser.pick;

import com.amap.api.maps.model.LatLng;
import com.wellaria.zenverex.xlmap.common.http.RGeoMapService;
import com.wellaria.zenverex.xlmap.common.utils.CommonUtils;

public class ReverseGeoTask implements Runnable {

    final LatLng latLng;

    final UserPickSelectPage page;

    final int type;

    final int source;

    public ReverseGeoTask(UserPickSelectPage page, LatLng latLng, int type, int source) {
        this.page = page;
        this.latLng = latLng;
        this.type = type;
        this.source = source;
    }

    @Override
    public void run() {
        if (page.isFinishing()) {
            return;
        }
        // Set before the request so the callback can drop replies for any earlier point; a
        // finishing page gets neither this nor a request.
        page.mCurrentRGeoTarget = latLng;
        RGeoMapService.reverseGeocodeReq(RGeoMapService.createRGeoParams(CommonUtils.lonLatToString(latLng.longitude, latLng.latitude), String.valueOf(1000)), new ReverseGeoCallback(this));
    }
}
