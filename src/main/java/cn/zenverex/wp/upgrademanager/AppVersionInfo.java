package cn.zenverex.wp.upgrademanager;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * A newer app version as the upgrade check returns it (the "data" of the answer).
 */
public class AppVersionInfo implements Serializable {
    @SerializedName("downloadUrl")
    private String downloadUrl;
    @SerializedName("size")
    private String size;
    @SerializedName("version")
    private String version;
    @SerializedName("appBuildNo")
    private String appBuildNo;
    @SerializedName("releaseDate")
    private long releaseDate;
    @SerializedName("releaseNotes")
    private List<String> releaseNotes;
    @SerializedName("md5")
    private String md5;
    /** "force", "normal" or "weak". */
    @SerializedName("upgradeType")
    private String upgradeType;
    /** "1" when the answer carries picture pages. */
    @SerializedName("upgradeInfoType")
    private String upgradeInfoType;
    @SerializedName("picInfos")
    private List<UpgradePicInfo> picInfos;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getSize() {
        return size;
    }

    public String getVersion() {
        return version;
    }

    public String getAppBuildNo() {
        return appBuildNo;
    }

    public long getReleaseDate() {
        return releaseDate;
    }

    public List<String> getReleaseNotes() {
        return releaseNotes == null ? Collections.<String>emptyList() : releaseNotes;
    }

    public String getMd5() {
        return md5;
    }

    public String getUpgradeType() {
        return upgradeType;
    }

    public boolean isForceUpgrade() {
        return "force".equals(upgradeType);
    }

    public String getUpgradeInfoType() {
        return upgradeInfoType;
    }

    public List<UpgradePicInfo> getPicInfos() {
        return picInfos;
    }

    @Override
    public String toString() {
        return "AppVersionInfo{version=" + version + ", appBuildNo=" + appBuildNo + ", upgradeType=" + upgradeType
                + ", downloadUrl=" + downloadUrl + "}";
    }
}
