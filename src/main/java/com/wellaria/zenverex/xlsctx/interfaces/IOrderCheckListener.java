package com.wellaria.zenverex.xlsctx.interfaces;

import com.wellaria.zenverex.map.common.model.LatLng;

import java.util.List;

/**
 * Receives the points of a queried order trace, or null when there are none.
 */
public interface IOrderCheckListener {

    void onTraceSearched(List<LatLng> points);
}
