package com.wellaria.zenverex.im;

/**
 * Interface fields are implicitly public static final event names.
 */
public interface ActionEvent {
    //发送图片 event
    String SEND_PHOTO_CLICK = "send_photo_click";

    //订单记录 click
    String ORDER_RECORD_CLICK = "order_record_click";

    //退出聊天
    String EXIT_CHAT = "exit_chat";
}
