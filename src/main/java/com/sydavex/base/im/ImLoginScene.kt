package com.sydavex.base.im

/**
 * Fixed set of IM login scenes, each a singleton carrying a Chinese label in name.
 */
sealed class ImLoginScene(val name: String) {
    object APPLogin : ImLoginScene("启动登录")
    object HomeWithOrder : ImLoginScene("首页进行中订单")
    object ClickMsgCenter : ImLoginScene("点击消息中心")
    object OrderCreateSucc : ImLoginScene("订单创建成功")
    object OrderDetailPage : ImLoginScene("履约页")
    object SendIMMsg : ImLoginScene("发消息")
}
