/*
 * Shows a number and animates it toward a new value by drawing each character column separately as
 * a vertical strip of digits that scrolls by a per-column pixel offset. setToText pads the shown
 * and target texts so their decimal points and integer widths line up, marks padded columns in
 * digitMask, and resets the per-column offset, step and state arrays. The animator's update
 * listener moves each offset by its step and invalidates. onDraw then picks drawUp or drawDown by
 * rollingUp, and both freeze each column once its last row reaches the baseline. onMeasure sizes
 * the view from the digit and dot widths taken once from the text paint.
 */
package com.sydavex.foundation.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;

/**
 * 实现数字滚动的TextView
 */
public class XLRollingTextView extends AppCompatTextView {

    public XLRollingTextView(Context context) {
        super(context);
    }

    public XLRollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XLRollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Characters of the padded start text, one entry per column.
     */
    private ArrayList<Character> currentChars;
    private String currentText;

    private ArrayList<Character> targetChars;
    public String targetText;
    /**
     * Pixels added to or subtracted from each column's offset per animation tick; a column's step
     * is set to 0 when it lands.
     */
    private int[] steps;
    private Paint paint;
    private volatile boolean rollingUp;

    private int digitCount = 0;

    private boolean firstDraw = true;
    private boolean running = true;
    /**
     * Per-column row counts for the scrolling strips; drawUp and drawDown skip its leading
     * negative entries.
     */
    private ArrayList<Integer> repeats = new ArrayList<>();

    private float digitWidth;
    private float dotWidth;
    /**
     * Column of the decimal point in the last text passed to toCharList, or -1 when there is none;
     * getDigitX places later columns after it.
     */
    private int dotIndex = -1;
    private boolean dotShifted = false;
    /**
     * Count of zeros prepended to the target text; trailPad counts the dot and zeros appended to
     * it.
     */
    int leadPad = 0;
    int trailPad = 0;
    int textLength = 0;

    /**
     * 每一位的标记，补齐的位为 -1
     */
    private ArrayList<Integer> digitMask = new ArrayList<>();
    /**
     * Columns to shift left once padded columns have scrolled away; getDigitX subtracts this many
     * digit widths.
     */
    private int settledCount = 0;
    /**
     * Set when padded columns have scrolled out; onMeasure then sizes the view from originalText
     * instead of the padded text.
     */
    private boolean settled = false;
    private int stoppedCount = 0;
    private boolean firstMeasure = true;
    public String originalText;

