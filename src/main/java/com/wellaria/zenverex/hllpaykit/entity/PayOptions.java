package com.wellaria.zenverex.hllpaykit.entity;

import java.util.List;

/**
 * Answer of /pay/render: ret (0 = ok), msg, and the cashier data.
 */
public class PayOptions {

    private int ret;
    private String msg;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 1 when a balance and a third-party channel may pay together. */
        private int allow_combine_pay;
        /** 1 when the last chosen channel may be preselected. */
        private int able_default_option;
        /** Balance, in fen. */
        private float balance;
        private OrderInfoBean order_info;
        private RechargeInfo recharge_info;
        private TextDisplay text_display;
        private List<PayCashierBean> pay_cashier;
        private PayCashierSkinConfig skin_config;

        public boolean isAllowCombinePay() {
            return allow_combine_pay == 1;
        }

        public boolean isAbleDefaultOption() {
            return able_default_option == 1;
        }

        public float getBalance() {
            return balance;
        }

        public OrderInfoBean getOrder_info() {
            return order_info;
        }

        public RechargeInfo getRecharge_info() {
            return recharge_info;
        }

        public TextDisplay getText_display() {
            return text_display;
        }

        public List<PayCashierBean> getPay_cashier() {
            return pay_cashier;
        }

        public PayCashierSkinConfig getSkin_config() {
            return skin_config;
        }

        /** One pay channel of the cashier. */
        public static class PayCashierBean {
            private int pay_channel_id;
            private String pay_name;
            private String pay_text;
            private String subscript_text;
            private String activity_text;
            /** Balance of this channel, in fen. */
            private float balance;
            /** Background kind of the subscript: 1, 2 or 4. */
            private int bgType;
            /** 1/2/11/12 usable, 1/3/11/13 unfolded, 1..4 shown with balance. */
            private int status;
            private boolean selected;

            public int getPay_channel_id() {
                return pay_channel_id;
            }

            public String getPay_name() {
                return pay_name;
            }

            public String getPay_text() {
                return pay_text;
            }

            public String getSubscript_text() {
                return subscript_text;
            }

            public String getActivity_text() {
                return activity_text;
            }

            public float getBalance() {
                return balance;
            }

            public int getBgType() {
                return bgType;
            }

            public int getStatus() {
                return status;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }

        public static class RechargeInfo {
            private String url;
            private String text;
            private int is_show_btn;

            public String getUrl() {
                return url;
            }

            public String getText() {
                return text;
            }

            public int getIsShowBtn() {
                return is_show_btn;
            }
        }

        public static class OrderInfoBean {
            /** Amount to pay, in fen. */
            private String amount_fen;
            private String app_key;

            public String getAmount_fen() {
                return amount_fen;
            }

            public String getApp_key() {
                return app_key;
            }
        }

        public static class TextDisplay {
            private String title;
            private String balance_not_enough;
            private String success_btn;

            public String getTitle() {
                return title;
            }

            public String getBalanceNotEnough() {
                return balance_not_enough;
            }

            public String getSuccessBtn() {
                return success_btn;
            }
        }
    }

    /** Look of the half-screen cashier. */
    public static class PayCashierSkinConfig {
        private String pay_title;
        private String pay_desc;
        /** Seconds left to pay; 0 for no countdown. */
        private long pay_countdown;
        private String price_type;
        /** Two colors separated by ';', e.g. "#FF6600;#FF3300". */
        private String color_style;
        private String button_text;

        public String getPayTitle() {
            return pay_title;
        }

        public String getPayDesc() {
            return pay_desc;
        }

        public long getPayCountdown() {
            return pay_countdown;
        }

        public String getPriceType() {
            return price_type;
        }

        public String getButtonText() {
            return button_text;
        }

        public String getColorStyle() {
            return color_style == null ? "" : color_style;
        }
    }
}
