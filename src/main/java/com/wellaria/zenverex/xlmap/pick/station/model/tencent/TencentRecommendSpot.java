/*
 * Holds one recommended spot: its location, id, title and integer distance.
 */
package com.wellaria.zenverex.xlmap.pick.station.model.tencent;

import java.io.Serializable;

public class TencentRecommendSpot implements Serializable{
    public Location location;
    public String id;
    public String title;
    public int distance;
}
