package com.wellaria.zenverex.xlmap.pick.recommend.model.core;

/**
 * One station fence (站点围栏) of a recommend result: its name and id; the polygon and spots are
 * fetched by id (StationFenceDatasource).
 */
public class StationFence implements java.io.Serializable {
    public String name;
    public String id;

    public StationFence(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
