/*
 * Draws a number as columns of digits that roll vertically from the old shown value to a new one.
 * setToText pads the old and new strings to a shared decimal and integer layout, marks padding
 * columns that must vanish, shows the padded old text and resets per-column offsets, speeds and
 * states. On each animator frame the update listener moves every column's offset, and onDraw
 * stacks digit rows per column, stepping digits by row index, until each kept column lands on its
 * target digit. Once padding columns leave the view, x positions shift left and onMeasure switches
 * to the target text's width; when all kept columns have landed the animation is cancelled.
 */
package com.bellarix.module_order.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;

public class XLRollingTextView extends AppCompatTextView {
    /**
     * Number of columns, set by setToText to the padded new text's length; bounds every per-column
     * loop.
     */
    private int digitCount = 0;
    private String currentText = "";
    public String newText = "";
    private Paint paint;
    private boolean firstDraw = true;
    /**
     * Width of one '9' glyph, used as the slot width of every digit column.
     */
    private float hundredWidth;
    private float dotWidth;
    /**
     * Baseline y that centres the text vertically; also the vertical step between stacked rows.
     */
    private int baselineOffset;
    private int viewHeight;

    private boolean running = true;
    private ArrayList<Character> currentChars;
    private ArrayList<Character> targetChars;

    /**
     * Per-column vertical shift in pixels, moved on each frame by speeds.
     */
    private int[] offsets;
    /**
     * Per-column pixels per frame; set to 0 when that column lands.
     */
    private int[] speeds;
    /**
     * Selects drawUp or drawDown and whether offsets fall or rise; volatile, so a write from
     * another thread is seen by the next frame.
     */
    private volatile boolean scrollUp;
    /**
     * Row count per column; the draw loops skip leading negative entries and reuse the last entry
     * past the end.
     */
    private ArrayList<Integer> repeatCounts = new ArrayList();
    /**
     * Per-column state: 0 rolling, 1 landed, 2 target drawn.
     */
    private int[] digitStates;
    private int dotIndex = -1;
    private boolean dotAligned = false;
    //左侧要素减少的数量
    int padLeft = 0;
    //右侧要素减少的数量
    int padRight = 0;
    int newLength = 0;
    /**
     * One entry per padded new-text column: 1 stays, -1 rolls away as padding.
     */
    private ArrayList<Integer> positionFlags = new ArrayList();
    /**
     * Slots by which getCharX shifts every column left; becomes padLeft once a padding row leaves
     * the view.
     */
    private int scrollBase = 0;
    /**
     * When true, onMeasure sizes the view from targetText instead of currentText.
     */
    private boolean useTargetWidth = false;
    /**
     * Padding-row exits counted so far; reaching padLeft + padRight switches to the target width.
     */
    private int finishedCount = 0;
    private boolean needsMeasure = true;
    /**
     * Unpadded text passed to setToText, used for the final width.
     */
    public String targetText;
    private OnScrollStopListener scrollStopListener;
    /**
     * updateListener ignores the animated value and treats each frame only as a tick.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0, 2);
    private final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        public void onAnimationUpdate(ValueAnimator animation) {
            if (!running) {
                cancelAnimation();
            } else {
                for (int i = 0; i < digitCount; i++) {
                    if (scrollUp) {
                        offsets[i] -= speeds[i];
                    } else {
                        offsets[i] += speeds[i];
                    }
                }
                invalidate();
            }
        }
    };

    public XLRollingTextView(Context context) {
        this(context, null);
    }

    public XLRollingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 核心，不做字符串相等检测
     * 数据更新
     */
    public void setToText(String text) {
        newText = text;
        targetText = text;
        // Empty shown text starts from the new text. Otherwise the shown text must parse as a
        // double, or normalizeDecimals throws NumberFormatException.
        currentText = getText().toString().trim();
        if (currentText.isEmpty()) currentText = newText;
        // Must run before buildFlags, which reads the padLeft and padRight it sets, and before the
        // char lists are built from the padded strings.
        normalizeDecimals();
        buildFlags();
        applyText();
        digitCount = newText.length();
        newLength = newText.length();
        // Built before targetChars so dotIndex ends as the dot position in the new text, which
        // getCharX uses.
        currentChars = toCharList(currentText);
        targetChars = toCharList(newText);
        // Fresh zeroed arrays: every column starts at offset 0, speed 0 and state 0.
        offsets = new int[digitCount];
        digitStates = new int[digitCount];
        speeds = new int[digitCount];
        // Clears any left shift left over from a previous roll.
        scrollBase = 0;
        running = true;
    }

