package com.wellaria.zenverex.xlmap.pick.model;

/**
 * 地址操作类型
 */
public enum AddressOperateType {
    INIT, // 页面初始化
    REC, // 通过下拉地址列表添加地址时
    SUG, // 通过sug选点将地址添加到途经点
    FIRST_LOCATION, // 上下车点首次根据定位信息获取地址时
    /**
     * DRAG is the default operateType of every new AddressExtension.
     */
    DRAG, // 地图拖动选点初始化
    REST, // 途经点是用来控制当前操作是否重置地址选点
    AUTO_REST, // 用来控制自动重置
    COMMON_ADDRESS, // 从常用地址列表中选择
    ;
}
