package com.wellaria.zenverex.sharesdk;

/**
 * One share target: the app and what is shared there (link, image, mini program).
 */
public enum ShareEnum {
    WECHAT,
    WECHATMONENT,
    WECHAT_IMAGE,
    WECHATMONENT_IMAGE,
    MINIPROGRAM,
    QQ,
    QQZONE,
    QQ_IMAGE,
    QQZONE_IMAGE,
    SMS,
    DINGDING,
    DINGDING_IMAGE,
    QIYE_WECHAT,
    QIYE_WECHAT_LINK,
    QIYE_WECHAT_IMAGE,
    QIYE_WECHAT_MINIPROGRAM
}
