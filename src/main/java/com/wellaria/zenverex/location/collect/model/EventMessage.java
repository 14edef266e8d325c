/*
 * Carries an event's type and action, both fixed at construction, plus an optional HLLLocation
 * that stays null until setLocation is called.
 */
package com.wellaria.zenverex.location.collect.model;

import java.io.Serializable;

/**
 * 事件消息体
 */
public class EventMessage implements Serializable {

    // 事件类型
    private final int mEventType;
    // 事件动作
    private final int mEventAction;
    // 定位相关数据
    private HLLLocation mLocation;

    public EventMessage(int eventType, int eventAction) {
        mEventType = eventType;
        mEventAction = eventAction;
    }

    public int getEventType() {
        return mEventType;
    }

    public int getEventAction() {
        return mEventAction;
    }

    public HLLLocation getLocation() {
        return mLocation;
    }

    /**
     * Returns this, so the location can be attached in the same expression that builds the
     * message.
     */
    public EventMessage setLocation(HLLLocation location) {
        mLocation = location;
        return this;
    }

}
