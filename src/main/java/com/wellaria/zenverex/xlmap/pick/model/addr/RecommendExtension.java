/*
 * Records how a MapStop was snapped to a recommended spot: MapStop.adsorb writes every field here
 * from the spot and the response, keeping the pre-snap coordinate as anchorPoint, while undertake
 * leaves this object untouched.
 */
package com.wellaria.zenverex.xlmap.pick.model.addr;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.xlmap.pick.model.RecommendType;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendData;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendSpotData;

/**
 * rank starts at -1 and recommendType at null; these are the values a stop carries until adsorb
 * writes the spot's own.
 */
public class RecommendExtension implements java.io.Serializable {
    /**
     * 推荐语
     */
    public String tips = "";

    /**
     * 推荐点类型
     */
    public RecommendType recommendType;

    /**
     * 吸附到推荐点前的原始坐标
     */
    public LatLng anchorPoint;

    /**
     * 推荐请求id
     */
    public String requestId;

    /**
     * 记录该点是从哪个围栏里面算出来的
     */
    public String fenceId;

    /**
     * 记录该点是从哪个围栏里面算出来的
     */
    public String fenceName;

    /**
     * 记录该点是从哪里来的
     */
    public String nameType;

    /**
     * 推荐点后台最终结果
     */
    public RecommendSpotData recommendSpot;

    /**
     * 推荐点请求返回的原始数据
     */
    public RecommendData recommendData;

    /**
     * 点击推荐点的排序
     */
    public int rank = -1;

    /**
     * The string form leaves out recommendSpot and recommendData.
     */
    @Override
    public String toString() {
        return "RecommendExtension{" +
                "tips='" + tips + '\'' +
                ", recommendType=" + recommendType +
                ", anchorPoint=" + anchorPoint +
                ", requestId='" + requestId + '\'' +
                ", fenceId='" + fenceId + '\'' +
                ", fenceName='" + fenceName + '\'' +
                ", rank=" + rank +
                ", nameType='" + nameType + '\'' +
                '}';
    }
}
