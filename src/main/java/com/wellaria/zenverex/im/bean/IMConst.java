/*
 * Shared constants for the IM module: key names for passed and stored values, analytics event
 * names with the parameter keys listed under them, SDK app ID slots per prefix and stage, and two
 * action names for closing conversations. Nothing here holds state or runs logic. Callers read
 * these values so that the code writing a key and the code reading it agree on one spelling. Some
 * ideas appear under more than one constant with different text, so changing one constant does not
 * change the other.
 */
package com.wellaria.zenverex.im.bean;

public class IMConst {
    /**
     * LOGIN_SENDER and SENDER both hold "sender", so a value stored under one is found under the
     * other; if they must stay linked, edit them together.
     */
    public static final String LOGIN_SENDER = "sender";
    public static final String ACCOUNT = "account";
    public static final String PWD = "password";

    public static final String ROOM = "room";
    public static final String IDENTIFY = "identify";
    public static final String DISPLAYID = "displayID";

    public static final String SENDER = "sender";
    public static final String CALL_MODEL = "callModel";
    public static final String MSG_TYPE = "MsgType";
    public static final String USERINFO = "userInfo";

    public static final String ORDERUUID = "orderUuid";
    public static final String DRIVERFID = "driverFid";
    public static final String DRIVERFNAME = "driverName";
    public static final String PHYSICSVEHICLEID = "PhysicsVehicleId";
    public static final String IMGURL = "imgUrl";

    public static final String SHOWORDERNOW = "showOrderNow";


    private static final String SECRETKEY = "YOUR_SECRET_KEY";
    public static final int LA_PRE_SDKAPPID = 0;

    private static final int EXPIRETIME = 604800;

    //B端SDKappid
    public static final int B_STG_SDKAPPID = 0;
    public static final int B_RELEASE_SDKAPPID = 0;

    public static final int LA_STG_SDKAPPID = 0;
    public static final int LA_RELEASE_SDKAPPID = 0;



    public static final String CHAT_INFO = "chatInfo";

    public static final String ICON_URL = "icon_url";

    public static final String TYPE = "type";
    public static final String IS_OFFLINE_PUSH_JUMP = "is_offline_push";

    /**
     * 登录日志
     */
    public static final String EVENT_IM_SDK_LOGIN = "im_sdk_login";
    public static final String LOGIN_IS_SUCCESS = "login_is_success";
    public static final String LOGIN_ERROR_CODE = "error_code";
    public static final String LOGIN_ERROR_MESSAGE = "error_message";
    public static final String AUTO_LOGIN = "auto_login";
    public static final String LOGOUT = "logout";


    /**
     * PAGE_NAME, PAGE_SOURCE and IM_EVENT_TYPE are listed under the call exposure event, but they
     * are plain keys, and any event can use them.
     */
    public static final String EVENT_IM_CALL_EXPO = "im_call_expo";
    public static final String PAGE_NAME = "page_name";
    public static final String PAGE_SOURCE = "page_source";
    public static final String IM_EVENT_TYPE = "event_type";

    public static final String EVENT_IM_CALL_CLICK = "im_call_click";
    public static final String BUTTON_NAME = "button_name";

    public static final String EVENT_IM_GROUP_CHAT_EXPO = "group_chat_expo";
    public static final String EVENT_IM_GROUP_CHAT_DETAIL_CLICK = "group_chat_detail_click";

    public static final String EVENT_IM_MESSAGE_SEND = "IM_message_send";

    public static final String EVENT_IM_SDK_CLICK_LOCATION = "sendLocation_click";

    public static final String EVENT_COPY_TOAST_EXPO = "copy_toast_expo";
    public static final String EVENT_SENT_COMMON_CLICK = "sent_common_click";

    /**
     * 司机端 推单消息曝光
     */
    public static final String EVENT_ALL_ENDS_MESSAGE_SHOW_PAGE = "IM_expo";
    public static final String EVENT_ALL_ENDS_MESSAGE_BUTTON_CLICK = "all_ends_message_button_click";
    public static final String MESSAGE_CODE = "message_code";
    public static final String TRIGGER_TIME = "trigger_time";
    public static final String PAGE_ID = "page_id";
    public static final String EVENT_ALL_ENDS_MESSAGE_READ = "all_ends_message_read";
    public static final String MESSAGE_IDS = "message_ids";
    public static final String EVENT_ALL_ENDS_TOTAL_MESSAGE = "all_ends_total_message";
    public static final String STRIKE_TIME = "strike_time";
    /**
     * IM桌面消息通知
     */
    public static final String IM_MESSAGE_RECEIVE = "IM_message_receive";
    public static final String IM_MESSAGE_CLICK = "IM_message_click";
    public static final String IM_CALL_BACK_CLICK = "IM_callback_click";
    public static final String IM_ORDER_CLICK = "IM_order_click";

    /**
     * These are the snake_case keys order_type, order_uuid and order_status. ORDERUUID above holds
     * orderUuid, so the two order id keys do not match each other.
     */
    public static final String IM_ORDER_TYPE = "order_type";
    public static final String IM_ORDER_UUID = "order_uuid";
    public static final String IM_ORDER_STATUS = "order_status";

    public static final String ORDER_INDEX = "_";

    public static final String SP_COMMON_WORD = "common_words";
    public static final String COMMON_WORDS_HISTORY = "common_words_history";
    /**
     * Both actions share one prefix and differ only in their last segment, which is what separates
     * the c2c close from the group close.
     */
    public static final String ACTION_CLOSE_C2C_CONVERSATION = "com.wellaria.zenverex.lib_im.close_c2c_conversation";
    public static final String ACTION_CLOSE_GROUP_CONVERSATION = "com.wellaria.zenverex.lib_im.close_group_conversation";
}
