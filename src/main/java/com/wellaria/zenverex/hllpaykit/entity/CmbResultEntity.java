package com.wellaria.zenverex.hllpaykit.entity;

/**
 * The bank (CMB) pay parameters of an /pay/applyPay answer (its pay_param).
 */
public class CmbResultEntity {

    public static class DataBean {
        private WalletPayResultEntity.DataBean.EvokePolicyBean evoke_policy;

        /** How the result is queried after the pay app returns (never null). */
        public WalletPayResultEntity.DataBean.EvokePolicyBean getEvokePolicy() {
            return evoke_policy != null ? evoke_policy : new WalletPayResultEntity.DataBean.EvokePolicyBean();
        }

        private String app_id;
        private String request_data;
        private String method;
        private String cmb_jump_url;
        private String h5_url;

        public String getApp_id() {
            return app_id;
        }

        public String getRequestData() {
            return request_data;
        }

        public String getMethod() {
            return method;
        }

        public String getMCMBJumpUrl() {
            return cmb_jump_url;
        }

        public String getMH5Url() {
            return h5_url;
        }
    }
}
