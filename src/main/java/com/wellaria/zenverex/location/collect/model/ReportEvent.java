/*
 * Defines the integer codes for events that can be reported, grouped by value range: 0 to 7 for
 * app and user events, 101 to 115 for driver order steps, 201 and 202 for the driver app moving to
 * the foreground or background, and 1001 for SDK release. The nested ReportEvents annotation lists
 * all 26 codes, so an int parameter or field marked with it is checked against exactly this set.
 */
package com.wellaria.zenverex.location.collect.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ReportEvent {

    //app退出事件
    public static final int EVENT_APP_EXIT = 0;
    //GPS采集定位
    public static final int EVENT_GPS_COLLECT = 1;
    //主页面打开
    public static final int EVENT_MAIN_PAGE = 2;
    //客户取货地定位
    public static final int USER_PICK_LOCATION = 3;
    //呼叫用车
    public static final int USER_CALL_TAXI = 4;
    //行程开始
    public static final int USER_ORDER_START = 5;
    //行程结束
    public static final int USER_ORDER_OVER = 6;
    //用户登录
    public static final int USER_LOGIN_EVENT = 7;

    //司机工作
    public static final int DRIVER_WORKING = 101;
    //司机-休息
    public static final int DRIVE_REST = 102;

    //司机-收到订单
    public static final int DRIVER_RECEIVE_ORDER = 103;
    //司机-联系乘客
    public static final int DRIVER_CALL_TO_USER = 104;
    //司机-准备出发
    public static final int DRIVER_READY_GO = 105;
    //司机-到达终点
    public static final int DRIVER_ARRIVE_DESTINATION = 106;
    //司机-开始装货
    public static final int DRIVER_START_SHIPMENT = 107;
    //司机-装货完毕
    public static final int DRIVER_CONFIRM_SHIPMENT = 108;
    //司机-拍照
    public static final int DRIVER_TAKE_PHOTO = 109;
    //去装货地
    public static final int DRIVER_GOTO_SHIPMENT_DESTINATION = 110;
    //司机-到达卸货地
    public static final int DRIVER_ARRIVE_SHIPMENT_DESTINATION = 111;
    //去下一个装/卸货地
    public static final int DRIVER_GOTO_NEXT_SHIPMENT_DESTINATION = 112;
    //司机-完成卸货
    public static final int DRIVER_SHIPMENT_FINISH = 113;
    //司机-拾取定位
    public static final int DRIVER_PICK_LOCATION = 114;
    //司机-同步订单到货拉拉
    public static final int DRIVER_SYNC_TO_HLL = 115;

   //SDK 释放
    public static final int SDK_EVENT_RELEASE = 1001;
    //司机从后台到前台
    public static final int LTL_DRIVER_MAIN_RESUME = 201;
    //司机从前台到后台
    public static final int LTL_DRIVER_APP_BACKGROUND = 202;

    /**
     * IntDef with SOURCE retention is read only by Android lint at build time and is gone at
     * runtime, so nothing blocks an unlisted int once compiled; a new event needs both a constant
     * above and an entry here, and each value must stay distinct from the others so reports cannot
     * be confused.
     */
    @IntDef({
            SDK_EVENT_RELEASE,
            EVENT_APP_EXIT,
            EVENT_GPS_COLLECT,
            EVENT_MAIN_PAGE,
            USER_PICK_LOCATION,
            USER_CALL_TAXI,
            USER_ORDER_START,
            USER_ORDER_OVER,
            USER_LOGIN_EVENT,

            LTL_DRIVER_MAIN_RESUME,
            LTL_DRIVER_APP_BACKGROUND,

            DRIVER_WORKING,
            DRIVE_REST,

            DRIVER_RECEIVE_ORDER,
            DRIVER_CALL_TO_USER,
            DRIVER_READY_GO,
            DRIVER_ARRIVE_DESTINATION,
            DRIVER_START_SHIPMENT,
            DRIVER_CONFIRM_SHIPMENT,
            DRIVER_TAKE_PHOTO,

            DRIVER_GOTO_SHIPMENT_DESTINATION,
            DRIVER_ARRIVE_SHIPMENT_DESTINATION,
            DRIVER_GOTO_NEXT_SHIPMENT_DESTINATION,
            DRIVER_SHIPMENT_FINISH,
            DRIVER_PICK_LOCATION,
            DRIVER_SYNC_TO_HLL
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface ReportEvents {
    }

}
