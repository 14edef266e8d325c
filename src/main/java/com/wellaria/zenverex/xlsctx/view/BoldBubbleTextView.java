/*
 * Draws text in a fixed dark colour with a fake-bold stroke, splitting it into at most two lines
 * and shortening the second line with "..." when it runs too long. onDraw does all the drawing
 * itself and does not call super.onDraw. It asks autoSplit for the lines and then places them
 * vertically by hand.
 */
package com.wellaria.zenverex.xlsctx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.wellaria.zenverex.xlmapbusiness.R;

public class BoldBubbleTextView extends AppCompatTextView {

    /**
     *  描边区域大小
     */
    private int striking = 1;

    /**
     * 文字颜色
     */
    private int fontColor;

    /**
     * 行属性字符数量
     */
    private int lineCharactersCount = 10;

    public BoldBubbleTextView(Context context) {
        this(context,null);
    }

    public BoldBubbleTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BoldBubbleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.BoldTextView, defStyleAttr, 0);
        striking=typedArray.getInt(R.styleable.BoldTextView_striking,1);
        typedArray.recycle();
        // Fixed colour. onDraw applies it on every draw, so it overrides any text colour set on
        // the view.
        fontColor=Color.parseColor("#FF222222");
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The stroke is as wide as the striking attribute, and FILL_AND_STROKE thickens each glyph
        // by that amount.
        TextPaint paint = getPaint();

        //设置描边区域大小
        paint.setStrokeWidth(striking);

        //设置画笔样式
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        //设置文字颜色
        paint.setColor(this.fontColor);

        Paint.FontMetrics metrics = paint.getFontMetrics();

        float lineHeight = metrics.descent - metrics.ascent;
        float textX = 0;
        float textY = lineHeight;

        String textContent = getText().toString();
        // Empty text draws nothing. The paint still keeps the style set above.
        if (TextUtils.isEmpty(textContent)) {
            return;
        }

        String[] lineText = autoSplit(textContent, paint);

        // autoSplit always returns one or two lines, so one of these two branches always replaces
        // the initial textY. One line is centred vertically. With two lines, the first baseline
        // sits a quarter of the way down and the second one line-height plus leading below it.
        if (lineText.length == 1) {
            textY = (float) getHeight() / 2 + Math.abs(paint.ascent() + paint.descent()) / 2;
        }

        if (lineText.length == 2) {
            textY = (float) getHeight() / 4 + Math.abs(paint.ascent() + paint.descent()) / 2;
        }

        for (String text : lineText) {
            canvas.drawText(text, textX, textY, paint);
            textY = textY + lineHeight + metrics.leading;
        }
    }

    /**
     * 分行处理
     * @param text 文字
     * @param p 画笔
     * @return 返回拆分的文字
     */
    private String[] autoSplit(String text, Paint p) {
        int length = text.length();
        // Text of up to lineCharactersCount (10) characters stays on one line.
        if (length <= lineCharactersCount) {
            return new String[] { text };
        }
        // An 11-character text whose last character is a letter, hyphen or ')' is also kept whole
        // rather than moving one character to a second line.
        if (text.length() == 11) {
            String temp = text.substring(10, 11);
            if (temp.matches("[a-zA-Z-)]+")) {
                return new String[] { text };
            }
        }
        // The second line may be no wider than the first 10 characters measured with this paint.
        float lineWidth = p.measureText(text, 0, lineCharactersCount);
        int start = lineCharactersCount, end = lineCharactersCount;
        float ellipsisSize = p.measureText("...");
        boolean exceedRangeFlag = false;
        // The loop grows the second line one character at a time until it plus "..." would exceed
        // lineWidth. For example, if every character measures w and "..." measures 3w, a
        // 20-character text breaks at end 18, because 8w + 3w > 10w.
        while (end < length) {
            end ++;
            exceedRangeFlag = p.measureText(text, start, end) + ellipsisSize > lineWidth;
            if (exceedRangeFlag) {
                break;
            }
        }
        // Continuing that example, the second line is substring(10, 17) plus "...", which measures
        // 7w + 3w = 10w. If the width is never exceeded, the whole rest of the text is kept
        // without an ellipsis.
        return new String[] {text.substring(0, start), exceedRangeFlag ? text.substring(10, end - 1) + "..." : text.substring(10, length)};
    }
}
