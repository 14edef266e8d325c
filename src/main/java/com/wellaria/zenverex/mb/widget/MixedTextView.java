/*
 * A bold text view that, once laid out with a width and room for several lines, rewrites text
 * passed to setText. It inserts line breaks wherever a line would exceed the available width,
 * breaking at any character rather than at words. onMeasure records whether the width is exact,
 * which picks the width that autoSplitText fits against.
 */
package com.wellaria.zenverex.mb.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MixedTextView extends BoldTextView {

    public MixedTextView(Context context) {
        super(context);
    }

    private boolean mEnabled = true;
    private boolean mExactly = true;      // 是否为精确值

    public MixedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private String autoSplitText(final TextView tv, final CharSequence origin) {
        if (TextUtils.isEmpty(origin)) {
            return "";
        }
        final String rawText = origin.toString();
        final Paint tvPaint = tv.getPaint();
        // Exact width mode uses the laid-out width, otherwise maxWidth; the padding is subtracted
        // either way.
        final float tvWidth = (mExactly ? getWidth() : tv.getMaxWidth()) - tv.getPaddingLeft()
                - tv.getPaddingRight();
        final String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        final StringBuilder sbNewText = new StringBuilder();
        for (final String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                sbNewText.append(rawTextLine);
            } else {
                // 每一行进行分割
                float lineWidth = 0;
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    final char ch = rawTextLine.charAt(cnt);
                    final float chWidth = tvPaint.measureText(String.valueOf(ch));
                    lineWidth += chWidth;
                    // lineWidth == chWidth lets a single character wider than the line still be
                    // placed, so the loop always advances.
                    if (lineWidth <= tvWidth || lineWidth == chWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        // Stepping back re-reads this character so it starts the next line; for
                        // example, a width of 100 and characters 30 px wide put three characters
                        // on each line.
                        --cnt;
                    }
                }
            }
            sbNewText.append("\n");
        }

        // The loop adds a newline after every line, so the last one is dropped unless the input
        // ended with one.
        if (!rawText.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }

        return sbNewText.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        mExactly = (widthMode == MeasureSpec.EXACTLY);
    }


    /**
     * setting switch
     */
    public void setAutoSplitEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /**
     * set text
     */
    @Override
    public void setText(final CharSequence text, final BufferType type) {
        // Before layout, with one line at most, or when splitting is disabled, the text is set
        // unchanged.
        if (getWidth() <= 0 || getHeight() <= 0 || getMaxLines() <= 1 || !mEnabled) {
            super.setText(text, type);
            return;
        }

        final String newText = autoSplitText(this, text);
        // An empty result replaces the current text only when the given text is empty.
        if (!TextUtils.isEmpty(newText) || TextUtils.isEmpty(text)) {
            super.setText(newText, type);
        }
    }

}
