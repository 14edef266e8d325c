/*
 * Configures fence detection with the fences to check, the check interval in seconds and the
 * coordinate type. The setters return this so calls can be chained. FenceController reads the
 * interval for rescheduling and its stall threshold, and the coordinate type for converting the
 * fix.
 */
package com.wellaria.zenverex.location.fence;

import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.util.ObjectUtil;

import java.util.List;

/**
 * 电子围栏方式
 * */
public class HllFenceOption {

    /**
     * 电子围栏列表
     * */
    private List<HllFence> mFenceList;
    /**
     * 电子围栏检测频率，单位秒
     *
     * */
    private int mInterval = MIN_INTERVAL;
    /**
     * 最小时间间隔
     * */
    public static final int MIN_INTERVAL = 3;
    /**
     * 结果坐标系
     * */
    private CoordinateType mCoorType = CoordinateType.GCJ02;

    /**
     * 返回结果的坐标系类别，默认为GCJ02
     */
    public CoordinateType getCoordinateType() {
        return this.mCoorType;
    }

    public List<HllFence> getFenceList() {
        return mFenceList;
    }

    public int getInterval() {
        return mInterval;
    }

    /**
     * 设置坐标系类别
     * 默认GCJ02
     * */
    public HllFenceOption setCoordinateType(CoordinateType type) {
        this.mCoorType = type;
        return this;
    }

    public HllFenceOption setFenceList(List<HllFence> FenceList) {
        this.mFenceList = FenceList;
        return this;
    }

    /**
     * 电子围栏检测频率，单位秒
     * */
    public HllFenceOption setInterval(int interval) {
        // Values below 3 are ignored, so the interval keeps its earlier value. Example:
        // setInterval(1) after setInterval(5) leaves 5.
        if (interval >= MIN_INTERVAL) {
            mInterval = interval;
        }
        return this;
    }

    @Override
    public String toString() {
        // Prints only the fence count, not the fences, and shows 0 for a null or empty list.
        return "HllFenceOption{" +
                "mFenceList.size=" + (ObjectUtil.isEmpty(mFenceList) ? "0" : mFenceList.size()) +
                ", mInterval=" + mInterval +
                ", mCoorType=" + mCoorType +
                '}';
    }
}
