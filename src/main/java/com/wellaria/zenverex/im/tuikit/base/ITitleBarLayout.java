package com.wellaria.zenverex.im.tuikit.base;

import android.view.View;

/**
 * A chat screen's title bar: a back button on the left and titles left, middle and right.
 */
public interface ITitleBarLayout {

    void setOnLeftClickListener(View.OnClickListener listener);

    void setTitle(String title, POSITION position);

    enum POSITION {
        LEFT, MIDDLE, RIGHT
    }
}
