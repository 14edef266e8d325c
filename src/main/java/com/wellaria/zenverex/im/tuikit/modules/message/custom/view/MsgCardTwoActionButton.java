/*
 * Lays out a pair of card action buttons side by side, each taking half the width. Each action
 * with layout LEFT or RIGHT becomes a MsgCardActionButton, and actions with other layout codes are
 * dropped. Both buttons route clicks through this container's listener, which tells them apart by
 * view id and forwards that button's param text and area to the callback set through
 * setActionClickListener.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgAction;
import com.wellaria.zenverex.im.utilcode.util.SizeUtils;
import com.wellaria.zenverex.im.utils.NoDoubleClickListener;

import java.util.List;

/**
 * IM 消息中双按钮样式
 */
public class MsgCardTwoActionButton extends LinearLayout {

    private MsgCardActionButton leftButton;
    private MsgCardActionButton rightButton;

    private ActionButtonClickListener actionButtonClickListener;

    public MsgCardTwoActionButton(Context context, List<CustomMsgAction> actions) {
        super(context);
        init(context,actions);
    }

    private void init(Context context, List<CustomMsgAction> actions) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER);
        // If two actions share a layout code, the later one replaces the earlier button. When only
        // one side is present, that button alone fills the row.
        for (CustomMsgAction action : actions) {
            int layout = action.getLayout();
            if (layout == ActionStyle.ActionLayoutStyle.LEFT) {
                // 左
                leftButton = new MsgCardActionButton(context,action);
            } else if (layout == ActionStyle.ActionLayoutStyle.RIGHT) {
                // 右
                rightButton = new MsgCardActionButton(context,action);
            }
        }

        if (leftButton != null) {
            LayoutParams leftLayoutParams = new LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Equal weights of 1 split the row evenly, and the 4 dp margins on the inner sides
            // leave an 8 dp gap between the buttons.
            leftLayoutParams.weight = 1;
            leftLayoutParams.rightMargin = SizeUtils.dp2px(4);
            leftButton.setId(R.id.action_left_btn);
            // This replaces the listener the button set on itself, so its own
            // actionButtonClickListener is never used and clicks go through this container
            // instead.
            leftButton.setOnClickListener(noDoubleClickListener);
            leftButton.setLayoutParams(leftLayoutParams);
            addView(leftButton);
        }
        if (rightButton != null) {
            LayoutParams rightLayoutParams = new LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rightLayoutParams.weight = 1;
            rightLayoutParams.leftMargin = SizeUtils.dp2px(4);
            rightButton.setId(R.id.action_right_btn);
            rightButton.setOnClickListener(noDoubleClickListener);
            rightButton.setLayoutParams(rightLayoutParams);
            addView(rightButton);
        }
    }

    public void setActionClickListener(ActionButtonClickListener actionButtonClickListener) {
        this.actionButtonClickListener = actionButtonClickListener;
    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {

        @Override
        public void onNoDoubleClick(View v) {
            // Clicks before a listener is attached do nothing. The ids assigned above tell the two
            // buttons apart, and any other id is ignored.
            if (actionButtonClickListener == null) {
                return;
            }
            if (v.getId() == R.id.action_left_btn) {
                // 左边按钮
                String param = null;
                if (leftButton.getAction().getParam() != null) {
                    param = leftButton.getAction().getParam().toString();
                }
                actionButtonClickListener.onActionButtonClick(param, leftButton.getAction().getArea());
            } else if (v.getId() == R.id.action_right_btn) {
                // 右边按钮
                String param = null;
                if (rightButton.getAction().getParam() != null) {
                    param = rightButton.getAction().getParam().toString();
                }
                actionButtonClickListener.onActionButtonClick(param, rightButton.getAction().getArea());
            }
        }
    };

}
