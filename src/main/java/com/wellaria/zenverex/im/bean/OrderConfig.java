/*
 * Bundles display settings for an order entry: flags, titles, content text, a state color, an
 * order id and a click listener. Callers fill an OrderConfig.Builder, whose defaults supply the
 * texts, and build() copies every builder field into public fields of a new OrderConfig.
 * showOrderNow and defineRightTitle also push their value to the MemberStateObservable singleton
 * as soon as they are called. That shared state therefore changes before build(), and even if
 * build() is never called.
 */
package com.wellaria.zenverex.im.bean;

import com.wellaria.zenverex.im.observer.MemberStateObservable;

public class OrderConfig{

    public boolean showOrderNow;
    public String orderContent;
    public boolean defineRightTitle;
    public String rightTitle;
    public String centerTitle;
    public boolean isShowCustomCenterTitle;
    public String middleBottomContent;
    public IOrderClickListener orderClickListener;
    public int driverStateColor;
    public String orderId;


    /**
     * Copies each builder field at this moment, so later builder calls never reach a config that
     * is already built; its public fields can still be reassigned directly.
     */
    public OrderConfig(Builder builder) {
        this.showOrderNow = builder.showOrderNow;
        this.orderContent = builder.orderContent;
        this.defineRightTitle = builder.defineRightTitle;
        this.rightTitle = builder.rightTitle;
        this.isShowCustomCenterTitle = builder.isShowCustomCenterTitle;
        this.centerTitle = builder.centerTitle;
        this.middleBottomContent = builder.middleBottomContent;
        this.orderClickListener = builder.orderClickListener;
        this.driverStateColor = builder.driverStateColor;
        this.orderId = builder.orderId;
    }

    public static class Builder{

        /**
         * By default both flags are true, the button and titles have fixed texts, the custom
         * center title is off, driverStateColor is 0, and content, id and listener are null.
         * Defaults are never sent to MemberStateObservable; only an explicit setter call
         * publishes.
         */
        private boolean showOrderNow = true;
        private String orderContent = "立即下单";
        private boolean defineRightTitle = true;
        private String rightTitle = "司机主页";
        private String centerTitle = "乘客";
        private boolean isShowCustomCenterTitle = false;
        private String middleBottomContent;
        private int driverStateColor;
        private String orderId;
        private IOrderClickListener orderClickListener;

        public Builder showOrderNow(boolean showOrderNow) {
            // The observable is updated before the field is set, so its listeners see the new
            // value even if this builder is later discarded.
            MemberStateObservable.getInstance().updateOrderNow(showOrderNow);
            this.showOrderNow = showOrderNow;
            return this;
        }

        public Builder setOrderContent(String orderContent) {
            this.orderContent = orderContent;
            return this;
        }

        public Builder defineRightTitle(boolean defineRightTitle) {
            this.defineRightTitle = defineRightTitle;
            MemberStateObservable.getInstance().updateDefineRightTitle(defineRightTitle);
            return this;
        }

        public Builder setShowCustomCenterTitle(boolean isShowCustomCenterTitle){
            this.isShowCustomCenterTitle = isShowCustomCenterTitle;
            return this;
        }

        public Builder setRightTitle(String rightTitle) {
            this.rightTitle = rightTitle;
            return this;
        }

        public Builder setCenterTitle(String centerTitle){
            this.centerTitle = centerTitle;
            return this;
        }

        /**
         * Sets text and color together; a second call replaces both.
         */
        public Builder setMiddleContent(String middleBottomContent, int driverStateColor){
            this.middleBottomContent = middleBottomContent;
            this.driverStateColor = driverStateColor;
            return this;
        }

        public Builder setOrderId(String orderId){
            this.orderId = orderId;
            return this;
        }

        public Builder setOrderClickListener(IOrderClickListener orderClickListener){
            this.orderClickListener = orderClickListener;
            return this;
        }

        public OrderConfig build(){
            return new OrderConfig(this);
        }
    }


    /**
     * Has one callback for the order action and one for the right title. orderClickListener stays
     * null unless a listener is set, so callers must check it before use.
     */
    public interface IOrderClickListener{
        void onOrderClick();

        void onRightTitleClick();
    }
}
