package com.wellaria.zenverex.hllpaykit.entity;

/**
 * The evoke policy of an /pay/applyPay answer: how often (interval, seconds) and how many times
 * the result is queried afterwards.
 */
public class WalletPayResultEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private EvokePolicyBean evoke_policy;

        public EvokePolicyBean getEvokePolicy() {
            return evoke_policy;
        }

        public static class EvokePolicyBean {
            private int interval;
            private int times;

            public EvokePolicyBean() {
            }

            public EvokePolicyBean(int interval, int times) {
                this.interval = interval;
                this.times = times;
            }

            public int getInterval() {
                return interval;
            }

            public int getTimes() {
                return times;
            }
        }
    }
}
