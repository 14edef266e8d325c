// Stand-in for AMap pickup-spot SDK AreaInfo: one station area (id, name) the spot manager reports.
package com.amap.pickupspot;

public class AreaInfo {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
