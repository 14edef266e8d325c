// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

public class CDynamicRoadNameStyle {
    private final CUIFont font;
    private final int textColor;
    private final int strokeColor;
    private final float strokeWidth;
    private final float spacing;

    private CDynamicRoadNameStyle(CUIFont font, int textColor, int strokeColor, float strokeWidth, float spacing) {
        this.font = font;
        this.textColor = textColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.spacing = spacing;
    }

    public static CDynamicRoadNameStyle create(CUIFont font, int textColor, int strokeColor, float strokeWidth, float spacing) {
        return new CDynamicRoadNameStyle(font, textColor, strokeColor, strokeWidth, spacing);
    }

    public CUIFont getFont() {
        return font;
    }

    public int getTextColor() {
        return textColor;
    }
}