    public XLRollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 在设置text之前，确保新旧值经过健壮性处理
     * 保证小数点位置和小数点后字符数量相同
     * 高位整数部分空缺的地方补0
     */
    private void normalizeDecimals() {
        // Resets per-roll counters so a new setToText starts from zero padding.
        padRight = 0;
        padLeft = 0;
        finishedCount = 0;
        useTargetWidth = false;
        int decimalIndexNew = newText.indexOf(".");
        int decimalIndexOld = currentText.indexOf(".");
        String padding = ".00";
        // Only the old text lacks a decimal: it gains ".0" or ".00" to match, e.g. old "5", new
        // "3.25" gives "5.00". A dot at index 0 counts as no decimal here.
        if (decimalIndexOld < 0 && decimalIndexNew > 0) {
            String decimalNumber = newText.substring(decimalIndexNew + 1);
            currentText += decimalNumber.length() <= 1 ? ".0" : padding;
        } else if (decimalIndexOld > 0 && decimalIndexNew < 0) {
            // Only the new text lacks a decimal: the new text is padded and padRight counts the
            // dot plus zeros as columns to roll away, e.g. old "12.5", new "3" gives "3.0" with
            // padRight 2.
            String decimalNumber = currentText.substring(decimalIndexOld + 1);
            newText += decimalNumber.length() <= 1 ? ".0" : padding;
            padRight = decimalNumber.length() > 1 ? 3 : 2;
        } else if (decimalIndexOld > 0 && decimalIndexNew > 0) {
            // Both have decimals: only the one-versus-two digit case is evened out, e.g. old
            // "1.25", new "3.5" gives "3.50" with padRight 1.
            String decimalNumberOld = currentText.substring(decimalIndexOld + 1);
            String decimalNumberNew = newText.substring(decimalIndexNew + 1);
            if (decimalNumberNew.length() == 2 && decimalNumberOld.length() == 1) {
                currentText += "0";
            } else if (decimalNumberOld.length() == 2 && decimalNumberNew.length() == 1) {
                newText += "0";
                padRight = 1;
            }
        }

        double f1 = Double.parseDouble(currentText);
        double f2 = Double.parseDouble(newText);
        // Truncated integer parts give the digit counts compared below, e.g. 9.99 and 10.00 give
        // "9" and "10".
        int i1 = (int) f1;
        int i2 = (int) f2;
        String s1 = "" + i1;
        String s2 = "" + i2;
        if (s1.length() < s2.length()) {
            // Prepends zeros by reverse, append, reverse, e.g. "9.99" to "09.99"; not counted in
            // padLeft because that column stays and rolls to its target digit.
            StringBuilder sb = new StringBuilder(currentText).reverse();
            for (int i = s2.length() - s1.length(); i > 0; i--) {
                sb.append("0");
            }
            currentText = sb.reverse().toString();
        } else if (currentText.length() > newText.length()) {
            StringBuilder sb = new StringBuilder(newText).reverse();
            for (int i = s1.length() - s2.length(); i > 0; i--) {
                sb.append("0");
                padLeft++;
            }
            newText = sb.reverse().toString();
        }

    }

