package com.wellaria.zenverex.map.model;

import java.util.List;

/**
 * 动态路名：各路段的名称
 */
public class HmapDynamicRoadName {
    private List<String> names;

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }
}
