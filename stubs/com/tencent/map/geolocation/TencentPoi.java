// Stand-in for the Tencent location SDK's POI of a fix: id and name.
package com.tencent.map.geolocation;

public interface TencentPoi {
    String getUid();

    String getName();
}
