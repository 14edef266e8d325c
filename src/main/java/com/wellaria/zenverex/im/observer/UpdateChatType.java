/*
 * Integer codes that MemberStateObservable stores as its update type, so observers can tell which
 * field changed.
 */
package com.wellaria.zenverex.im.observer;

public interface UpdateChatType {

    int UPDATE_RIGHT_TITLE = 0x00;
    int UPDATE_STATE_CONTENT = 0x01;
    int UPDATE_FLEET_STATE = 0x02;
    int UPDATE_ORDER_RECORD_STATE = 0x03;
    int UPDATE_ORDER_NOW = 0x04;

}
