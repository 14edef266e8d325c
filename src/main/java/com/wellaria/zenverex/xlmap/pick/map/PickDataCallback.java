/*
 * Last step of the reverse-geocode load path: when recommendation and fence data arrive, it drops
 * the result if a newer load has started or a drag has since moved the camera more than 1 m from
 * the requested point. Otherwise it hands the data to PickMap.handlerPickData.
 */
package com.wellaria.zenverex.xlmap.pick.map;

import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.util.HLLMapUtils;
import com.wellaria.zenverex.xlmap.pick.model.AddressOperateType;
import com.wellaria.zenverex.xlmap.pick.model.addr.MapStop;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendData;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.StationFenceDetail;

/**
 * 逆地理后，请求聚合点之后请求结束回调
 */
public class PickDataCallback implements PickDataListener {

    public final PickRgcCallback rgcCallback;

    public PickDataCallback(PickRgcCallback pickRgcCallback) {
        rgcCallback = pickRgcCallback;
    }

    @Override
    public void onPickDataFinish(MapStop mapStop, RecommendData recommendData, StationFenceDetail stationFenceDetail) {
        // requestId was taken from ++loadAddress when the load began, and every later load raises
        // the counter, so a mismatch means this result is stale.
        if (rgcCallback.requestId != rgcCallback.pickMap.loadAddress) {
            LogManager.getInstance().log("PickMap","多次load address，放弃多余请求");
            return;
        }
        //若移动地图，停止本次渲染
        if (rgcCallback.type == AddressOperateType.DRAG
                && rgcCallback.pickMap.hllMap.getCameraPosition() != null
                && HLLMapUtils.calculateLineDistance(
                rgcCallback.pickMap.hllMap.getCameraPosition().getCenterPoint(),
                rgcCallback.latLng) > 1) {
            LogManager.getInstance().log("PickMap","地图重新移动，放弃本次渲染");
            return;
        }
        rgcCallback.pickMap.handlerPickData(recommendData, stationFenceDetail);
    }
}
