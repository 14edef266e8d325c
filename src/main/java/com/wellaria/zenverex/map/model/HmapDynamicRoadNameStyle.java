package com.wellaria.zenverex.map.model;

/**
 * 动态路名的文字样式
 */
public class HmapDynamicRoadNameStyle {
    private int textColor;
    private int textSize;

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
