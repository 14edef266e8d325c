package com.wellaria.zenverex.xlsctx.model;

/**
 * @Description 用户当前订单信息
 */
public class HlllUserOrderInfo {

}
