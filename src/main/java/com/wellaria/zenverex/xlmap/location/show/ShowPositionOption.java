/*
 * Input for ShowPositionPage.init: a message id, which is sent with its analytics and reports, and
 * the entity to display. When the entity is null, the page leaves the name, address and marker
 * unset and centres the map on a default point.
 */
package com.wellaria.zenverex.xlmap.location.show;

import com.wellaria.zenverex.xlmap.location.model.SendPositionInfoEntity;

public class ShowPositionOption {

    private String msgId;
    private SendPositionInfoEntity sendPositionInfoEntity;

    public String getMsgId() {
        return msgId;
    }

    public SendPositionInfoEntity getSendPositionInfoEntity() {
        return sendPositionInfoEntity;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSendPositionInfoEntity(SendPositionInfoEntity sendPositionInfoEntity) {
        this.sendPositionInfoEntity = sendPositionInfoEntity;
    }
}
