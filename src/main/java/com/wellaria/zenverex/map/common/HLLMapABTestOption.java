package com.wellaria.zenverex.map.common;

/**
 * AB 实验请求的参数：城市、来源、版本、用户与接口地址
 */
public class HLLMapABTestOption {
    private final int appSource;
    private final String cityId;
    private final String appVersion;
    private final String userFid;
    private final String hostUrl;

    private HLLMapABTestOption(Builder builder) {
        appSource = builder.appSource;
        cityId = builder.cityId;
        appVersion = builder.appVersion;
        userFid = builder.userFid;
        hostUrl = builder.hostUrl;
    }

    public int getAppSource() {
        return appSource;
    }

    public String getCityId() {
        return cityId;
    }

    public String getUserFid() {
        return userFid;
    }

    public static class Builder {
        private int appSource;
        private String cityId;
        private String appVersion;
        private String userFid;
        private String hostUrl;

        public Builder appSource(int appSource) {
            this.appSource = appSource;
            return this;
        }

        public Builder cityId(String cityId) {
            this.cityId = cityId;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder userFid(String userFid) {
            this.userFid = userFid;
            return this;
        }

        public Builder hostUrl(String hostUrl) {
            this.hostUrl = hostUrl;
            return this;
        }

        public HLLMapABTestOption build() {
            return new HLLMapABTestOption(this);
        }
    }
}
