/*
 * Kinds of recommended spot that a picked point can be snapped to or take details from.
 */
package com.wellaria.zenverex.xlmap.pick.model;

/**
 * 推荐点类型
 */
public enum RecommendType {

    STATION, // 系统建议站点，相当于中心点
    ATTACH_RECOMMEND_SPOT, // 在系统建议点的基础上，对地址进行纠偏得到的附近推荐点
    CLICK_RECOMMEND_SPOT, // 选点结果页点击推荐点
    
}
