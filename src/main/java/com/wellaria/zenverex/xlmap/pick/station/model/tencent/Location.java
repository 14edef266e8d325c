/*
 * Holds a latitude and longitude pair as plain public double fields.
 */
package com.wellaria.zenverex.xlmap.pick.station.model.tencent;

import java.io.Serializable;

public class Location implements Serializable{
    public double

            lat;

    public double lng;
}
