package com.wellaria.zenverex.im.tuikit.modules.message;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.wellaria.zenverex.im.bean.LocationInfo;

/**
 * One chat message as the chat screen shows it, wrapping the IM SDK message.
 */
public class MessageInfo {
    public static final int MSG_TYPE_TEXT = 0;
    public static final int MSG_TYPE_IMAGE = 32;
    public static final int MSG_TYPE_AUDIO = 48;
    public static final int MSG_TYPE_VIDEO = 64;
    public static final int MSG_TYPE_LOCATION = 96;
    public static final int MSG_TYPE_CUSTOM = 100002;

    /**
     * Status beside the SDK's send states: the message was taken back.
     */
    public static final int MSG_STATUS_REVOKE = 275;

    private String id;
    private String fromUser;
    private String faceUrl;
    private String groupNameCard;
    private String displayName;
    private boolean self;
    private boolean group;
    private boolean peerRead;
    private int msgType;
    private int status = V2TIMMessage.V2TIM_MSG_STATUS_SENDING;
    private long msgTime;
    private Object extra;
    private String dataPath;
    private boolean custom2Location;
    private LocationInfo locationInfo;
    private V2TIMMessage timMessage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getGroupNameCard() {
        return groupNameCard;
    }

    public void setGroupNameCard(String groupNameCard) {
        this.groupNameCard = groupNameCard;
    }

    /**
     * The sender's name card, else its nick name, else its id.
     */
    public String getDisPlayString() {
        if (!TextUtils.isEmpty(groupNameCard)) {
            return groupNameCard;
        }
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        }
        return fromUser;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isPeerRead() {
        return peerRead;
    }

    public void setPeerRead(boolean peerRead) {
        this.peerRead = peerRead;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    /**
     * What the message shows as text: the text itself, a label, or a tip.
     */
    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public boolean isCustom2Location() {
        return custom2Location;
    }

    public void setCustom2Location(boolean custom2Location) {
        this.custom2Location = custom2Location;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    public void setTimMessage(V2TIMMessage timMessage) {
        this.timMessage = timMessage;
    }
}
