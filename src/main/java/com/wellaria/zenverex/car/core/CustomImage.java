package com.wellaria.zenverex.car.core;

import android.view.View;

/**
 * <p>
 * 用于周边运力展示的运力
 */
public interface CustomImage {

    /**
     * 获取周边运力展示view
     */
    View obtainCustomView();

}
