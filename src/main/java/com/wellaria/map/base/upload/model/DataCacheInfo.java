package com.wellaria.map.base.upload.model;

/**
 * 一条待上传的缓存记录：行 id 与内容
 */
public class DataCacheInfo {
    private final String id;
    private final String content;

    public DataCacheInfo(String id, String content) {
        this.id = id;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
