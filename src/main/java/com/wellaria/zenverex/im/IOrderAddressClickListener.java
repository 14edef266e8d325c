package com.wellaria.zenverex.im;

/**
 * Told of each text the user sends in an order's chat (the host app may look for addresses in it).
 */
public interface IOrderAddressClickListener {
    void sendTextMsg(String orderId, String msg);
}
