package com.wellaria.zenverex.route.delegate.model;

import java.util.List;

/**
 * A road of a step: the index range of its points, kind and priority.
 */
public class HMapRoutePlanRoadInfo {

    private int coorStart;
    private int coorEnd;
    private String name;
    private int kind;
    private int roadPriority;
    private List<HMapRoutePlanRoadInfo> childRoadInfos;

    public int getCoorStart() {
        return coorStart;
    }

    public void setCoorStart(int coorStart) {
        this.coorStart = coorStart;
    }

    public int getCoorEnd() {
        return coorEnd;
    }

    public void setCoorEnd(int coorEnd) {
        this.coorEnd = coorEnd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getRoadPriority() {
        return roadPriority;
    }

    public void setRoadPriority(int roadPriority) {
        this.roadPriority = roadPriority;
    }

    public List<HMapRoutePlanRoadInfo> getChildRoadInfos() {
        return childRoadInfos;
    }

    public void setChildRoadInfos(List<HMapRoutePlanRoadInfo> childRoadInfos) {
        this.childRoadInfos = childRoadInfos;
    }
}