    private final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    private final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (running) {
                for (int i = 0; i < digitCount; i++) {
                    if (rollingUp) {
                        offsets[i] -= steps[i];
                    } else {
                        offsets[i] += steps[i];
                    }
                }
                invalidate();
            } else {
                cancelAnimator();
            }
        }
    };

    /**
     * Order matters. alignDecimals pads both texts and sets leadPad and trailPad. buildDigitMask
     * needs both. digitCount then takes the padded length. toCharList(targetText) runs last, so
     * dotIndex comes from the target. Empty shown text starts from the target. Both texts must
     * parse as numbers, or Double.parseDouble throws.
     */
    public void setToText(String toText) {
        targetText = toText;
        originalText = toText;
        currentText = getText().toString().trim();
        // An empty shown text makes the roll start from the target itself.
        if (currentText.isEmpty()) currentText = targetText;
        alignDecimals();
        buildDigitMask();
        // Shows the padded start text so the first frames and measuring use the same column count
        // as the animation.
        showCurrentText();
        digitCount = targetText.length();
        textLength = targetText.length();
        currentChars = toCharList(currentText);
        targetChars = toCharList(targetText);

        // Fresh arrays start every column at offset 0 and state 0, meaning not yet landed.
        offsets = new int[digitCount];
        states = new int[digitCount];
        steps = new int[digitCount];
        settledCount = 0;
        running = true;
    }

    /**
     * 将value恢复显示，为了动画显示
     */
    private void showCurrentText() {
        setText(currentText);
        requestLayout();
    }

    /**
     * 对齐小数点，方便动画显示
     */
    private void alignDecimals() {
        trailPad = 0;
        leadPad = 0;
        stoppedCount = 0;
        settled = false;
        int dotIndexTarget = targetText.indexOf(".");
        int dotIndexCurrent = currentText.indexOf(".");
        // The tests use > 0, so a dot at index 0 counts as absent. When only the target has
        // decimals, the start text gets ".0" or ".00" to match one or two target decimals.
        if (dotIndexCurrent < 0 && dotIndexTarget > 0) {
            String diffDecimah = targetText.substring(dotIndexTarget + 1);
            currentText += diffDecimah.length() <= 1 ? ".0" : ".00";
        } else if (dotIndexCurrent > 0 && dotIndexTarget < 0) {
            String diffDecimah = currentText.substring(dotIndexCurrent + 1);
            targetText += diffDecimah.length() <= 1 ? ".0" : ".00";
            // Counts the dot plus the zeros appended, so buildDigitMask marks them as padding:
            // ".0" gives 2, ".00" gives 3.
            trailPad = diffDecimah.length() <= 1 ? 2 : 3;
        } else if (dotIndexCurrent > 0 && dotIndexTarget > 0) {
            String currentDecimah = currentText.substring(dotIndexCurrent + 1);
            String targetDecimah = targetText.substring(dotIndexTarget + 1);
            // Only the one-versus-two decimal digit case is evened out.
            if (targetDecimah.length() == 2 && currentDecimah.length() == 1) {
                currentText += "0";
            } else if (currentDecimah.length() == 2 && targetDecimah.length() == 1) {
                targetText += "0";
                trailPad = 1;
            }
        }
        // The integer parts are compared by digit count; a text that is not a number makes
        // parseDouble throw.
        int currentIntegerInt = (int) Double.parseDouble(currentText);
        int targetIntegerInt = (int) Double.parseDouble(targetText);
        String currentIntegerStr = "" + currentIntegerInt;
        String targetIntegerStr = "" + targetIntegerInt;
        // Prepends zeros to the start text by reversing, appending and reversing back. Example:
        // start "9.5", target "12.0" gives "09.5", which leaves leadPad at 0.
        if (currentIntegerStr.length() < targetIntegerStr.length()) {
            StringBuilder r = new StringBuilder(currentText).reverse();
            for (int diff = targetIntegerStr.length() - currentIntegerStr.length(); diff > 0; diff--) {
                r.append("0");
            }
            currentText = r.reverse().toString();
        } else if (currentText.length() > targetText.length()) {
            StringBuilder r = new StringBuilder(targetText).reverse();
            for (int diff = currentIntegerStr.length() - targetIntegerStr.length(); diff > 0; diff--) {
                r.append("0");
                leadPad++;
            }
            targetText = r.reverse().toString();
        }
    }

    /**
     * Marks each target column 1 for real or -1 for padding. Example: target "12.0" with trailPad
     * 2 gives [1, 1, -1, -1].
     */
    private void buildDigitMask() {
        digitMask.clear();
        for (int i = 0; i < targetText.length(); i++) {
            digitMask.add(i, 1);
        }

        int leadingZerosCnt = leadPad;
        int trailingZeroCnt = trailPad;

        // Marks indexes leadPad-1 down to 0, the prepended zeros.
        while (leadingZerosCnt > 0 && leadingZerosCnt <= digitMask.size()) {
            digitMask.set(leadingZerosCnt - 1, -1);
            leadingZerosCnt--;
        }

        while (trailingZeroCnt > 0 && leadingZerosCnt <= digitMask.size()) {
            // Marks the last trailPad indexes; with length 4 and trailPad 2 these are 2 and 3.
            digitMask.set(targetText.length() - trailingZeroCnt, -1);
            trailingZeroCnt--;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Digit and dot widths are read once from the text paint; every non-dot column is laid out
        // at the width of a '9'.
        if (firstMeasure) {
            firstMeasure = false;
            paint = getPaint();
            float[] digitWidths = new float[4];
            paint.getTextWidths("9999", digitWidths);
            digitWidth = digitWidths[0];
            dotWidth = paint.measureText(".");
        }
        if (!settled) {
            if (currentText != null) {
                // Width is one dot width plus a digit width for each other character when the text
                // has a dot, else all digit widths. Example: "09.5" gives dotWidth + 3 *
                // digitWidth.
                float decimalWidth = currentText.indexOf(".") > 0 ? dotWidth : digitWidth;

                int calculatedWidth =
                        (currentText.length() == 0) ? 0
                                : (int) (decimalWidth + (currentText.length() - 1) * digitWidth);
                // The superclass measure runs first only to obtain the height that is kept.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                int calculatedHeight = getMeasuredHeight();
                if (calculatedWidth == 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else {
                    setMeasuredDimension(calculatedWidth, calculatedHeight);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            // After settling, the unpadded target sets the width, so padded columns drop out of
            // the layout.
            float decimalWidth = originalText.indexOf(".") > 0 ? dotWidth : digitWidth;
            int calculatedWidth = (int) (decimalWidth + (originalText.length() - 1) * digitWidth);
            int calculatedHeight = getMeasuredHeight();
            setMeasuredDimension(calculatedWidth, calculatedHeight);
        }
    }

    private int baseline;
    private int viewHeight;
    private int[] offsets, states;

    @Override
    protected void onDraw(Canvas canvas) {
        // The first draw lets TextView draw once, then centres the text vertically. Example:
        // height 100, top -40, bottom 10 give (100 - 10 - 40) / 2 + 40 = 65.
        if (firstDraw) {
            firstDraw = false;
            super.onDraw(canvas);
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            viewHeight = getMeasuredHeight();
            // The same baseline value is also the row pitch of every scrolling strip.
            baseline = (viewHeight - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
            invalidate();
        }
        if (rollingUp) {
            drawUp(canvas);
        } else {
            drawDown(canvas);
        }
    }

    /**
     * Draws column i as repeatCount rows, row j at y = j * baseline + offsets[i] + baseline; as
     * the listener lowers offsets, rows move up.
     */
    private void drawUp(Canvas canvas) {
        int startRollIndex = 0;

        for (int i = 0; i < digitCount; i++) {
            // startRollIndex is not reset per column, so it only skips leading negative entries of
            // repeats.
            while (repeats.get(startRollIndex) < 0) {
                startRollIndex++;
            }
            // Columns past the end of repeats reuse its last entry.
            int repeatCount =
                    (i + startRollIndex >= repeats.size())
                            ? repeats.get(repeats.size() - 1)
                            : repeats.get(i + startRollIndex);
            String nextTagDigit;
            for (int j = 0; j < repeatCount; j++) {
                // A real column lands when its last row is at or above the baseline; its step
                // drops to 0 and its state becomes 1.
                if (j == (repeatCount - 1)
                        && j * baseline + offsets[i] + baseline <= baseline
                        && digitMask.get(i) == 1) {
                    steps[i] = 0;
                    states[i] = 1;
                    int totalStep = 0;
                    for (int k = 0; k < digitCount; k++) {
                        totalStep += states[k];
                    }
                    int m = 0;
                    for (int k = 0; k < digitMask.size(); k++) {
                        if (digitMask.get(k) < 0) {
                            m++;
                        }
                    }
                    // Landed columns are at state 2 except the one just landing at 1, so the sum
                    // equals real columns * 2 - 1 once every real column has landed; 3 real
                    // columns give 2 + 2 + 1 = 5.
                    if (totalStep == (digitCount - m) * 2 - 1) {
                        if (settled) {
                            cancelAnimator();
                            invalidate();
                            running = false;
                        }
                    }
                }
                if (states[i] == 0) {
                    int currentDigit = currentChars.get(i);
                    int nextDigit = targetChars.get(i);
                    int ans = digitUp(currentDigit, j, nextDigit);
                    nextTagDigit = "" + ans;
                    // A non-digit character such as '.' comes back as its char code, outside 0..9,
                    // and is drawn as a dot.
                    if (ans < 0 || ans > 9) {
                        int dotOffset = 0;
                        if (dotShifted) {
                            dotOffset = offsets[i];
                        }
                        // A real dot moves with its row and shifts by the offset only when
                        // dotShifted is set; a padded dot moves with the offset alone.
                        if (digitMask.get(i) == 1) {
                            drawDigit(canvas, ".", getDigitX(i), j * baseline + dotOffset, paint);
                        } else {
                            drawDigit(canvas, ".", getDigitX(i), offsets[i] + baseline, paint);
                        }
                    } else {
                        drawDigit(
                                canvas, nextTagDigit, getDigitX(i), j * baseline + offsets[i] + baseline, paint);
                    }
                    // A padded column more than a view height above the top counts as stopped;
                    // when the count reaches trailPad the view settles and relayouts to its
                    // narrower width.
                    if (j * baseline + offsets[i] + baseline < baseline - viewHeight
                            && digitMask.get(i) < 0) {
                        settledCount = leadPad;
                        stoppedCount++;
                        if (stoppedCount == trailPad) {
                            settled = true;
                            requestLayout();
                        }
                    }
                } else if (states[i] == 1 && digitMask.get(i) == 1) {
                    states[i]++;
                    nextTagDigit = "" + targetChars.get(i);
                    drawDigit(canvas, nextTagDigit, getDigitX(i), baseline, paint);
                }
            }
        }
    }

    /**
     * Row repeatStep of an upward roll. Example: 3 toward 7 gives 3, 4, 5, 6, 7; 8 toward 2 wraps
     * modulo 10, giving 8, 9, 0, 1, 2.
     */
    private int digitUp(int currentChar, int repeatStep, int targetChar) {
        if (currentChar >= 48 && currentChar <= 57) {
            int current = currentChar - 48;
            int target = targetChar - 48;
            if (repeatStep == 0) {
                return current;
            } else {
                repeatStep = repeatStep % 10;
                if (current <= target) {
                    return Math.abs(current + repeatStep);
                } else {
                    return (current + repeatStep) % 10;
                }
            }
        }
        return currentChar;
    }

    /**
     * Mirrors drawUp with rows stacked above, at y = -j * baseline + offsets[i] + baseline, so
     * rising offsets move them down.
     */
    private void drawDown(Canvas canvas) {
        int startRollIndex = 0;

        for (int i = 0; i < digitCount; i++) {
            while (repeats.get(startRollIndex) < 0) {
                startRollIndex++;
            }
            int repeatCount =
                    (i + startRollIndex >= repeats.size())
                            ? repeats.get(repeats.size() - 1)
                            : repeats.get(i + startRollIndex);
            String nextTargetDigit;
            for (int j = 0; j < repeatCount; j++) {
                if (j == (repeatCount - 1)
                        && -j * baseline + offsets[i] + baseline >= baseline
                        && digitMask.get(i) == 1) {
                    steps[i] = 0;
                    states[i] = 1;
                    int totalStep = 0;
                    for (int k = 0; k < digitCount; k++) {
                        totalStep += states[k];
                    }
                    int m = 0;
                    for (int k = 0; k < digitMask.size(); k++) {
                        if (digitMask.get(k) < 0) {
                            m++;
                        }
                    }
                    if (totalStep == (digitCount - m) * 2 - 1) {
                        // With no padded columns (m == 0), the roll finishes without waiting for
                        // settled. The listener is optional, and only down-rolls call it.
                        if (settled || m == 0) {
                            cancelAnimator();
                            invalidate();
                            running = false;
                            if (scrollStopListener != null) scrollStopListener.onScrollStop();
                        }
                    }
                }

                if (states[i] == 0) {
                    int currentDigit = currentChars.get(i);
                    int nextDigit = targetChars.get(i);
                    int ans = digitDown(currentDigit, j, nextDigit);
                    nextTargetDigit = "" + ans;

                    if (ans < 0 || ans > 9) {
                        int dotOffset = 0;
                        if (dotShifted) {
                            dotOffset = offsets[i];
                        }
                        if (digitMask.get(i) == 1) {
                            drawDigit(canvas, ".", getDigitX(i), j * baseline + dotOffset + baseline, paint);
                        } else {
                            drawDigit(canvas, ".", getDigitX(i), offsets[i] + baseline, paint);
                        }
                    } else {
                        drawDigit(
                                canvas,
                                nextTargetDigit,
                                getDigitX(i),
                                -j * baseline + offsets[i] + baseline,
                                paint);
                    }
                    // Here the view settles only when stopped padded columns reach leadPad +
                    // trailPad.
                    if (-j * baseline + offsets[i] + baseline > baseline + viewHeight
                            && digitMask.get(i) < 0) {
                        settledCount = leadPad;
                        stoppedCount++;

                        if (stoppedCount == settledCount + trailPad) {
                            settled = true;
                            requestLayout();
                        }
                    }
                } else if (states[i] == 1 && digitMask.get(i) == 1) {
                    states[i]++;

                    nextTargetDigit = "" + targetChars.get(i);
                    drawDigit(canvas, nextTargetDigit, getDigitX(i), baseline, paint);
                }
            }
        }
    }

    /**
     * Row repeatStep of a downward roll. Example: 7 toward 3 gives 7, 6, 5, 4, 3; 2 toward 8 wraps
     * through 10, giving 2, 1, 0, 9, 8.
     */
    private int digitDown(int currentChar, int repeatStep, int targetChar) {
        if (currentChar >= 48 && currentChar <= 57) {
            int current = currentChar - 48;
            int target = targetChar - 48;
            if (repeatStep == 0) {
                return current;
            } else {
                repeatStep = repeatStep % 10;
                if (current >= target) {
                    return Math.abs(current - repeatStep);
                } else {
                    currentChar = (current - repeatStep) + 10;
                    if (currentChar > 9) {
                        currentChar = currentChar % 10;
                    }
                    return currentChar;
                }
            }
        }
        return currentChar;
    }

    /**
     * Resets dotIndex before the scan, so it always reflects the last text converted.
     */
    private ArrayList<Character> toCharList(String text) {
        dotIndex = -1;
        ArrayList<Character> result = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            Character c = text.charAt(i);
            result.add(c);
            if (c == '.') {
                dotIndex = i;
            }
        }
        return result;
    }

    /**
     * Clearing running also makes any pending listener tick cancel instead of moving offsets.
     */
    public void stopRolling() {
        running = false;
        cancelAnimator();
    }

    /**
     * 停止动画并取消监听
     */
    private void cancelAnimator() {
        // Listeners are removed before cancel, so no further tick reaches updateListener.
        animator.removeAllUpdateListeners();
        animator.cancel();
    }

    private void drawDigit(Canvas canvas, String text, float x, float y, Paint paint) {
        // Skips rows outside the band from -viewHeight to 2 * viewHeight; with height 100 only y
        // from -100 to 200 is drawn.
        if (y < -viewHeight || y > viewHeight * 2) {
            return;
        }
        canvas.drawText("" + text, x, y, paint);
    }

    /**
     * Columns after the dot move by dotWidth instead of a digit width. Example: digitWidth 20,
     * dotWidth 8, dotIndex 2, column 3 gives 2 * 20 + 8 = 48, minus 40 when settledCount is 2.
     */
    private int getDigitX(int i) {
        float digitX;
        if (i > dotIndex && dotIndex != -1) {
            float digitBefore = (i - 1) * digitWidth;
            digitX = digitBefore + dotWidth;
        } else {
            digitX = i * digitWidth;
        }
        return (int) (digitX - settledCount * digitWidth);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation so its ticks no longer invalidate a view that has left the window.
        stopRolling();
    }

    /**
     * 一次滚动结束的监听
     */
    public interface OnScrollStopListener {
        /**
         * 结束滚动
         */
        void onScrollStop();
    }

    private OnScrollStopListener scrollStopListener;

    /**
     * Replaces any earlier listener; null is allowed, since the caller checks for it before
     * calling onScrollStop.
     */
    public void setOnScrollStopListener(OnScrollStopListener listener) {
        scrollStopListener = listener;
    }
}
