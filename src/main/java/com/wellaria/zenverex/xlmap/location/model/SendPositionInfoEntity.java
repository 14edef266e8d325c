/*
 * Mutable holder for one sent point of interest: order id, name, address, city id, id, coordinate,
 * source labels and a snapshot image path. Every field starts null and is set through its setter
 * with no checks. ShowPositionPage takes it from ShowPositionOption to draw the marker and fill
 * the name and address line. It also passes the whole entity to analytics and reporting.
 */
package com.wellaria.zenverex.xlmap.location.model;

import com.wellaria.zenverex.xlmap.common.model.LatLon;

public class SendPositionInfoEntity {

    private String orderId;
    private String poiAddress;
    private String poiCityId;
    private String poiId;
    /**
     * When this is null, ShowPositionPage draws no marker and centres the map on a default point.
     * It also shows the address without a distance prefix.
     */
    private LatLon poiLatLon;
    private String poiSource;
    private String poiName;
    private String snapshotImgPath;
    private String poiLocationSource;

    public String getOrderId() {
        return orderId;
    }

    public String getPoiAddress() {
        return poiAddress;
    }

    public String getPoiCityId() {
        return poiCityId;
    }

    public String getPoiId() {
        return poiId;
    }

    public LatLon getPoiLatLon() {
        return poiLatLon;
    }

    public String getPoiLocationSource() {
        return poiLocationSource;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getPoiSource() {
        return poiSource;
    }

    public String getSnapshotImgPath() {
        return snapshotImgPath;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPoiAddress(String poiAddress) {
        this.poiAddress = poiAddress;
    }

    public void setPoiCityId(String poiCityId) {
        this.poiCityId = poiCityId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setPoiLatLon(LatLon poiLatLon) {
        this.poiLatLon = poiLatLon;
    }

    public void setPoiLocationSource(String poiLocationSource) {
        this.poiLocationSource = poiLocationSource;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setPoiSource(String poiSource) {
        this.poiSource = poiSource;
    }

    public void setSnapshotImgPath(String snapshotImgPath) {
        this.snapshotImgPath = snapshotImgPath;
    }
}
