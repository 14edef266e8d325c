/*
 * Builds the map view delegate, returning AmapTextureViewDelegate when useTextureMapView is true
 * and AmapViewDelegate otherwise, both given the same context and bundle.
 */
package com.wellaria.zenverex.map.core;

import android.content.Context;
import android.os.Bundle;

import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.map.delegate.amap.AmapTextureViewDelegate;
import com.wellaria.zenverex.map.delegate.amap.AmapViewDelegate;
import com.wellaria.zenverex.map.interfaces.MapViewDelegate;

public class MapViewDelegateFactory {
    public static MapViewDelegate createDelegate(Context context, Bundle bundle, MapType mapType, boolean useTextureMapView){
        return useTextureMapView ? new AmapTextureViewDelegate(context,bundle) : new AmapViewDelegate(context,bundle);
    }
}
