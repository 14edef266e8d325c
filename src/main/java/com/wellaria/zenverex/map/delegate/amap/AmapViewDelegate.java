/*
 * Owns one AMap MapView, created and given onCreate in the constructor, and forwards the host's
 * destroy, pause, resume and state-saving callbacks to it. getMap wraps the view's AMap in a new
 * AmapDelegateImp and HLLMap on each call, so repeated calls give distinct wrappers around the
 * same underlying map.
 */
package com.wellaria.zenverex.map.delegate.amap;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.delegate.AmapDelegateImp;
import com.wellaria.zenverex.map.interfaces.MapViewDelegate;

public class AmapViewDelegate implements MapViewDelegate {
    private MapView mapView;

    public AmapViewDelegate(Context context, Bundle bundle) {
        // The privacy display and consent flags are set before the MapView is constructed, because
        // the AMap SDK checks them when it creates maps.
        MapsInitializer.updatePrivacyShow(context, true, true);
        MapsInitializer.updatePrivacyAgree(context, true);

        this.mapView = new MapView(context);
        this.mapView.onCreate(bundle);
    }

    @Override // MapViewDelegate
    public void onDestroy() {
        this.mapView.onDestroy();
    }

    @Override // MapViewDelegate
    public HLLMap getMap() {
        // A new wrapper pair is built on every call, so code that keeps state on an HLLMap should
        // hold on to one instance.
        return new HLLMap(new AmapDelegateImp(this.mapView.getMap()));
    }

    @Override // MapViewDelegate
    public void onCreate(Bundle bundle) {
        this.mapView.onSaveInstanceState(bundle);
    }

    @Override // MapViewDelegate
    public void onSaveInstanceState(Bundle bundle) {
        this.mapView.onSaveInstanceState(bundle);
    }

    @Override // MapViewDelegate
    public View getMapView() {
        return this.mapView;
    }

    @Override // MapViewDelegate
    public void onPause() {
        this.mapView.onPause();
    }

    @Override // MapViewDelegate
    public void onResume() {
        this.mapView.onResume();
    }
}
