// Stand-in for AMap pickup-spot SDK CustomRecommendSpotProvider: the app supplies the spots for a map point.
package com.amap.pickupspot;

import com.amap.api.maps.model.LatLng;

public abstract class CustomRecommendSpotProvider {
    public abstract CustomRecommendSpotEntity getRecommendSpotEntity(LatLng latLng);
}
