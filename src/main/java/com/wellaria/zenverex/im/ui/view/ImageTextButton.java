/*
 * Frame layout holding a centred image and a centred text label, showing one of them at a time.
 * Attributes supply the image, the text color resource and the text, with built-in defaults for
 * the first two. Both children are created at construction and the view starts in text mode.
 * Callers switch modes with enableTextMode and read the current one with isTextMode.
 */
package com.wellaria.zenverex.im.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.wellaria.zenverex.im.R;

public class ImageTextButton extends FrameLayout {
    private TextView mTextView;
    private ImageView mImageView;
    private boolean mIsTextMode;
    private Context mContext;
    private int mImageResource;
    private int mTextColor;
    private String mContent;

    public ImageTextButton(Context context) {
        super(context);
        initView(context, null);
    }

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ImageTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }



    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageTextButton);
        mImageResource = ta.getResourceId(R.styleable.ImageTextButton_image, R.drawable.im_ic_keyboard);
        // Stored as a color resource id, not a color value; it is resolved when the label is
        // built.
        mTextColor = ta.getResourceId(R.styleable.ImageTextButton_imagetextColor, R.color.theme_color);
        mContent = ta.getString(R.styleable.ImageTextButton_text);
        ta.recycle();

        initChild();
        enableTextMode(true);
    }

    private void initChild() {
        // The image is added first, so the label sits above it in the frame's drawing order.
        addImageChild();
        addTextChild();
        enableTextMode(true);
    }

    /**
     * Must run only after both children exist; before that the child fields are null.
     */
    public void enableTextMode(boolean isTextMode) {
        mIsTextMode = isTextMode;
        if (isTextMode) {
            mTextView.setVisibility(VISIBLE);
            mImageView.setVisibility(GONE);
        } else {
            mTextView.setVisibility(GONE);
            mImageView.setVisibility(VISIBLE);
        }
    }

    private void addTextChild() {
        mTextView = new TextView(mContext);
        mTextView.setText(mContent);
        // The one-argument setTextSize uses scaled pixels, so this is 12sp.
        mTextView.setTextSize(12);
        mTextView.setTextColor(mContext.getResources().getColor(mTextColor));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mTextView.setLayoutParams(layoutParams);
        addView(mTextView, layoutParams);
    }

    private void addImageChild() {
        mImageView = new ImageView(mContext);

        // The image is set only when the id resolves to a drawable; otherwise the ImageView stays
        // empty.
        if (AppCompatResources.getDrawable(mContext,mImageResource)!=null){
            mImageView.setImageResource(mImageResource);
        }

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mImageView.setLayoutParams(layoutParams);
        addView(mImageView, layoutParams);
    }


    public boolean isTextMode() {
        return mIsTextMode;
    }
}