    /**
     * Example: "03.0" with padLeft 1 and padRight 2 gives flags [-1, 1, -1, -1].
     */
    private void buildFlags() {
        positionFlags.clear();
        for (int i = 0; i < newText.length(); i++) {
            //起初默认位置字符存在
            positionFlags.add(i, 1);
        }

        //-1:滚动消失的位置，1:滚动期间和滚动结束后一直存在的位置
        int padLeftTemp = padLeft;
        int padRightTemp = padRight;

        // The bound keeps set from throwing when padLeft exceeds the column count.
        while (padLeftTemp > 0 && padLeftTemp <= positionFlags.size()) {
            positionFlags.set(padLeftTemp - 1, -1);
            padLeftTemp--;
        }
        while (padRightTemp > 0 && padLeftTemp <= positionFlags.size()) {
            // newText.length() - padRightTemp walks the last padRight columns from the leftmost of
            // them to the end.
            positionFlags.set(newText.length() - padRightTemp, -1);
            padRightTemp--;
        }
    }

    /**
     * 对整体文本做一次测量，做为最小支撑
     * 在动画最终结束后，需要按照最终字符重新测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Glyph widths are cached on the first measure; paint set here is what onDraw and drawChar
        // use, so measure must precede draw, as the framework does.
        if (needsMeasure) {
            needsMeasure = false;
            paint = getPaint();
            float[] arr = new float[4];
            paint.getTextWidths("9999", arr);
            hundredWidth = arr[0];
            dotWidth = paint.measureText(".");
        }

        if (!useTargetWidth) {
            // One slot counts as dotWidth when a dot follows index 0 and the rest as digit slots,
            // e.g. "12.50" with digit 20 and dot 8 gives 8 + 4 * 20 = 88.
            float digitWidth = hundredWidth;
            if (currentText != null) {
                if (currentText.indexOf(".") > 0) {
                    digitWidth = dotWidth;
                }

                //起初在width宽度上，按照currentText计算默认值
                int width = (int) (digitWidth + (currentText.length() - 1) * hundredWidth);
                int height = View.MeasureSpec.getSize(heightMeasureSpec);

                // Empty text gives hundredWidth + (0 - 1) * hundredWidth = 0, so the normal
                // TextView measure is used.
                if (width == 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else {
                    setMeasuredDimension(width, height);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

        } else {
            //在滚动的最后阶段，使用target宽度做为实测值，最终校验真实数值
            float digitWidth = hundredWidth;
            // Same formula on the unpadded target, e.g. "10" gives 2 * hundredWidth.
            if (targetText.indexOf(".") > 0) {
                digitWidth = dotWidth;
            }
            setMeasuredDimension((int) (digitWidth + (targetText.length() - 1) * hundredWidth),
                    View.MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // First draw lets the TextView draw its own text once, then centres the baseline: height
        // 60, top -40, bottom 10 gives (60 - 10 - 40) / 2 + 40 = 45.
        if (firstDraw) {
            firstDraw = false;
            super.onDraw(canvas);
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            viewHeight = getMeasuredHeight();
            baselineOffset = (viewHeight - fm.bottom + fm.top) / 2 - fm.top;
            invalidate();
        }
        if (scrollUp) {
            drawUp(canvas);
        } else {
            drawDown(canvas);
        }
    }

    /**
     * Rolls columns upward: row j sits j * baselineOffset below the column offset, so as offsets
     * fall later rows rise to the baseline and the last row landing ends the column.
     */
    private void drawUp(Canvas canvas) {
        if (repeatCounts.isEmpty()) {
            return;
        }
        int viewIndex = 0;
        for (int i = 0; i < digitCount; i++) {
            int repeat = 1;
            // viewIndex restarts at 0 for each column, so the same negative prefix is skipped
            // every time.
            while (repeatCounts.get(viewIndex) < 0) {
                viewIndex++;
                continue;
            }
            int index = viewIndex + i;
            if (index >= repeatCounts.size()) {
                repeat = repeatCounts.get(repeatCounts.size() - 1);
            } else {
                repeat = repeatCounts.get(index);
            }

            // The check below reduces to offsets[i] <= -j * baselineOffset on the last row, e.g.
            // baselineOffset 45 and repeat 4 land once offsets[i] <= -135.
            for (int j = 0; j < repeat; j++) {
                //临界点记录目前动画结束的字符用于数值检测
                if (j == repeat - 1 && (j * baselineOffset + offsets[i] + baselineOffset <= baselineOffset)) {
                    //仅在要在新的用户可视范围滚动结束后，才严格校验结束字符
                    if (positionFlags.get(i) == 1) {
                        // Zero speed freezes the offset; state 1 means landed with the target not
                        // yet drawn.
                        speeds[i] = 0;
                        digitStates[i] = 1;
                        //用于检测是否所有要动画的字符结束运动了
                        int sum = 0;
                        for (int k = 0; k < digitCount; k++) {
                            sum += digitStates[k];
                        }
                        int removedCount = 0;
                        for (int k = 0; k < positionFlags.size(); k++) {
                            if (positionFlags.get(k) < 0) removedCount++;
                            ;
                        }
                        // Landed columns hold 1 or 2, so this holds when every other kept column
                        // is at 2 and this one just reached 1, e.g. three kept columns give 2 + 2
                        // + 1 = 5 = 2 * 3 - 1.
                        boolean allFinished = sum == 2 * (digitCount - removedCount) - 1;
                        //所有的都结束了,矫正字符到最终目标状态
                        if (allFinished && (useTargetWidth || removedCount == 0)) {
                            // Also waits for padding to be gone (useTargetWidth) unless there was
                            // none; after markEnded no extra redraw is asked for.
                            cancelAnimation();
                            if (!ended) invalidate();
                            running = false;
                        }
                    }


                }

                //第一阶段画动画
                if (digitStates[i] == 0) {
                    //当前可动区域，绘制参数起始点
                    int vOffset = baselineOffset + j * baselineOffset;
                    // Chars are widened to their codes; a non-digit comes back unchanged with a
                    // code above 9, so it takes the dot branch.
                    int nexDigitValue = nextDigitUp(currentChars.get(i), j, targetChars.get(i));

                    if (nexDigitValue >= 0 && nexDigitValue <= 9) {
                        //绘制数值
                        drawChar(canvas, nexDigitValue + "", getCharX(i), offsets[i] + vOffset, paint);
                    } else {
                        //绘制字符（小数点）
                        int charOffset = 0;
                        //固定在0偏移
                        if (dotAligned) charOffset = offsets[i];
                        // Kept dot columns sit at the row position; vanishing dot columns follow
                        // offsets[i] and scroll out with their column.
                        if (positionFlags.get(i) == 1) {
                            //绘制注意滚动过程中的的小数点使用j而非i
                            drawChar(canvas, ".", getCharX(i), j * baselineOffset + charOffset, paint);
                        } else {
                            //补齐缺失了的位置
                            drawChar(canvas, ".", getCharX(i), offsets[i] + baselineOffset, paint);
                        }
                    }

                    //测量最底部
                    int bottom = baselineOffset;
                    // Reduces to offsets[i] + j * baselineOffset < -viewHeight: the row is a full
                    // view height above the baseline.
                    if (j * baselineOffset + offsets[i] + bottom < bottom - viewHeight
                            && positionFlags.get(i) < 0) {
                        // A padding column has left the top of the view. Shift x left by padLeft
                        // columns, and switch to target width after padLeft + padRight such exits.
                        scrollBase = padLeft;
                        // Every frame a padding row passes the check adds one; only the frame that
                        // brings the count exactly to the total switches width and requests
                        // layout.
                        if (++finishedCount == padLeft + padRight) {
                            //因为要发生前缀和后缀的消失
                            useTargetWidth = true;
                            if (!ended) requestLayout();
                        }
                    }
                } else if (digitStates[i] == 1) {
                    // Draws the target char once at the baseline and moves to state 2, which
                    // allFinished counts.
                    if (positionFlags.get(i) == 1) {
                        //第二阶段，停留在baselineOffset
                        ++digitStates[i];
                        drawChar(canvas, targetChars.get(i) + "", getCharX(i), baselineOffset, paint);
                    }
                }
            }
        }
    }

