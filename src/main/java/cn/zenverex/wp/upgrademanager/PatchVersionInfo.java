/*
 * Holds one patch entry parsed from JSON by Gson; each field is filled from the key named in its
 * SerializedName annotation. Callers read it through getters only. PatchUpgradeDownloader needs
 * url, md5, version and patchType to be non-empty, and it reads appVersion and appBuildNo for
 * reports and for DownloadedPatch. It implements Serializable, so it can travel through Java
 * serialization such as Android intents and bundles.
 */
package cn.zenverex.wp.upgrademanager;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PatchVersionInfo implements Serializable {

    @SerializedName("url")
    private String url;
    @SerializedName("size")
    private String size;
    @SerializedName("version")
    private String version;
    /**
     * A primitive long, so a missing key leaves 0 rather than null.
     */
    @SerializedName("releaseDate")
    private long releaseDate;
    @SerializedName("releaseNotes")
    private String releaseNotes;
    @SerializedName("veriType")
    private String veriType;
    @SerializedName("veriCode")
    private String veriCode;
    @SerializedName("patchFileName")
    private String patchFileName;
    /**
     * Selects the downloader in Mount and the cache entries in PatchSpCache for this patch.
     */
    @SerializedName("patchType")
    private String patchType;
    /**
     * The digest handler compares the downloaded file against this value.
     */
    @SerializedName("md5")
    private String md5;
    @SerializedName("appVersion")
    private String appVersion;
    @SerializedName("appBuildNo")
    private String appBuildNo;


    public String getUrl() {
        return url;
    }

    public String getSize() {
        return size;
    }

    public String getVersion() {
        return version;
    }

    public long getReleaseDate() {
        return releaseDate;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    public String getVeriType() {
        return veriType;
    }

    public String getVeriCode() {
        return veriCode;
    }

    public String getPatchFileName() {
        return patchFileName;
    }

    public String getPatchType() {
        return patchType;
    }

    public String getMd5() {
        return md5;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppBuildNo() {
        return appBuildNo;
    }

    /**
     * Lists every field, url and md5 included, so log output shows the full entry.
     */
    @Override
    public String toString() {
        return "PatchVersionInfo{" +
                "url='" + url + '\'' +
                ", size='" + size + '\'' +
                ", version='" + version + '\'' +
                ", releaseDate=" + releaseDate +
                ", releaseNotes='" + releaseNotes + '\'' +
                ", veriType='" + veriType + '\'' +
                ", veriCode='" + veriCode + '\'' +
                ", patchFileName='" + patchFileName + '\'' +
                ", patchType='" + patchType + '\'' +
                ", md5='" + md5 + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", appBuildNo='" + appBuildNo + '\'' +
                '}';
    }
}
