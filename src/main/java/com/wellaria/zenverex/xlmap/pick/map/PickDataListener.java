/*
 * Receives getRecommendData results: the requesting stop plus recommendation and fence detail, for
 * the latest request only.
 */
package com.wellaria.zenverex.xlmap.pick.map;

import com.wellaria.zenverex.xlmap.pick.model.addr.MapStop;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendData;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.StationFenceDetail;

public interface PickDataListener {
    void onPickDataFinish(MapStop mapStop, RecommendData recommendData,
                          StationFenceDetail stationFenceDetail);
}
