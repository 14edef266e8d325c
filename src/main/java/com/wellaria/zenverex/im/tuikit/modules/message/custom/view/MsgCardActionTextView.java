/*
 * Shows a card action as a single line of text that is truncated with an ellipsis at the end. It
 * is placed in a RelativeLayout by the action's layout code and drawn in a fixed notice color. It
 * has no click handling, and a null action leaves it empty and without layout params.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgAction;

public class MsgCardActionTextView extends AppCompatTextView {
    private CustomMsgAction action;

    public MsgCardActionTextView(Context context,CustomMsgAction customMsgAction) {
        super(context);
        this.action = customMsgAction;
        init();
    }

    private void init() {
        // A null action skips both the text and the layout params, so the view uses whatever
        // params its parent assigns.
        if (action == null) {
            return;
        }
        //1.设置按钮显示文字
        setText(action.getName());

        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(1);

        //2.设置按钮布局和文字样式
        initStyle();
    }

    private void initStyle() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Unlike the button, MIDDLE only centres the text and does not stretch it to full width.
        // Unknown codes fall back to start alignment.
        final int layout = action.getLayout();
        switch (layout) {
            case ActionStyle.ActionLayoutStyle.MIDDLE:
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
            case ActionStyle.ActionLayoutStyle.RIGHT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                break;
            case ActionStyle.ActionLayoutStyle.LEFT:
            default:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                break;
        }

        // The color comes from a fixed resource rather than a theme attribute, so it does not
        // change with the theme.
        setTextColor(getResources().getColor(R.color.chat_card_system_notice_action_title_color));

        setGravity(Gravity.CENTER);
        setTextSize(14);

        setLayoutParams(layoutParams);
    }

    public CustomMsgAction getAction() {
        return action;
    }
}
