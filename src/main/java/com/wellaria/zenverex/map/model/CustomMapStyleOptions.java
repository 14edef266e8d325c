package com.wellaria.zenverex.map.model;

/**
 * A custom map style: its style file paths or data and whether it is on.
 */
public class CustomMapStyleOptions {

    private boolean enable;
    private String customStylePath;
    private String styleExtraPath;
    private String customStyleId;
    private byte[] styleData;
    private byte[] styleExtraData;

    public boolean isEnable() {
        return enable;
    }

    public CustomMapStyleOptions setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public String getCustomStylePath() {
        return customStylePath;
    }

    public CustomMapStyleOptions setStyleDataPath(String path) {
        this.customStylePath = path;
        return this;
    }

    public String getStyleExtraPath() {
        return styleExtraPath;
    }

    public CustomMapStyleOptions setStyleExtraPath(String path) {
        this.styleExtraPath = path;
        return this;
    }

    public String getCustomStyleId() {
        return customStyleId;
    }

    public CustomMapStyleOptions setStyleId(String styleId) {
        this.customStyleId = styleId;
        return this;
    }

    public byte[] getStyleData() {
        return styleData;
    }

    public CustomMapStyleOptions setStyleData(byte[] styleData) {
        this.styleData = styleData;
        return this;
    }

    public byte[] getStyleExtraData() {
        return styleExtraData;
    }

    public CustomMapStyleOptions setStyleExtraData(byte[] styleExtraData) {
        this.styleExtraData = styleExtraData;
        return this;
    }
}
