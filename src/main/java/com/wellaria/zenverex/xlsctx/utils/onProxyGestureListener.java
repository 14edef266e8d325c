package com.wellaria.zenverex.xlsctx.utils;

import com.amap.api.maps.model.AMapGestureListener;

/**
 * Implements the eight AMapGestureListener callbacks below as empty methods, so a subclass
 * overrides only the gestures it needs and the rest are ignored. It is declared abstract, so it
 * must be subclassed even though it declares no abstract method.
 */
public abstract class onProxyGestureListener implements AMapGestureListener{

    private static final String TAG = "onProxyGestureListener";

    @Override
    public void onDown(float x, float y) {

    }

    @Override
    public void onUp(float x, float y) {

    }

    @Override
    public void onSingleTap(float x, float y) {

    }

    @Override
    public void onDoubleTap(float x, float y) {

    }

    @Override
    public void onLongPress(float x, float y) {

    }

    @Override
    public void onFling(float x, float y) {

    }

    @Override
    public void onScroll(float x, float y) {

    }

    @Override
    public void onMapStable() {

    }

}
