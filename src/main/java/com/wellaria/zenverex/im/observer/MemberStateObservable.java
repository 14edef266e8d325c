/*
 * Singleton that holds chat-screen state (status text and its color, right-title flag, order-now
 * flag, fleet flag) and notifies observers after each update. Each update method first records in
 * updateType which kind of change happened, using UpdateChatType codes. Observers branch on
 * getUpdateType and then read the matching getter. Fields that an update does not touch keep their
 * earlier values.
 */
package com.wellaria.zenverex.im.observer;

import java.util.Observable;

/**
 *  司机状态管理容器，状态更新后通知观察者
 */
public class MemberStateObservable extends Observable {

    private static MemberStateObservable sInstance;

    /**
     * Reflects only the latest update; its default of 0 equals UPDATE_RIGHT_TITLE before any
     * update has run.
     */
    private int updateType;
    private String stateContent;
    private boolean enableOrderNow;
    private boolean enableDefineRightTitle;
    private int driverStateColor;
    private boolean fleet;

    //保证唯一性
    private MemberStateObservable() {

    }



    public static MemberStateObservable getInstance() {
        if (sInstance == null) {
            synchronized (MemberStateObservable.class) {
                if (sInstance == null) {
                    sInstance = new MemberStateObservable();
                }
            }
        }
        return sInstance;
    }


    public void updateStateContent(String stateContent,int color) {
        this.updateType = UpdateChatType.UPDATE_STATE_CONTENT;
        this.stateContent = stateContent;
        this.driverStateColor = color;
        notifyChange();
    }

    public void updateDefineRightTitle(boolean enableDefineRightTitle) {
        this.updateType = UpdateChatType.UPDATE_RIGHT_TITLE;
        this.enableDefineRightTitle = enableDefineRightTitle;
        notifyChange();
    }

    public void updateOrderNow(boolean enableOrderNow ) {
        this.updateType = UpdateChatType.UPDATE_ORDER_NOW;
        this.enableOrderNow = enableOrderNow;
        notifyChange();
    }

    /**
     * Carries no data; the update type alone is what signals observers.
     */
    public void updateOrderRecordState() {
        this.updateType = UpdateChatType.UPDATE_ORDER_RECORD_STATE;
        notifyChange();
    }

    public void updateFleetState(boolean fleet) {
        this.updateType = UpdateChatType.UPDATE_FLEET_STATE;
        this.fleet = fleet;
        notifyChange();
    }

    /**
     * Public, so a direct call re-sends whatever updateType was set last.
     */
    public void notifyChange() {
        setChanged();
        notifyObservers();
    }


    public String getStateContent() {
        return stateContent;
    }

    public boolean isEnableOrderNow() {
        return enableOrderNow;
    }

    public boolean isEnableDefineRightTitle() {
        return enableDefineRightTitle;
    }

    public int getUpdateType() {
        return updateType;
    }

    public boolean isFleet() {
        return fleet;
    }

    public int getDriverStateColor() {
        return driverStateColor;
    }
}
