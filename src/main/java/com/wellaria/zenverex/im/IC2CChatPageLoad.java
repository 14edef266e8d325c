package com.wellaria.zenverex.im;

/**
 * Told when the one-to-one chat page has loaded its order, with the order's status.
 */
public interface IC2CChatPageLoad {
    void onFinish(Integer orderStatus);
}