    /**
     * 48 to 57 are the codes of '0' to '9'. Row 0 shows the start digit; when start <= target row
     * j shows start + j % 10, e.g. start 2, target 5, row 3 gives 5; otherwise (start + j % 10) %
     * 10, e.g. start 7, target 2, row 5 gives 2.
     */
    private int nextDigitUp(int startDigit, int j, int targetDigit) {

        boolean isDigit = startDigit >= 48 && startDigit <= 57;
        if (isDigit) {
            char start = (char) startDigit;
            char stop = (char) targetDigit;
            int startInt = start - 48;
            int stopInt = stop - 48;

            if (j == 0) {
                //为0时，不做任何动画，保持原始数值
                return startInt;
            } else {

                int calc = j % 10;
                if (startInt <= stopInt) {
                    startInt = Math.abs(startInt + calc);
                } else {
                    startInt = (startInt + calc) % 10;
                }
            }
            return startInt;
        }
        return startDigit;
    }

    /**
     * Mirror of drawUp for rolling down: row j sits j * baselineOffset above the offset, so rising
     * offsets bring later rows to the baseline; a padding row counts as gone once a view height
     * below it. This path also notifies scrollStopListener on finishing.
     */
    private void drawDown(Canvas canvas) {
        if (repeatCounts.isEmpty()) {
            return;
        }
        int viewIndex = 0;
        for (int i = 0; i < digitCount; i++) {
            int repeat = 1;
            //额外的viewIndex是用来略过符号位的-1的
            while (repeatCounts.get(viewIndex) < 0) {
                viewIndex++;
            }
            int index = viewIndex + i;
            if (index >= repeatCounts.size()) {
                repeat = repeatCounts.get(repeatCounts.size() - 1);
            } else {
                repeat = repeatCounts.get(index);
            }

            for (int j = 0; j < repeat; j++) {
                // Reduces to offsets[i] >= j * baselineOffset, e.g. baselineOffset 45 and repeat 4
                // land once offsets[i] >= 135.
                if (j == repeat - 1 && (-j * baselineOffset + offsets[i] + baselineOffset >= baselineOffset)) {
                    if (positionFlags.get(i) == 1) {
                        speeds[i] = 0;
                        digitStates[i] = 1;
                        //用于检测是否所有要动画的字符结束运动了
                        int sum = 0;
                        for (int k = 0; k < digitCount; k++) {
                            sum += digitStates[k];
                        }
                        int removedCount = 0;
                        for (int k = 0; k < positionFlags.size(); k++) {
                            if (positionFlags.get(k) < 0) removedCount++;
                            ;
                        }
                        boolean allFinished = sum == 2 * (digitCount - removedCount) - 1;

                        //所有的都结束了,矫正字符到最终目标状态
                        if (allFinished && (useTargetWidth || removedCount == 0)) {
                            cancelAnimation();
                            if (!ended) invalidate();
                            running = false;
                            // The listener is optional and is called only when set.
                            if (scrollStopListener != null) scrollStopListener.onScrollStop();
                        }
                    }
                }

                if (digitStates[i] == 0) {
                    //当前可动区域，绘制参数
                    int startDigitValue = nextDigitDown(currentChars.get(i), j, targetChars.get(i));
                    if (startDigitValue >= 0 && startDigitValue <= 9) {
                        //绘制startDigitValue
                        drawChar(canvas, startDigitValue + "", getCharX(i), -j * baselineOffset + offsets[i] + baselineOffset, paint);
                    } else {
                        //绘制字符（小数点）
                        int charOffset = 0;
                        //固定在0偏移
                        if (dotAligned) charOffset = offsets[i];
                        if (positionFlags.get(i) == 1) {
                            drawChar(canvas, ".", getCharX(i), baselineOffset + charOffset + j * baselineOffset, paint);
                        } else {
                            //补齐缺失了的位置
                            drawChar(canvas, ".", getCharX(i), offsets[i] + baselineOffset, paint);
                        }
                    }

                    //测量其顶部
                    int bottom = baselineOffset;
                    if (-j * baselineOffset + offsets[i] + bottom > bottom + viewHeight
                            && positionFlags.get(i) < 0) {
                        scrollBase = padLeft;
                        if (++finishedCount == padLeft + padRight) {
                            useTargetWidth = true;
                            if (!ended) requestLayout();
                        }
                    }
                } else if (digitStates[i] == 1) {
                    if (positionFlags.get(i) == 1) {
                        //停留在baselineOffset
                        ++digitStates[i];
                        drawChar(canvas, targetChars.get(i) + "", getCharX(i), baselineOffset, paint);
                    }
                }
            }
        }
    }

