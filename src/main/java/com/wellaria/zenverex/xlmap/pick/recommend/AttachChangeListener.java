/*
 * Callback that receives the requested stop and the recommendation data returned for it on an
 * attach change.
 */
package com.wellaria.zenverex.xlmap.pick.recommend;

import com.wellaria.zenverex.xlmap.pick.model.addr.MapStop;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendData;

public interface AttachChangeListener {

    void onAttachChange(MapStop requestStop, RecommendData responseStop);
}
