package com.wellaria.zenverex.location.fence;

import java.util.List;

/**
 * A fence: a polygon given by its corner points, in the coordinate type of its option.
 */
public class HllFence {

    private String fenceId;

    private List<HllFencePoint> fencePointList;

    public HllFence(String fenceId, List<HllFencePoint> fencePointList) {
        this.fenceId = fenceId;
        this.fencePointList = fencePointList;
    }

    public String getFenceId() {
        return fenceId;
    }

    public List<HllFencePoint> getFencePointList() {
        return fencePointList;
    }
}
