package com.wellaria.zenverex.location.fence;

/**
 * The status of one fence in a detection pass.
 */
public class HllFenceResult {

    private HllFence fenceData;

    private HllFenceStatus fenceStatus;

    public HllFence getFenceData() {
        return fenceData;
    }

    public void setFenceData(HllFence fenceData) {
        this.fenceData = fenceData;
    }

    public HllFenceStatus getFenceStatus() {
        return fenceStatus;
    }

    public void setFenceStatus(HllFenceStatus fenceStatus) {
        this.fenceStatus = fenceStatus;
    }
}
