/*
 * Gson-mapped picture data for upgrade info, holding a title, a subtitle and a picture URL. The
 * JSON key "subTitle" fills subtitle, and any missing key leaves its field null.
 */
package cn.zenverex.wp.upgrademanager;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 升级信息的图片数据
 */

public class UpgradePicInfo implements Serializable {

    @SerializedName("title")
    private String title;
    @SerializedName("subTitle")
    private String subtitle;
    @SerializedName("picUrl")
    private String picUrl;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    @Override
    public String toString() {
        // Only subtitle is quoted, for example UpgradePicInfo{title=New, subtitle='Faster',
        // picUrl=null}.
        return "UpgradePicInfo{" +
                "title=" + title +
                ", subtitle='" + subtitle + '\'' +
                ", picUrl=" + picUrl +
                '}';
    }
}