    /**
     * Counts downward with wrap: when start >= target row j shows |start - j % 10|, e.g. start 7,
     * target 3, row 4 gives 3; otherwise start - j % 10 + 10, reduced mod 10 above 9, e.g. start
     * 2, target 5, row 7 gives 5.
     */
    private int nextDigitDown(int startDigit, int j, int targetDigit) {
        boolean isDigit = startDigit >= 48 && startDigit <= 57;
        if (isDigit) {
            char start = (char) startDigit;
            char stop = (char) targetDigit;
            int startInt = start - 48;
            int stopInt = stop - 48;
            if (j == 0) {
                //为0时，不做任何动画，保持原始数值
                return startInt;
            } else {
                int calc = j % 10;
                if (startInt >= stopInt) {
                    startInt = Math.abs(startInt - calc);
                } else {
                    startInt = startInt - calc + 10;
                }

                if (startInt > 9) startInt %= 10;
            }
            return startInt;
        }
        return startDigit;
    }

    /**
     * Shows the padded old text and requests layout so onMeasure sizes the view from the new
     * currentText length.
     */
    private void applyText() {
        setText(currentText);
        requestLayout();
    }

    /**
     * dotIndex is reset and left at the last '.' in s, so it reflects whichever string was
     * converted last.
     */
    private ArrayList<Character> toCharList(String s) {
        ArrayList<Character> list = new ArrayList();
        dotIndex = -1;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            Character value = Character.valueOf(c);
            list.add(value);
            if (value == '.') dotIndex = i;
        }
        return list;
    }

    /**
     * Clearing running also makes updateListener cancel on any later tick.
     */
    public void stopScrolling() {
        running = false;
        cancelAnimation();
    }

    /**
     * Removes updateListener along with any others, so it must be added again before the animator
     * can drive another roll.
     */
    private void cancelAnimation() {
        animator.removeAllUpdateListeners();
        animator.cancel();
    }

    /**
     * Example: with viewHeight 60 only baselines from -60 to 120 are drawn.
     */
    private void drawChar(Canvas canvas, String c, float x, float y, Paint paint) {
        //边界安全点
        if (y < -viewHeight || y > viewHeight * 2) return;
        canvas.drawText("" + c, x, y, paint);
    }

    /**
     * Columns after the dot swap one digit slot for dotWidth, then all shift left by scrollBase
     * slots, e.g. digit 20, dot 8, dotIndex 2: column 3 sits at 2 * 20 + 8 = 48, or 28 with
     * scrollBase 1.
     */
    private int getCharX(int index) {
        float baseX;
        int append = 0;
        if (index > dotIndex && dotIndex != -1) {
            baseX = hundredWidth * (index - 1) + dotWidth;
        } else {
            baseX = hundredWidth * index;
        }

        append = scrollBase;
        float startX = baseX - append * hundredWidth;
        return (int) startX;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the animator so its frames no longer reach a detached view.
        stopScrolling();
    }

    public void setOnScrollStopListener(OnScrollStopListener listener) {
        scrollStopListener = listener;
    }

    /**
     * Once set, the draw paths skip their closing invalidate and requestLayout calls.
     */
    private boolean ended = false;

    private final Runnable endAction = this::markEnded;

    private void markEnded() {
        ended = true;
        cancelAnimation();
    }

    public interface OnScrollStopListener {
        void onScrollStop();
    }
}
