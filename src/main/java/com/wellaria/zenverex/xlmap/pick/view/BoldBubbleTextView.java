/*
 * Draws a text label of at most two lines with a fake bold look: onDraw sets the paint to
 * fill-and-stroke with the stroke width from the text_stroke_width attribute and a fixed dark
 * color, then draws the lines itself without calling the base drawing. autoSplit picks the lines.
 * Text up to 11 characters, or exactly 12 ending in a Latin letter, hyphen or closing parenthesis,
 * stays on one line. Longer text keeps 11 characters on the first line and puts the rest on a
 * second line, cut with "..." when it would be wider than the first.
 */
package com.wellaria.zenverex.xlmap.pick.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.wellaria.zenverex.xlmap.pick.R;

/**
 *  Desc: 描边加粗字体
 */
public class BoldBubbleTextView extends AppCompatTextView {

    private int striking = 1;
    private int lineCharactersCount= 11;            // 每行字符数量
    private int specialCaseCharacterCount = 12;            // 特殊情况（应对第12个字符为字母、符号转换一行）
    private int fontColor;

    public BoldBubbleTextView(Context context) {
        this(context, null);
    }

    public BoldBubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoldBubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // defStyle is passed as the default style attribute; when text_stroke_width is unset the
        // stroke stays 1.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BoldBubbleTextView, defStyle, 0);
        striking = typedArray.getInt(R.styleable.BoldBubbleTextView_text_stroke_width, 1);
        typedArray.recycle();
        //字体颜色222222
        fontColor =  Color.parseColor("#FF222222");
    }

    /**
     * 自动截取
     */
    private String[] autoSplit(String str, Paint paint) {
        int length = str.length();
        // 文字长度不超过一行，直接返回
        if (length <= lineCharactersCount) {
            return new String[]{str};
        }

        // 文字长度为12且第12个字符是字母或符号则直接返回
        if (str.length() == specialCaseCharacterCount && str.substring(lineCharactersCount, specialCaseCharacterCount).matches("[a-zA-Z-)]+")) {
            return new String[]{str};
        }

        float tvWidth = paint.measureText(str, 0, lineCharactersCount);
        float lv1Width = paint.measureText("...");
        int index = lineCharactersCount;
        boolean overflow = false;

        // 测量第二行文字加省略号的宽度是否超出第一行宽度
        for (; index < length; index++) {
            float measureText = paint.measureText(str, lineCharactersCount, index + 1);
            if (measureText + lv1Width > tvWidth) {
                overflow = true;
                break;
            }
        }

        if (overflow) {
            return new String[]{str.substring(0, lineCharactersCount), str.substring(lineCharactersCount, index) + "..."};
        }
        // No overflow: the whole remainder fits as the second line, without ellipsis.
        return new String[]{str.substring(0, lineCharactersCount), str.substring(lineCharactersCount, length)};
    }


    @Override
    public void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setStrokeWidth(striking);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(fontColor);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float text_height = fm.descent - fm.ascent;
        float offY = text_height;

        CharSequence text = getText();
        String content = text.toString();
        
        if (TextUtils.isEmpty(content)){
            return;
        }

        String[] split = autoSplit(content, paint);
        if (split.length == 1){
            // One line: baseline placed so the ascent-to-descent box is vertically centered in the
            // view.
            offY = getHeight() / 2f + Math.abs(paint.ascent() + paint.descent()) / 2;
        }
        if (split.length == 2){
            // Two lines: the first baseline starts from a quarter of the view height instead.
            offY = getHeight() / 4f + Math.abs(paint.ascent() + paint.descent()) / 2;
        }

        for (String item : split){
            canvas.drawText(item, 0, offY, paint);
            offY += (offY + fm.descent + fm.leading);
        }
    }
}
