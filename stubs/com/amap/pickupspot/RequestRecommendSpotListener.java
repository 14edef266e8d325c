// Stand-in for AMap pickup-spot SDK RequestRecommendSpotListener: told when a spot request fails.
package com.amap.pickupspot;

public interface RequestRecommendSpotListener {
    void onError(int errorCode, String errorMsg);
}
