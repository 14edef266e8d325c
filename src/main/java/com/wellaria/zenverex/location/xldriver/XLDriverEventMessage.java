/*
 * Event object carrying a type and an action that are fixed at construction, plus an optional
 * location attached afterwards.
 */
package com.wellaria.zenverex.location.xldriver;

/**
 * @description: 事件类型
 */
public class XLDriverEventMessage {

    public XLDriverEventMessage(int eventType,int eventAction) {
        this.mEventType=eventType;
        this.mEventAction=eventAction;
    }

    /**
     * 传递信息的事件类型
     */
    private final int mEventType;

    /**
     * 传递信息的事件行为
     */
    private final int mEventAction;

    /**
     * 携带的位置信息
     */
    private XLDriverLocationWrapper mLocation;

    /**
     * getter
     */
    public int getEventType() {
        return mEventType;
    }

    /**
     * getter
     */
    public int getEventAction() {
        return mEventAction;
    }

    /**
     * getter
     */
    public  XLDriverLocationWrapper getLocation() {
        return mLocation;
    }


    /**
     * setter
     */
    public XLDriverEventMessage setLocation(XLDriverLocationWrapper locationWrapper) {
        // Returns this so a location can be attached during construction, e.g. new
        // XLDriverEventMessage(t, a).setLocation(w); getLocation returns null until then.
        this.mLocation = locationWrapper;
        return this;
    }

}
