/*
 * Draws the text itself, spreading the characters of each wrapped line across the view width while
 * leaving lines that end a paragraph, and the last line, left-aligned. onDraw walks the lines of
 * the layout the base class built and uses isWrappedLine to choose justified or plain drawing. It
 * shares the current baseline with drawJustifiedLine through currentY, and refreshes measuredWidth
 * before any line is drawn.
 */
package com.sydavex.foundation.ui.view.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class JustifiedTextView extends AppCompatTextView {

    private int measuredWidth;
    private int currentY;

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    /**
     * The base onDraw is not called, so only the text drawn here appears. getText() is cast to
     * String, so the text must be a plain String.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        measuredWidth = getMeasuredWidth();

        String text = (String) getText();
        currentY = 0;
        double posYRatio = 1.0;
        // The first baseline sits one text size below the top, and each later line moves down by
        // getLineHeight(); every line starts at x 0.
        currentY += (int) (posYRatio * getTextSize());
        Layout layout = getLayout();
        for (int layoutIndex = 0; layoutIndex < layout.getLineCount(); layoutIndex++) {
            int lineStart = layout.getLineStart(layoutIndex);
            int lineEnd = layout.getLineEnd(layoutIndex);
            String line = text.substring(lineStart, lineEnd);
            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            // A line is justified only if it does not end in a newline and is not the last layout
            // line.
            if (isWrappedLine(line) && layoutIndex < layout.getLineCount() - 1) {
                drawJustifiedLine(canvas, lineStart, line, width);
            } else {
                canvas.drawText(line, 0, currentY, paint);
            }
            currentY += getLineHeight();
        }
    }

    private void drawJustifiedLine(Canvas canvas, int lineStart, String line, float width) {
        float x = 0;
        // A leading two-space indent is drawn as is and left out of the spreading.
        if (startsWithIndent(lineStart, line)) {
            String indent = "  ";
            canvas.drawText(indent, 0, currentY, getPaint());
            x += StaticLayout.getDesiredWidth(indent, getPaint());
            line = line.substring(2);
        }
        // Extra gap added after every character. For a 300 px view, a 250 px line of 25 characters
        // gives 50 / 25 - 1 = 1 px. After an indent, width still includes it but the character
        // count does not.
        float d = (measuredWidth - width) / line.length() - 1.0F;
        for (int charIndex = 0; charIndex < line.length(); charIndex++) {
            String character = String.valueOf(line.charAt(charIndex));
            float characterWidth = StaticLayout.getDesiredWidth(character, getPaint());
            canvas.drawText(character, x, currentY, getPaint());
            x += characterWidth + d;
        }
    }

    /**
     * True only for lines longer than three characters whose first two characters are spaces.
     */
    private boolean startsWithIndent(int lineStart, String line) {
        String indent = "  ";
        return line.length() > 3
               && line.charAt(0) == indent.charAt(0)
               && line.charAt(1) == indent.charAt(1);
    }

    private boolean isWrappedLine(String line) {
        if (line.length() == 0) {
            return false;
        }
        return line.charAt(line.length() - 1) != '\n';
    }

}
