package com.wellaria.zenverex.xlsctx.model;

/**
 * The first constant covers both unknown and already unloaded, so the two cannot be told apart.
 */
public enum SharedGoodsOrderState {
    UNKNOWN_OR_UNLOADED,//未知或者已经卸货
    GOING_TO_LOADING_POINT,//正在赶往拉货点
    WAITING_TO_LOAD,//等待拉货（已经到达拉货点）
    GOING_TO_UNLOADING_POINT, //正在赶往卸货点
    UNLOADING//等待卸货
}
