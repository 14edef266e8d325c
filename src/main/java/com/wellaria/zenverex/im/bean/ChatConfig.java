/*
 * Bundles the options for one chat (an order configuration, an action listener and a buried-point
 * parameter provider), assembled through the nested Builder. Each builder setter stores one value
 * and returns the builder for chaining, and build() copies the three values into a new ChatConfig.
 * Nothing is validated, so any value never set stays null, and the public fields can still be
 * replaced after construction.
 */
package com.wellaria.zenverex.im.bean;

import com.wellaria.zenverex.im.observer.BuriedPointParamProvider;

public class ChatConfig {
    public OrderConfig orderConfig;
    public ChatActionListener actionListener;
    public BuriedPointParamProvider buriedPointParamProvider;

    public ChatConfig(Builder builder) {
        this.orderConfig = builder.orderConfig;
        this.actionListener = builder.actionListener;
        this.buriedPointParamProvider = builder.buriedPointParamProvider;
    }

    public static class Builder{
        OrderConfig orderConfig;
        ChatActionListener actionListener;
        BuriedPointParamProvider buriedPointParamProvider;

        public Builder setOrderConfig(OrderConfig orderConfig) {
            this.orderConfig = orderConfig;
            return this;
        }

        public Builder setActionListener(ChatActionListener actionListener) {
            this.actionListener = actionListener;
            return this;
        }

        public Builder setBuriedPointParamProvider(BuriedPointParamProvider buriedPointParamProvider) {
            this.buriedPointParamProvider = buriedPointParamProvider;
            return this;
        }

        public ChatConfig build(){
            return new ChatConfig(this);
        }
    }
}
