/*
 * Holds one traffic segment of a route: a list of coordinates and the traffic state that applies
 * to them. Both values come from the constructor and can be replaced later through the setters,
 * which store the given references as they are.
 */
package com.wellaria.zenverex.xlsctx.model;

import com.wellaria.zenverex.map.common.model.LatLng;

import java.util.List;

public class HLLRouteTrafficInfo {
    private List<LatLng> mLatLngs;
    private HllTrafficState mHllTrafficState;

    public HLLRouteTrafficInfo(List<LatLng> latLngs, HllTrafficState hllTrafficState) {
        mLatLngs = latLngs;
        mHllTrafficState = hllTrafficState;
    }

    public List<LatLng> getLatLngs() {
        return mLatLngs;
    }

    public HllTrafficState getTrafficState() {
        return mHllTrafficState;
    }

    public void setLatLng(List<LatLng> latLngs) {
        mLatLngs = latLngs;
    }

    public void setTrafficState(HllTrafficState hllTrafficState) {
        mHllTrafficState = hllTrafficState;
    }
}
