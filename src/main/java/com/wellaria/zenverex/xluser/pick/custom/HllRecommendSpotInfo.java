/*
 * Value object bundling a recommended spot's original address, name type and tip text. The
 * constructor keeps an empty string for any null or empty argument, so no getter returns null.
 */
package com.wellaria.zenverex.xluser.pick.custom;

import android.text.TextUtils;

/**
 * 推荐点 - 聚合信息
 */
public class HllRecommendSpotInfo {
    // 原始推荐点名称
    private String originAddress = "";
    private String nameType = "";
    // tips 说明文案
    private String tips = "";

    public String getNameType() {
        return nameType;
    }

    public String getOriginAddress() {
        return originAddress;
    }

    public String getTips() {
        return tips;
    }

    public HllRecommendSpotInfo(String originAddress, String nameType, String tips) {
        // TextUtils.isEmpty is true for both null and zero length. For example, new
        // HllRecommendSpotInfo(null, "", "x") keeps originAddress and nameType at their initial
        // empty value and sets tips to x.
        if (!TextUtils.isEmpty(originAddress)) {
            this.originAddress = originAddress;
        }
        if (!TextUtils.isEmpty(nameType)) {
            this.nameType = nameType;
        }
        if (!TextUtils.isEmpty(tips)) {
            this.tips = tips;
        }
    }

    @Override
    public String toString() {
        return "HllRecommendSpotInfo{" +
                "originAddress='" + originAddress + '\'' +
                ", nameType='" + nameType + '\'' +
                ", tips='" + tips + '\'' +
                '}';
    }
}
