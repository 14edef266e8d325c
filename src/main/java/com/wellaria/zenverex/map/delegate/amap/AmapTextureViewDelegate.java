/*
 * Hosts an AMap TextureMapView and forwards the screen lifecycle calls (create, pause, resume,
 * save, destroy) to it. Privacy consent is recorded with MapsInitializer before the view is built,
 * and the view already receives onCreate in the constructor with the given bundle.
 */
package com.wellaria.zenverex.map.delegate.amap;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.TextureMapView;
import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.delegate.AmapDelegateImp;
import com.wellaria.zenverex.map.interfaces.MapViewDelegate;

public class AmapTextureViewDelegate implements MapViewDelegate {

    private TextureMapView mapView;



    public AmapTextureViewDelegate(Context context, Bundle savedInstanceState) {
        // The consent calls come before the TextureMapView is created, because the SDK needs them
        // before a map is initialised.
        MapsInitializer.updatePrivacyShow(context,true,true);
        MapsInitializer.updatePrivacyAgree(context,true);

        mapView = new TextureMapView(context);

        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {

        mapView.onDestroy();
    }



    @Override
    public HLLMap getMap() {

        // Each call builds a new AmapDelegateImp and HLLMap around the same SDK map, so repeated
        // calls return different wrapper objects.
        AmapDelegateImp mapDelegate = new AmapDelegateImp(mapView.getMap());
        return new HLLMap(mapDelegate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        mapView.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public View getMapView() {
        return mapView;
    }

    @Override
    public void onPause() {

        mapView.onPause();
    }

    @Override
    public void onResume() {

        mapView.onResume();
    }
}
