package com.wellaria.zenverex.im.tuikit.modules.chat.base;

/**
 * The "entity" of an offline push's ext JSON: who sent the message, so a tap opens that chat.
 */
public class OfflineMessageBean {
    public String sender;
}
