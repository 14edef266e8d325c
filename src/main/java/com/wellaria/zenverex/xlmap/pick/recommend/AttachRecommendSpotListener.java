/*
 * Callback for attaching to a recommended spot: success receives the requested stop and the
 * response data, failure only the recommendation data.
 */
package com.wellaria.zenverex.xlmap.pick.recommend;

import com.wellaria.zenverex.xlmap.pick.model.addr.MapStop;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendData;

public interface AttachRecommendSpotListener {

    void attachedRecommendSpot(MapStop requestStop, RecommendData responseStop);

    void attachedRecommendSpotFail(RecommendData recommendData);
}
