/*
 * Holds the result of one detection round: the fix that was tested, in the option's coordinate
 * type, and one result per fence in the option's list order.
 */
package com.wellaria.zenverex.location.fence;

import com.wellaria.zenverex.location.HLLLocation;

import java.util.List;

/**
 * 多个地理围栏监听结果
 * */
public class HllFenceMultiResult {
    private HLLLocation location;
    private List<HllFenceResult> detectList;

    public HllFenceMultiResult() {
    }

    public List<HllFenceResult> getDetectList() {
        return detectList;
    }

    public HLLLocation getLocation() {
        return location;
    }

    public void setDetectList(List<HllFenceResult> detectList) {
        this.detectList = detectList;
    }

    public void setLocation(HLLLocation location) {
        this.location = location;
    }

    /**
     * FenceController uses the empty constructor and the setters instead of this one.
     */
    public HllFenceMultiResult(List<HllFenceResult> detectList, HLLLocation location) {
        this.detectList = detectList;
        this.location = location;
    }
}
