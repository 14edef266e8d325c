/*
 * Receives the reverse-geocode result for one PickMap address load and picks the next step. Either
 * it requests recommendation data through PickMap.recommend, chained to a PickDataCallback, or it
 * renders a default stop at once. The stored requestId, type and latLng let this class and the
 * chained callback detect stale loads and later drags.
 */
package com.wellaria.zenverex.xlmap.pick.map;

import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.xlmap.pick.model.AddressOperateType;
import com.wellaria.zenverex.xlmap.pick.model.addr.MapStop;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendData;
import com.wellaria.zenverex.xlmap.pick.utils.PickAddressLocationUtils;

/**
 * desc  : 逆地理结束后获取请求
 */
public class PickRgcCallback implements PickRgcDataListener {
    
    public final PickMap pickMap;
    public final int requestId;
    public final AddressOperateType type;
    public final LatLng latLng;
    
    public PickRgcCallback(PickMap pickMap, int requestId, AddressOperateType type, LatLng latLng) {
        this.pickMap = pickMap;
        this.requestId = requestId;
        this.type = type;
        this.latLng = latLng;
    }
    
    @Override
    public void onPickRgcDataFinish(MapStop mapStop) {
        // This is compared with the counter that PickMap raises on every load. A mismatch means a
        // newer load has replaced this one.
        if (requestId != pickMap.loadAddress) {
            LogManager.getInstance().log("PickMap","多次load address，放弃多余请求");
            return;
        }
        //位置无效，或有POI且adCode有效时，请求推荐点
        if (mapStop != null && (!PickAddressLocationUtils.isLocationValid(mapStop.latLonGcj) || (!mapStop.rgeoExtension.isPoiEmpty && PickAddressLocationUtils.adCodePositive(mapStop.adCode)))) {
            pickMap.recommend(mapStop, latLng, new PickDataCallback(this));
            pickMap.loadCar(mapStop);
            return;
        }
        
        // A null result also lands here. The stop is replaced by a default for this operation type
        // and address type, and only the geocode extension is kept from the result.
        final RecommendData recommendData = new RecommendData(false);
        MapStop fixedStop = MapStop.createDefault(type, pickMap.options.addressType);
        if (mapStop != null) {
            fixedStop.rgeoExtension = mapStop.rgeoExtension;
        }
        recommendData.requestStop = fixedStop;
        pickMap.handlerPickData(recommendData, null);
    }
}
