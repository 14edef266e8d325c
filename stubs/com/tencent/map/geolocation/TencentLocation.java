// Stand-in for the Tencent location SDK's fix (com.tencent.map.geolocation): the fields the app reads.
package com.tencent.map.geolocation;

import java.util.List;

public interface TencentLocation {
    int getGPSRssi();

    List<TencentPoi> getPoiList();

    String getName();

    float getAccuracy();

    String getadCode();

    String getAddress();

    double getAltitude();

    float getBearing();

    String getCity();

    String getCityCode();

    String getNation();

    String getDistrict();

    String getIndoorBuildingFloor();

    double getLatitude();

    double getLongitude();

    String getProvince();

    float getSpeed();

    String getStreet();

    int getIndoorLocationType();

    String getIndoorBuildingId();

    String getStreetNo();

    long getTime();

    String getSourceProvider();

    int getFakeReason();

    double getFakeProbability();
}
