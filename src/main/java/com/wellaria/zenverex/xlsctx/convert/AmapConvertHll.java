/*
 * Copies an AMap LatLng's latitude and longitude into the app's own LatLng type, and returns null
 * for null input.
 */
package com.wellaria.zenverex.xlsctx.convert;

import com.wellaria.zenverex.map.common.model.LatLng;

public class AmapConvertHll {


  public static LatLng convertAmapLatLng(com.amap.api.maps.model.LatLng latLng){
    if(latLng == null)return null;

    return new LatLng(latLng.latitude, latLng.longitude);
  }
}
