package com.wellaria.zenverex.map.model;

import java.util.List;

/**
 * 动态路名：各路段的名称
 */
public class HmapDynamicRoadName {
    private List<String> names;
    private List<HmapDynamicRoadSection> sections;

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    /** the named road sections along the line */
    public List<HmapDynamicRoadSection> getSections() {
        return sections;
    }

    public void setSections(List<HmapDynamicRoadSection> sections) {
        this.sections = sections;
    }
}
