package com.wellaria.zenverex.im.tuikit.modules.message.custom.view;

/**
 * Integer codes read from a CustomMsgAction. The views lay out an unknown layout as LEFT and
 * ignore an unknown button style.
 */
public interface ActionStyle {

    // 按钮样式
    public interface ActionButtonStyle {
        int HOLLOW = 0; // 空心
        int FILL = 1; // 实心
    }

    // 行为区域样式
    public interface ActionAreaStyle {
        int BUTTON_AREA = 0; // 按钮
        int WHOLE_CARD_AREA = 1; // 整个卡片
    }

    // 按钮布局样式
    public interface ActionLayoutStyle {
        int LEFT = 0; // 左
        int MIDDLE = 1; // 中
        int RIGHT = 2; // 右
    }

}
