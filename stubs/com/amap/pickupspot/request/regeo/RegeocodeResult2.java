// Stand-in for AMap pickup-spot SDK RegeocodeResult2: a reverse-geocode answer tied to the asked point.
package com.amap.pickupspot.request.regeo;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeAddress;

public class RegeocodeResult2 {
    private final LatLng origin;
    private final RegeocodeAddress address;

    public RegeocodeResult2(LatLng origin, RegeocodeAddress address) {
        this.origin = origin;
        this.address = address;
    }

    public LatLng getOrigin() {
        return origin;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
