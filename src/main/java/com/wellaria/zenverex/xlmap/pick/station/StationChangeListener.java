/*
 * Callbacks for a stop entering a station fence, which carry the current and previous stops, the
 * recommend data and the operate type, and for leaving it.
 */
package com.wellaria.zenverex.xlmap.pick.station;

import com.wellaria.zenverex.xlmap.pick.model.AddressOperateType;
import com.wellaria.zenverex.xlmap.pick.model.addr.MapStop;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendData;

public interface StationChangeListener {
    void onInStation(MapStop currentAddr, MapStop lastAddr, RecommendData recommendData, AddressOperateType addressOperateType);

    void onOutStation();
}
