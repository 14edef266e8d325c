/*
 * Callback that receives one station fence detail once it is available, or null when there is
 * none.
 */
package com.wellaria.zenverex.xlmap.pick.station;

import com.wellaria.zenverex.xlmap.pick.recommend.model.core.StationFenceDetail;

public interface FencesDetailCallBack {
    void onFencesDetailFinish(StationFenceDetail fenceDetail);
}
