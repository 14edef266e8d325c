/*
 * Breaks multi-line text into lines itself by measuring it character by character with the view's
 * Paint, so wrapping falls at character boundaries. onMeasure records whether the width spec was
 * EXACTLY. autoSplitText uses that flag to choose getWidth() or getMaxWidth() as the available
 * width. setText runs the split only once the view has a size, allows more than one line and has
 * splitting enabled.
 */
package com.wellaria.zenverex.xlsctx.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.wellaria.zenverex.xlsctx.view.BoldTextView;

/**
 * 如果设置了多行,并且在布局文件中该View的宽度是wrap_content(所以要设置maxWidth属性)，那么可能会失效
 */
public class MixedTextView extends BoldTextView {

    /**
     * Refreshed on every onMeasure; the true default applies only before the first measure.
     */
    private boolean mExactly = true;//测量的模式是不是精确的
    private boolean mEnabled = true;

    public MixedTextView(Context context) {
        this(context, null);
    }

    public MixedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MixedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        mExactly = (widthMode == View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 如果maxLines>1，则在setText之前调用，
     * 以使得setText时先调用autoSplitText方法。
     * @param enabled true:使能
     */
    public void setAutoSplitEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Text set before the first layout, when the width or height is still 0, is passed through
        // unsplit.
        if (getWidth() <= 0 || getHeight() <= 0 || getMaxLines() <= 1 || !mEnabled) {
            super.setText(text, type);
            return;
        }
        String newText = autoSplitText(this, text);
        // An empty split result replaces the current text only when the given text is empty.
        if (!TextUtils.isEmpty(newText) || TextUtils.isEmpty(text)) {
            super.setText(newText, type);
        }
    }

    /**
     * 把原本的文本根据textView的宽度自动换行
     * @param rawTextView 显示文本的textView
     * @param rawText 初始文本
     * @return 根据宽度分隔开的文本
     */
    private String autoSplitText(final TextView rawTextView, final CharSequence rawText) {
        String originalText;
        if (TextUtils.isEmpty(rawText)) {
            return "";
        } else {
            originalText = rawText.toString();
        }
        final Paint tvPaint = rawTextView.getPaint();
        //如果这里精确测量一般宽度就不为0，同事也要排除掉padding的值
        float tvWidth = mExactly ? getWidth() : rawTextView.getMaxWidth();
        tvWidth -= rawTextView.getPaddingLeft() + rawTextView.getPaddingRight();

        //将原始文本按行拆分
        String[] rawTextLines = originalText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                //文本没有超出宽度可以直接添加
                sbNewText.append(rawTextLine);
            } else {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                // 逐个字符测量整行的字符
                char[] chars = rawTextLine.toCharArray();
                // Example: with a width of 10 and characters of width 4, a and b fit (8), c
                // reaches 12 and inserts "\n", then i is stepped back so c starts the next line at
                // 4, giving "ab\nc".
                for (int i = 0; i != chars.length; ++i) {
                    float charWidth = tvPaint.measureText(String.valueOf(chars[i]));
                    lineWidth += charWidth;
                    if (lineWidth <= tvWidth) {
                        // The first character of a line that alone exceeds the width is kept
                        // there, and the next character then starts a new line.
                        sbNewText.append(chars[i]);
                    } else if (lineWidth == charWidth) {
                        //单个字符就超过可用宽度时直接添加，避免无限循环
                        sbNewText.append(chars[i]);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        --i;//下一次重新测量当前字符
                    }
                }
            }
            //只有在字符串末尾或者“手动测量换行”后才添加“\n”,这样可以完美的保留原来的换行信息
            sbNewText.append("\n");
        }

        String result = sbNewText.toString();
        //把末尾多余的换行去掉
        if (!rawText.toString().endsWith("\n")) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

}
