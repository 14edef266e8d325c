/*
 * Gson model of a custom message event: the target IM ids, an event name under "msg_event" and its
 * data as a raw string under "event_data". It has getters only, so its values come from
 * deserialization.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomMsgEvent {

    @SerializedName("imIds")
    private List<String> imIds;
    /**
     * msg_event
     */
    @SerializedName("msg_event")
    private String msgEvent;
    /**
     * 事件数据
     */
    @SerializedName("event_data")
    private String eventData;

    public List<String> getImIds() {
        return imIds;
    }

    public String getMsgEvent() {
        return msgEvent;
    }

    public String getEventData() {
        return eventData;
    }
}
