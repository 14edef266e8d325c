/*
 * Creates camera change messages, one static method per kind of change. Each builds a fresh
 * CameraMessage with a fixed CameraMessageType and fills only the fields that type reads, leaving
 * the rest at 0 or null.
 */
package com.wellaria.zenverex.map.core;

import android.graphics.Point;
import android.graphics.Rect;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.LatLngBounds;
import com.wellaria.zenverex.map.model.CameraPosition;

/**
 * 生成地图状态将要发生的变化
 */
public class CameraMessageFactory {
    /**
     * Stores the value in zoomAmount, the relative field, rather than in the absolute zoom field
     * that zoomTo uses.
     */
    public static CameraMessage zoomBy(float zoom){
        CameraMessage cameraMessage=new CameraMessage(CameraMessageType.ZOOM_BY_AMOUNT);
        cameraMessage.setZoomAmount(zoom);
        return cameraMessage;
    }
    public static CameraMessage tiltTo(float tilt){
         CameraMessage cameraMessage=new CameraMessage(CameraMessageType.TILT);
        cameraMessage.setTilt(tilt);
        return cameraMessage;
    }

    public static CameraMessage newCameraPosition(CameraPosition cameraPosition){
         CameraMessage cameraMessage=new CameraMessage(CameraMessageType.CAMERA_POSITION);
         cameraMessage.setCameraPosition(cameraPosition);
         return cameraMessage;
    }
    /**
     * Absolute level: stored in zoom, the same field newLatLngZoom fills.
     */
    public static CameraMessage zoomTo(float zoom){
         CameraMessage cameraMessage=new CameraMessage(CameraMessageType.ZOOM_TO);
         cameraMessage.setZoom(zoom);
         return cameraMessage;
    }

    public static CameraMessage newLatLng(LatLng latLng) {
        CameraMessage cameraMessage=new CameraMessage(CameraMessageType.LAT_LNG);
        cameraMessage.setLatLng(latLng);
        return cameraMessage;
    }

    /**
     * Sets target and zoom on one LAT_LNG_ZOOM message, whereas newLatLng leaves zoom at 0.
     */
    public static CameraMessage newLatLngZoom(LatLng latLng,float zoom){
        CameraMessage cameraMessage=new CameraMessage(CameraMessageType.LAT_LNG_ZOOM);
        cameraMessage.setLatLng(latLng);
        cameraMessage.setZoom(zoom);
        return cameraMessage;
    }

    public static CameraMessage bearingTo(float bearing){
        CameraMessage cameraMessage=new CameraMessage(CameraMessageType.BEARING);
        cameraMessage.setBearing(bearing);
        return cameraMessage;
    }
    /**
     * The three bounds variants differ by type and by what goes with the bounds: a single padding,
     * a Rect, or a width, height and padding.
     */
    public static CameraMessage newLatLngBoundsPadding(LatLngBounds bounds,int padding){
        CameraMessage cameraMessage=new CameraMessage(CameraMessageType.BOUNDS_PADDING);
        cameraMessage.setBounds(bounds).setPadding(padding);
        return cameraMessage;
    }
    public static CameraMessage newLatLngBoundsRect(LatLngBounds bounds, Rect rect){
        CameraMessage cameraMessage=new CameraMessage(CameraMessageType.BOUNDS_RECT);
        cameraMessage.setBounds(bounds).setRect(rect);
        return cameraMessage;
    }
    /**
     * The only factory method that sets boundsWidth and boundsHeight; its padding shares the field
     * used by newLatLngBoundsPadding.
     */
    public static CameraMessage newLatLngBoundsSize(LatLngBounds bounds, int width, int height, int padding){
        CameraMessage cameraMessage=new CameraMessage(CameraMessageType.BOUNDS_WD);
        cameraMessage.setBounds(bounds).setBoundsWidth(width).setBoundsHeight(height).setPadding(padding);
        return cameraMessage;
    }
    /**
     * Both offsets are set even when one of them is 0, so a purely horizontal scroll carries
     * scrollY 0.
     */
    public static CameraMessage scrollBy(float xPixel, float yPixel){
        CameraMessage cameraMessage=new CameraMessage(CameraMessageType.SCROLL);
        cameraMessage.setScrollX(xPixel).setScrollY(yPixel);
        return cameraMessage;
    }
    /**
     * Pairs a relative zoomAmount with a focus Point; the Point is stored by reference, so
     * changing it afterwards changes the message too.
     */
    public static CameraMessage zoomByAtFocus(float amount, Point location){
        CameraMessage cameraMessage=new CameraMessage(CameraMessageType.ZOOM_BY_AMOUNT_AND_FOCUS);
        cameraMessage.setZoomAmount(amount);
        cameraMessage.setFocus(location);
        return cameraMessage;
    }

}
