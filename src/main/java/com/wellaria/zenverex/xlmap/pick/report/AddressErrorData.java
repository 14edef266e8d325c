/*
 * Copies the city, city id, name, address and GCJ coordinate of a MapStop into a flat report
 * object.
 */
package com.wellaria.zenverex.xlmap.pick.report;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.xlmap.pick.model.addr.MapStop;

public class AddressErrorData {
    public String city_id;
    public Location location;
    public String address;
    public String city;
    public String name;


    public AddressErrorData(MapStop mapStop){
        // A null stop leaves every field null.
        if (mapStop == null) {
            return;
        }

        LatLng latLonGcj = mapStop.latLonGcj;
        // Without a coordinate only location stays null; the text fields are still copied.
        if (latLonGcj != null) {
            location = new Location(latLonGcj.getLatitude(), mapStop.latLonGcj.getLongitude());
        }
        city = mapStop.city;
        city_id = mapStop.cityId;
        name = mapStop.name;
        address=mapStop.address;

    }

}
