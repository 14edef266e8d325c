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
    public SwipeMenuItem OOOO(String text) {
        this.text = text;
        return this;
    }

    /** Text colour. */
    public SwipeMenuItem OOOo(int color) {
        textColor = color;
        return this;
    }

    /** Background colour resource. */
    public SwipeMenuItem OOOO(int colorRes) {
        backgroundColorRes = colorRes;
        return this;
    }

    /** Height (-1 matches the item). */
    public SwipeMenuItem OOoO(int height) {
        this.height = height;
        return this;
    }

    /** Width. */
    public SwipeMenuItem OOO0(int width) {
        this.width = width;
        return this;
    }

    public String getText() {
        return text;
    }
}
