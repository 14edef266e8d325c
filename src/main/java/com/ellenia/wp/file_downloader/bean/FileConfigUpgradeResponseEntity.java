package com.ellenia.wp.file_downloader.bean;

import com.google.gson.annotations.SerializedName;

/** One file config as the server returns it. */
public class FileConfigUpgradeResponseEntity {
    @SerializedName("fileType")
    public String fileType;
    @SerializedName("fileId")
    public String fileId;
    @SerializedName("url")
    public String url;
    @SerializedName("md5")
    public String md5;
    @SerializedName("fileVersion")
    public int fileVersion;
    @SerializedName("size")
    public long size;
    /** 1: download at once. */
    @SerializedName("urgentStatus")
    public int urgentStatus;
    /** 1: the file is encrypted with publicKey. */
    @SerializedName("encryptStatus")
    public int encryptStatus;
    @SerializedName("encryptSize")
    public long encryptSize;
    @SerializedName("encryptMd5")
    public String encryptMd5;
    @SerializedName("publicKey")
    public String publicKey;
}
