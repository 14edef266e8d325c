/*
 * Holds one A/B test result read by Gson: whether it hit, the group id, and per-group fields kept
 * as strings. The interval and flag getters turn those strings into milliseconds or booleans, and
 * they return their fallback unless hit is true and groupInfo is present. groupInfo can also be
 * supplied after parsing through setGroupInfo.
 */
package com.wellaria.zenverex.map.xlcommon.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AbTestInfo implements Serializable {

    /**
     * groupFields 每个分组配置可能不一样,也可解析后通过 setGroupInfo 设置
     */
    @SerializedName("groupFields")
    private GroupInfo groupInfo;
    @SerializedName("groupId")
    private int groupId;
    @SerializedName("hit")
    private boolean hit;

    /**
     * AB TEST 是否命中
     */
    public boolean isHit() {
        return hit;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setHit(boolean hit) {
        this.hit = hit;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    /**
     * Values stay as the raw strings received. getRefreshTime, getUploadTime and isGroupHit
     * convert them on each call.
     */
    public static class GroupInfo implements Serializable {

        @SerializedName("refresh_time")
        public String refreshTime;

        @SerializedName("upload_time")
        public String uploadTime;

        @SerializedName("dropoff_optimisation")
        public String dropoffOptimisation;

    }

    /**
     * 刷新订单时间
     *
     * @return 毫秒
     */
    public int getRefreshTime() {

        // Reads the value as whole seconds, so "10" gives 10000. A miss, a missing group, an empty
        // value or a non-numeric value all give 6000. Values above 2147483 wrap past int range
        // when multiplied.
        try {
            if (this.groupInfo != null && this.isHit()) {
                if (!TextUtils.isEmpty(this.groupInfo.refreshTime)) {
                    return Integer.parseInt(this.groupInfo.refreshTime) * 1000;
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
        return 6000;
    }

    /**
     * 上传位置时间
     *
     * @return 毫秒
     */
    public int getUploadTime() {

        // Same conversion as getRefreshTime: "3" gives 3000, and every other case gives 6000.
        try {
            if (this.groupInfo != null && this.isHit()) {
                if (!TextUtils.isEmpty(this.groupInfo.uploadTime)) {
                    return Integer.parseInt(this.groupInfo.uploadTime) * 1000;
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
        return 6000;
    }

    /**
     * 当前 AbTest 信息对应的 Key 的命中情况
     *
     * @param group 分组 KEY
     */
    public boolean isGroupHit(String group) {
        // Once past the early return, a null group throws NullPointerException at the switch. Only
        // "dropoff_optimisation" is recognised, and it counts only when its value is exactly "1".
        if (groupInfo == null || !isHit()) { return false; }
        switch (group) {
            case "dropoff_optimisation":
                return TextUtils.equals("1", groupInfo.dropoffOptimisation);

            default:
                return false;
        }
    }
}
