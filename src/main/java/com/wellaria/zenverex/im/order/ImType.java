/*
 * IM type codes stored by ImOrderManagerImpl; order chats map to 2 or 3, and other chats take
 * ChatModeSingleGlobal's chat mode.
 */
package com.wellaria.zenverex.im.order;

public interface ImType {
    /**
     * C2C消息
     */
    int IM_TYPE_C2C_B = 1;
    /**
     * 群聊
     */
    int IM_TYPE_GROUP_B = 2;

    /**
     * 搬家订单
     */
    int IM_TYPE_GROUP_MOVE = 3;

    int IM_TYPE_C2C_SI_LUN = 11;

    int IM_TYPE_C2C_ENTERPRISES_SI_LUN = 13;

}
