/*
 * Single-image button that switches its icon among keyboard, voice, send and a disabled look
 * according to a state code. Icons for the first three come from layout attributes, with built-in
 * defaults. The disabled icon is looked up from the current theme each time it is needed. After
 * construction the button is in the voice state, and getCurrState returns the last code that was
 * set.
 */
package com.wellaria.zenverex.im.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.tuikit.utils.ThemeResUtils;

/**
 * VTSButton
 *
 * 语音、键盘右侧的发送按钮、以及三者的切换
 */
public class VTSButton extends FrameLayout {
    public VTSButton(Context context) {
        super(context);
        initView(context, null);
    }

    public VTSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public VTSButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * 按钮状态，键盘、发送、语音
     */
    public static final int STATE_TEXT = 1;
    public static final int STATE_VOICE = 2;
    public static final int STATE_SEND = 3;
    public static final int STATE_UNABLE = 4;


    /**
     * Resource ids filled from attributes before the image child is created.
     */
    private int sendResource = 0;
    private int keyboardResource = 0;
    private int voiceResource = 0;


    private ImageView imageView;

    /**
     * Its STATE_TEXT initializer runs right after super(), before initView, and is then replaced
     * by STATE_VOICE.
     */
    private int btnState = STATE_TEXT;


    private void initView(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VTSButton);
        keyboardResource = ta.getResourceId(R.styleable.VTSButton_keyboard, R.drawable.im_ic_keyboard);
        sendResource = ta.getResourceId(R.styleable.VTSButton_send, R.drawable.im_ic_send);
        voiceResource = ta.getResourceId(R.styleable.VTSButton_voice, R.drawable.im_ic_voice);
        ta.recycle();

        addImageChild();
    }

    private void addImageChild() {
        imageView = new ImageView(getContext());

        // The voice icon is set here only if it resolves; setState below sets it again without
        // that check.
        if (AppCompatResources.getDrawable(getContext(), voiceResource) != null) {
            imageView.setImageResource(voiceResource);
        }

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutParams);
        addView(imageView, layoutParams);

        setState(STATE_VOICE);
    }

    public int getCurrState() {
        return btnState;
    }

    public void setState(int state) {
        // The code is stored even when it is unknown; in that case the icon is left unchanged.
        btnState = state;
        switch (state) {
            case STATE_TEXT:
                imageView.setImageResource(keyboardResource);
                break;
            case STATE_VOICE:
                imageView.setImageResource(voiceResource);
                break;
            case STATE_SEND:
                imageView.setImageResource(sendResource);
                break;
            // Resolved through a theme attribute, so the disabled icon follows the active theme.
            case STATE_UNABLE:
                //首先获取资源id
                int resourceId = ThemeResUtils.getThemeResId(getContext(), R.attr.attr_im_ic_voice_disable_btn);
                //然后使用它
                imageView.setImageResource(resourceId);
                break;
            default:
                break;
        }
    }
}
