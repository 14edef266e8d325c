/*
 * Keeps raw reverse-geocoding details beside a MapStop's chosen name and address; the MapStop
 * RegeocodeResult constructor fills them.
 */
package com.wellaria.zenverex.xlmap.pick.model.addr;

/**
 * isPoiEmpty starts false, but that constructor sets it true for any non-null result and back to
 * false only once a first POI is used.
 */
public class RgeoExtension implements java.io.Serializable {
    /**
     * 地址转化结果的formattedAddress
     */
    public String rgeoFormattedAddress = "";

    /**
     * 点位对应poi的距离
     */
    public int distance = 0;

    /**
     * poi取数时的tag
     */
    public String poiType = "";

    /**
     * 用以标示rgeo结果中的poiList的是否是空的或null
     */
    public boolean isPoiEmpty = false;

    @Override
    public String toString() {
        return "RgeoExtension{" +
                "rgeoFormattedAddress='" + rgeoFormattedAddress + '\'' +
                ", distance=" + distance +
                ", poiType='" + poiType + '\'' +
                ", isPoiEmpty=" + isPoiEmpty +
                '}';
    }
}
