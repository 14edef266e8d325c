// Stand-in for SwipeRecyclerView (com.yanzhenjie.recyclerview): one swipe-menu button: text, colours, size.
package com.yanzhenjie.recyclerview;

import android.content.Context;

public class SwipeMenuItem {
    private final Context context;
    private String text;
    private int textColor;
    private int backgroundColorRes;
    private int height;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /** Text. */
    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    /** Text colour. */
    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    /** Background colour resource. */
    public SwipeMenuItem setBackgroundColorResource(int colorRes) {
        backgroundColorRes = colorRes;
        return this;
    }

    /** Height (-1 matches the item). */
    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    /** Width. */
    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public String getText() {
        return text;
    }
}
