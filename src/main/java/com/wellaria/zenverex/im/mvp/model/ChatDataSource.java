/*
 * Holds the parameters a chat screen is opened with, built through the nested Builder, plus a few
 * flags that setters change later. Phone, biz type, group id and order id come from the Builder,
 * whose fields start as empty strings. Group existence, membership and fleet status are not part
 * of the Builder and keep their field defaults (false, true, false) until a setter runs. Whether
 * the chat is a group chat is decided once, at construction.
 */
package com.wellaria.zenverex.im.mvp.model;

import android.text.TextUtils;

/**
 * 创建聊天需要的所有数据
 */
public class ChatDataSource {

    /**
     * 手机号
     */
    private String toChatPhone = "";
    /**
     * bizType
     */
    private String toBizType = "";
    /**
     * 群聊id
     */
    private String groupChatId = "";

    /**
     * 是否在这个群
     */
    private boolean isInThisGroup = true;

    /**
     * 是否是群聊
     */
    private boolean isGroup;

    /**
     * 是否存在这个群
     */
    private boolean isGroupExist = false;

    /**
     * 是否是车队
     */
    private boolean isFleet;

    /**
     * orderId
     */
    private String orderId = "";

    /**
     * Copies the Builder's four strings as they are, including null if a setter was given null.
     * The field initialisers run first and are then overwritten here.
     */
    public ChatDataSource(Builder builder) {
        this.toChatPhone = builder.toChatPhone;
        this.toBizType = builder.toBizType;
        this.groupChatId = builder.groupChatId;
        // For example, a group id of "g1" gives isGroup true, while the default "" or null gives
        // false, because TextUtils.isEmpty treats both as empty.
        isGroup = !TextUtils.isEmpty(groupChatId);
        this.orderId = builder.orderId;
    }

    /**
     * 标记是否群聊存在
     */
    public void setGroupExist(boolean groupExist) {
        isGroupExist = groupExist;
    }

    /**
     * 是否存在群聊
     */
    public boolean isGroupExist() {
        return isGroupExist;
    }

    /**
     * 标记是否是在群聊中
     */
    public void setInThisGroup(boolean inThisGroup) {
        isInThisGroup = inThisGroup;
    }

    /**
     * 是否在这个群
     */
    public boolean isInThisGroup() {
        return isInThisGroup;
    }


    public String getToChatPhone() {
        return toChatPhone;
    }

    public String getToBizType() {
        return toBizType;
    }

    public String getGroupChatId() {
        return groupChatId;
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public boolean isFleet() {
        return isFleet;
    }

    /**
     * Changes only the id. isGroup was fixed in the constructor and does not follow this value.
     */
    public void setGroupChatId(String groupChatId) {
        this.groupChatId = groupChatId;
    }

    public void setFleet(boolean fleet) {
        isFleet = fleet;
    }

    /**
     * Each setter returns the same Builder so calls can be chained. build can be called more than
     * once, and each call yields a new ChatDataSource from the current values.
     */
    public static class Builder {
        /**
         * 手机号
         */
        String toChatPhone = "";
        /**
         * bizType
         */
        String toBizType = "";
        /**
         * 群聊id
         */
        String groupChatId = "";

        /**
         * orderId
         */
        String orderId = "";

        public Builder() {
        }

        /**
         * 设置chatToPhone
         */
        public Builder setToChatPhone(String toChatPhone) {
            this.toChatPhone = toChatPhone;
            return this;
        }

        /**
         * 设置toBizType
         */
        public Builder setToBizType(String toBizType) {
            this.toBizType = toBizType;
            return this;
        }

        /**
         * 设置群聊id
         */
        public Builder setGroupChatId(String groupChatId) {
            this.groupChatId = groupChatId;
            return this;
        }

        /**
         * 设置订单id
         */
        public Builder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public ChatDataSource build() {
            return new ChatDataSource(this);
        }
    }
}
