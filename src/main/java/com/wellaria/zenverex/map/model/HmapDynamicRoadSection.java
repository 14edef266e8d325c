package com.wellaria.zenverex.map.model;

import java.util.List;

/**
 * 动态路名的一段：名称、优先级、起止点下标和子路段
 */
public class HmapDynamicRoadSection {

    private String name;
    private int priority;
    private int startPointIndex;
    private int endPointIndex;
    private List<HmapDynamicRoadSection> sections;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getStartPointIndex() {
        return startPointIndex;
    }

    public void setStartPointIndex(int startPointIndex) {
        this.startPointIndex = startPointIndex;
    }

    public int getEndPointIndex() {
        return endPointIndex;
    }

    public void setEndPointIndex(int endPointIndex) {
        this.endPointIndex = endPointIndex;
    }

    public List<HmapDynamicRoadSection> getSections() {
        return sections;
    }

    public void setSections(List<HmapDynamicRoadSection> sections) {
        this.sections = sections;
    }
}
