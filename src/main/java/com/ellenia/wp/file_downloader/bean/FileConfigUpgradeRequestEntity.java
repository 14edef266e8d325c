package com.ellenia.wp.file_downloader.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Body of the file-config check: the user and the file types asked for. */
public class FileConfigUpgradeRequestEntity {
    @SerializedName("userFid")
    public String userFid;
    @SerializedName("fileConfigs")
    public List<FileConfigItem> fileConfigs;

    public static FileConfigUpgradeRequestEntity create(String userFid, List<FileConfigItem> items) {
        FileConfigUpgradeRequestEntity entity = new FileConfigUpgradeRequestEntity();
        entity.userFid = userFid;
        entity.fileConfigs = items;
        return entity;
    }

    public static class FileConfigItem {
        @SerializedName("fileType")
        public String fileType;
        @SerializedName("fileVersion")
        public Integer fileVersion;

        public static FileConfigItem create(String fileType, Integer fileVersion) {
            FileConfigItem item = new FileConfigItem();
            item.fileType = fileType;
            item.fileVersion = fileVersion;
            return item;
        }
    }
}
