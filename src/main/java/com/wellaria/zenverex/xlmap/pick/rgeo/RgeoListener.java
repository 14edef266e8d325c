/*
 * Callback for reverse-geocoding results: success delivers the built MapStop, while failure
 * returns the original coordinate and operate type.
 */
package com.wellaria.zenverex.xlmap.pick.rgeo;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.xlmap.pick.model.AddressOperateType;
import com.wellaria.zenverex.xlmap.pick.model.addr.MapStop;

public interface RgeoListener {
    void onRgeoSuccess(MapStop mapStop);

    void onRgeoFail(LatLng latLonGcj, AddressOperateType operateType);
}
