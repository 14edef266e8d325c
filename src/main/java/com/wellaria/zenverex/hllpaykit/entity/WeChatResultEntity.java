package com.wellaria.zenverex.hllpaykit.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat pay parameters of an /pay/applyPay answer (its pay_param).
 */
public class WeChatResultEntity {

    public static class DataBean {
        private WalletPayResultEntity.DataBean.EvokePolicyBean evoke_policy;

        /** How the result is queried after the pay app returns (never null). */
        public WalletPayResultEntity.DataBean.EvokePolicyBean getEvokePolicy() {
            return evoke_policy != null ? evoke_policy : new WalletPayResultEntity.DataBean.EvokePolicyBean();
        }

        private String app_id;
        private String partner_id;
        private String prepay_id;
        @SerializedName("package")
        private String packageX;
        private String nonce_str;
        private String time_stamp;
        private String sign;

        public String getApp_id() {
            return app_id;
        }

        public String getPartner_id() {
            return partner_id;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getTime_stamp() {
            return time_stamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
