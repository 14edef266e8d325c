/*
 * Wraps a PopupWindow menu and defines the item-click callback. dismiss closes the window only
 * when it exists and is currently showing, so calling it again after the menu is hidden does
 * nothing.
 */
package com.wellaria.zenverex.uiwidgetkit.popmenu;

import android.widget.PopupWindow;

import com.wellaria.zenverex.uiwidgetkit.R;

public class RightTopMenu {


    private PopupWindow popupWindow;

    private static final int animStyle = R.style.RTM_ANIM_STYLE;



    public interface OnMenuItemClickListener {
        /**
         * 每一项被点击后都会调用这个方法，执行自定义的事件
         *
         * @param position 子项的位置
         */
        void onItemClick(int position);
    }


    /**
     * 收起菜单栏
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
