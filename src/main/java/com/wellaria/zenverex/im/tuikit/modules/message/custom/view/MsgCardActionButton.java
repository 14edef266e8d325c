/*
 * Builds one chat-card action button from a CustomMsgAction. The constructor stores the action and
 * then applies its name, a click handler and a style taken from the action's layout and style
 * codes. A click forwards the action's param text and area to a listener that is attached later
 * through the setter. If the action is null, the button stays a bare text view with no text,
 * handler or layout params.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgAction;
import com.wellaria.zenverex.im.tuikit.utils.ThemeResUtils;
import com.wellaria.zenverex.im.utilcode.util.SizeUtils;
import com.wellaria.zenverex.im.utils.NoDoubleClickListener;

/**
 * IM 消息场景化卡片按钮
 */
public class MsgCardActionButton extends AppCompatTextView {

    private CustomMsgAction action;
    /**
     * Stays null until the setter is called, and clicks that arrive before then are ignored.
     */
    private ActionButtonClickListener actionButtonClickListener;

    /**
     * The field initializer for noDoubleClickListener runs right after super(context) and before
     * this body, so init() hands setOnClickListener a non-null listener.
     */
    public MsgCardActionButton(Context context, CustomMsgAction customMsgAction) {
        super(context);
        this.action = customMsgAction;
        init(context);
    }

    private void init(Context context) {
        if (action == null) {
            return;
        }
        setText(action.getName());
        setOnClickListener(noDoubleClickListener);
        initStyle();
    }

    private void initStyle() {
        // 1.设置按钮布局
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // MIDDLE centres the button and stretches it to the parent's width. RIGHT and LEFT align
        // it to the parent's end or start with a minimum width of 117 dp converted to pixels. Any
        // unknown code falls to the LEFT case.
        int layout = action.getLayout();
        switch (layout) {
            case ActionStyle.ActionLayoutStyle.MIDDLE:
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                break;
            case ActionStyle.ActionLayoutStyle.RIGHT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                setMinWidth(SizeUtils.dp2px(117));
                break;
            case ActionStyle.ActionLayoutStyle.LEFT:
            default:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                setMinWidth(SizeUtils.dp2px(117));
                break;
        }

        // 2.设置按钮背景样式
        int style = action.getStyle();
        // Style codes other than HOLLOW and FILL leave the default background and text color
        // unchanged.
        switch (style) {
            case ActionStyle.ActionButtonStyle.HOLLOW:
                setBackgroundResource(ThemeResUtils.getThemeResId(getContext(), R.attr.attr_im_shape_bg_hollow_chat_card_btn));
                // The themed text color is looked up as a resource id from the theme attribute, so
                // it follows the current theme like the hollow background does.
                setTextColor(getResources().getColor(ThemeResUtils.getThemeResId(getContext(), R.attr.attr_theme_color)));
                break;
            case ActionStyle.ActionButtonStyle.FILL:
                setBackgroundResource(ThemeResUtils.getThemeResId(getContext(), R.attr.attr_im_shape_bg_fill_chat_card_btn));
                setTextColor(getResources().getColor(R.color.white));
                break;
        }


        // 3.设置文字样式
        setGravity(Gravity.CENTER);
        setButtonTypeface();
        setTextSize(14);

        // 4.设置 padding
        int padding = SizeUtils.dp2px(6);
        setPadding(padding, padding, padding, padding);

        setLayoutParams(layoutParams);
    }

    private void setButtonTypeface() {
        // 设置按钮文本加粗
        try {
            // A creation failure is only logged, and the button keeps its default typeface.
            Typeface typeface =
                    Typeface.create("sans-serif-medium", Typeface.NORMAL);
            setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setActionClickListener(ActionButtonClickListener actionButtonClickListener) {
        this.actionButtonClickListener = actionButtonClickListener;
    }

    public CustomMsgAction getAction() {
        return action;
    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {

        @Override
        public void onNoDoubleClick(View v) {
            // The action check covers a button built from a null action, and the listener check
            // covers clicks before setActionClickListener.
            if (action == null || actionButtonClickListener == null) {
                return;
            }
            String param = null;
            // The param is sent as its toString() form, and null is sent when the action has no
            // param.
            if (action.getParam() != null) {
                param = action.getParam().toString();
            }
            actionButtonClickListener.onActionButtonClick(param, action.getArea());
        }
    };
}
