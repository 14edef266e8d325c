/*
 * Receives the finished result from RecommendDataSource with the selected station fence detail,
 * which is null outside the station path.
 */
package com.wellaria.zenverex.xlmap.pick.recommend;

import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendData;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.StationFenceDetail;

public interface RecommendDataListener {

  void onRecommendFinish(RecommendData recommendData, StationFenceDetail selectStation);
}
