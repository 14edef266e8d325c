/*
 * A ScrollView turned into a wheel picker for a list of strings. setItems pads the list with
 * itemOffset blank rows at each end and builds one TextView per entry, using the custom provider
 * or the default one. The first built row's height fixes the widget's height at visibleItemCount
 * rows. While scrolling, onScrollChanged restyles the row nearest the center. After the finger
 * lifts, a runnable polls scrollY every scrollCheckDelay ms until it stops, snaps to the nearest
 * row, stores selectedPosition and notifies the listener. A background drawable draws two lines
 * around the center row. setOffset and setViewProvider must come before setItems to take effect.
 */
package com.wellaria.zenverex.map.xlcommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {

    public static final String TAG = "WheelView";

    public interface IViewProvider {

        /**
         * 创建item view
         */
        TextView createView(String text);

        /**
         * 加载item之后，更新状态
         */
        void updateView(final TextView textView, boolean selected);

        /**
         * 分割线颜色
         */
        int getDividerColor();
    }


    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    /**
     * Receives the unpadded index and the item text; it is only called from notifySelected.
     */
    private OnWheelViewListener listener;

    private Context context;
    private LinearLayout contentLayout;

    /**
     * Right end of the divider lines; it starts as the screen width and is replaced by the real
     * width in onSizeChanged.
     */
    private int viewWidth;

    /**
     * Holds the padded list, so its indices match contentLayout's children and selectedPosition.
     */
    private List<String> items;

    /**
     * 前后预留高度，默认为1
     */
    private int itemOffset = 1;

    /**
     * 可显示的行数
     */
    private int visibleItemCount;

    /**
     * 默认选中第一个
     */
    private int selectedPosition = 1;

    /**
     * Scroll position seen at the previous poll; an unchanged value means scrolling has stopped.
     */
    private int lastScrollY;
    private int scrollCheckDelay = 50;
    private Runnable scrollCheckRunnable;

    /**
     * 滚动方向, 0：向上滚动，1：向下滚动
     */
    private int scrollDirection = -1;

    /**
     *  每一项的高度
     */
    private int itemHeight = 0;

    /**
     * 滚动选中高度的两条线的y坐标
     */
    private int[] dividerYs;

    private Paint dividerPaint;

    /**
     * Used whenever viewProvider is null or its createView returns null.
     */
    private IViewProvider defaultViewProvider = new IViewProvider() {
        @Override
        public TextView createView(String text) {
            // setText is overridden to cap the text at getMaxEms() characters plus "...". With the
            // limit of 15 set below, a 20-character label shows its first 15 characters followed
            // by "...".
            TextView textView = new AppCompatTextView(getContext()) {
                @Override
                public void setText(CharSequence text, BufferType type) {
                    CharSequence newText = text;
                    int maxLength = getMaxEms();
                    if (text != null && maxLength > 0) {
                        if (text.length() > maxLength) {
                            newText = text.subSequence(0, maxLength) + "...";
                        }
                    }

                    super.setText(newText, type);
                }
            };

            // Must be set before setText, because the overridden setText reads it as the character
            // limit.
            textView.setMaxEms(15);
            textView.setSingleLine(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setText(text);
            textView.setGravity(Gravity.CENTER);
            // A fixed 50dp height lets measureItemHeight return that value directly, without a
            // measure pass.
            textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dp2px(getContext(), 50f)));

            return textView;
        }

        @Override
        public void updateView(final TextView textView, boolean selected) {
            if (textView == null) {
                return;
            }

            // The center row gets 18sp bold text and every other row 16sp normal text, so the size
            // changes as rows pass the center.
            if (selected) {
                textView.setTextColor(getSelectedTextColor());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                applyTypeface(textView, Typeface.BOLD);
            } else {
                textView.setTextColor(getNormalTextColor());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                applyTypeface(textView, Typeface.NORMAL);
            }
        }

        private void applyTypeface(TextView textView, int typeface) {
            // A failure here is printed and ignored, and the row keeps its previous typeface.
            try {
                textView.setTypeface(Typeface.defaultFromStyle(typeface));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getDividerColor() {
            return Color.parseColor("#e3e3e3");
        }

        public int getSelectedTextColor() {
            return Color.parseColor("#D9000000");
        }

        public int getNormalTextColor() {
            return Color.BLACK;
        }
    };

    private IViewProvider viewProvider;
    /**
     * Only views created after this call use the provider. The divider colour is read once, when
     * dividerPaint is first created.
     */
    public void setViewProvider(IViewProvider provider) {
        this.viewProvider = provider;
    }

    private List<String> getItems() {
        return items;
    }

    /**
     * Items are copied into an internal list, so later changes to the caller's list are not shown.
     * A null list makes addAll throw a NullPointerException.
     */
    public void setItems(List<String> items) {
        if (this.items == null) {
            this.items = new ArrayList<String>();
        }

        this.items.clear();
        this.items.addAll(items);

        // 前面和后面补全
        for (int i = 0; i < itemOffset ; i++) {
            this.items.add(0, "");
            this.items.add("");
        }

        rebuildItemViews();
    }

    /**
     *  获取预留高度, 默认为1
     */
    public int getOffset() {
        return itemOffset;
    }

    /**
     * 设置预留高度, 默认为1
     */
    public void setOffset(int offset) {
        // Only stored here; the padding and row count change at the next setItems.
        // getSelectedIndex uses the new value at once.
        this.itemOffset = offset;
    }



    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        LogUtils.logDebug(TAG, "parent: "+getParent());

        // 去掉滚动条
        setVerticalScrollBarEnabled(false);

        // 整个容器
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // contentLayout is the single child that ScrollView allows; all rows go inside it.
        addView(contentLayout);


        scrollCheckRunnable = new Runnable(){

            @Override
            public void run() {
                // Polling stops here until a row height is known.
                if (itemHeight == 0) {
                    return;
                }

                int scrollY = getScrollY() ;

                // The view is still moving (for example, a fling after the finger lifts), so
                // record the new position and poll again.
                if (lastScrollY - scrollY != 0) {
                    lastScrollY = getScrollY();
                    postDelayed(scrollCheckRunnable, scrollCheckDelay);
                }else {
                    // Snap to the nearest row. With itemHeight 100, offset 1 and lastScrollY 260,
                    // divideY is 2 and remainderY is 60, which is above 50, so the view scrolls to
                    // 300 and selectedPosition becomes 4. At 240 it would scroll to 200, with
                    // selectedPosition 3.
                    int remainderY = lastScrollY % itemHeight;
                    int divideY = lastScrollY / itemHeight;
                    if (remainderY == 0) {
                        selectedPosition = divideY + itemOffset;
                        notifySelected();
                    }else {
                        // A remainder of exactly half a row rounds toward the earlier row.
                        if (remainderY > itemHeight / 2) {
                            // selectedPosition is set and the listener is told when this posted
                            // runnable runs, right after the smooth scroll starts, not when it
                            // ends.
                            WheelView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    WheelView.this.smoothScrollTo(0, lastScrollY - remainderY + itemHeight);
                                    selectedPosition = divideY + itemOffset + 1;
                                    notifySelected();
                                }
                            });
                        } else {
                            WheelView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    WheelView.this.smoothScrollTo(0, lastScrollY - remainderY);
                                    selectedPosition = divideY + itemOffset;
                                    notifySelected();
                                }
                            });
                        }
                    }
                }
            };
        };
    }

    /**
     * 开始滚动检测
     */
    public void startScrollCheck() {
        // Sets the baseline; the first poll compares against it scrollCheckDelay ms later.
        lastScrollY = getScrollY();
        postDelayed(scrollCheckRunnable, scrollCheckDelay);
    }

    private void rebuildItemViews() {
        // Computed before any row is built, because buildItemView uses it to size the widget:
        // offset rows above, the center row, and offset rows below.
        visibleItemCount = itemOffset * 2 + 1;

        // itemHeight is kept from the first build, so later rebuilds do not resize the widget.
        contentLayout.removeAllViews();

        for (String item : items) {
            TextView itemView = buildItemView(item);
            if (itemView == null) {
                continue;
            }

            contentLayout.addView(itemView);
        }

        // Styles the rows as if scrollY were 0, which highlights the row at index itemOffset.
        updateSelectionFromScroll(0);
    }

    private TextView buildItemView(String itemText) {
        TextView textView = createItemView(itemText);

        // Only the first row built is measured; every row is assumed to share its height. A 50dp
        // row with offset 1 makes the widget 150dp tall.
        if (itemHeight ==0) {
            itemHeight = measureItemHeight(textView);

            LogUtils.logDebug(TAG, "itemHeight: "+itemHeight);

            contentLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemHeight * visibleItemCount));

            // Needs existing layout params, from inflation or from being added to a parent, before
            // setItems is called.
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = itemHeight * visibleItemCount;
            setLayoutParams(lp);
        }

        return textView;
    }

    public TextView createItemView(String itemText) {
        // Falls back to the default provider when no provider is set or it returns null.
        TextView textView = viewProvider != null ? viewProvider.createView(itemText) : null;

        if (textView == null) {
            textView = defaultViewProvider.createView(itemText);
        }

        return textView;
    }

    public int getDividedColor() {
        return viewProvider != null ? viewProvider.getDividerColor() : defaultViewProvider.getDividerColor();
    }

    public void setItemSelected(TextView textView, boolean selected) {
        if (viewProvider != null) {
            viewProvider.updateView(textView, selected);
        } else {
            defaultViewProvider.updateView(textView, selected);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        updateSelectionFromScroll(t);

        if (t > oldt) {
            scrollDirection = 1;
        } else {
            scrollDirection = 0;
        }

    }

    /**
     * 根据滚动位置，计算 成为选中项的索引
     */
    private void updateSelectionFromScroll(int scrollY) {
        if (itemHeight == 0) {
            return;
        }

        // Rounds to the nearest row. With itemHeight 100 and offset 1, scrollY 151 gives remainder
        // 51, so index 3; scrollY 150 keeps index 2.
        int index = scrollY / itemHeight + itemOffset;
        int remainderY = scrollY % itemHeight;
        int divideY = scrollY / itemHeight;
        if (remainderY == 0) {
            index = divideY + itemOffset;
        } else {
            if (remainderY > itemHeight / 2) {
                index = divideY + itemOffset + 1;
            }
        }

        updateItemStates(index);
    }

    /**
     * 刷新所有的item的selected状态
     */
    private void updateItemStates(int selectedIndex) {
        if (contentLayout == null) {
            return;
        }

        int childCount = contentLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            updateItemState(i, selectedIndex);
        }

    }

    /**
     * 刷新item的selected状态
     */
    private void updateItemState(int itemIndex, int selectedIndex) {
        // Out-of-range indices, such as a rounded index past the last row, are ignored.
        if (contentLayout == null || itemIndex < 0 || itemIndex >= contentLayout.getChildCount()) {
            return;
        }

        View view = contentLayout.getChildAt(itemIndex);
        if (!(view instanceof TextView)) {
            return;
        }

        // Only the child at selectedIndex gets the selected style; every other child is reset.
        boolean selected = (selectedIndex == itemIndex); // 是否选中
        setItemSelected((TextView) view, selected);
    }

    /**
     * 获取选中区域的边界线
     */
    private int[] getDividerPositions() {
        // One array is reused, and its values are recomputed from itemHeight and itemOffset on
        // each call.
        if (dividerYs == null) {
            dividerYs = new int[2];
        }

        // 选中区域的边界
        dividerYs[0] = itemHeight * itemOffset;
        // The lines lie one row apart and enclose the center row; with itemHeight 100 and offset 1
        // they are at y 100 and 200.
        dividerYs[1] = itemHeight * (itemOffset + 1);
        return dividerYs;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {

        // The base constructor may call this before fields are set; onSizeChanged installs the lines later.
        if (defaultViewProvider == null) {
            super.setBackgroundDrawable(background);
            return;
        }

        // The lines stop 18dp short of each side.
        final int padding = DisplayUtils.dp2px(context, 18f);

        if (viewWidth == 0) {
            viewWidth = DisplayUtils.getScreenWidth(context);
            LogUtils.logDebug(TAG, "viewWidth: "+viewWidth);
        }

        // Created once, so the divider colour comes from whichever provider was set at that
        // moment.
        if (dividerPaint == null) {
            dividerPaint = new Paint();
            dividerPaint.setColor(getDividedColor());
            dividerPaint.setStrokeWidth(DisplayUtils.dp2px(context, 0.5f));
        }

        // Replaces whatever drawable was passed in, so every call installs the divider drawable.
        background = new Drawable() {

            @Override
            public void draw(Canvas canvas) {
                // The positions and viewWidth are read at draw time, so later size or height
                // changes show on the next draw.
                canvas.drawLine(padding, getDividerPositions()[0], viewWidth-padding, getDividerPositions()[0], dividerPaint);

                canvas.drawLine(padding, getDividerPositions()[1], viewWidth-padding, getDividerPositions()[1], dividerPaint);
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
            }

            @Override
            public int getOpacity() {
                // Only the lines are painted and the rest shows through, hence translucent.
                return PixelFormat.TRANSLUCENT;
            }
        };

        super.setBackgroundDrawable(background);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        LogUtils.logDebug(TAG, "w: "+w+", h: "+h+", oldw: "+oldw+", oldh: "+oldh);

        viewWidth = w;

        // The argument is ignored by the override, so this installs the divider background again
        // with the real width.
        setBackgroundDrawable(null);
    }


    /**
     * 通知选中了干活
     */
    private void notifySelected() {

        // The restyle is posted only when a listener exists. It runs after the current callback
        // and applies the final selectedPosition to every row.
        if (listener != null) {
            listener.onSelected(getSelectedIndex(), getSelectedItem());
            post(new Runnable() {
                @Override
                public void run() {
                    updateItemStates(selectedPosition);
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each draw reapplies the selected style to the stored row; other rows are left as they
        // are.
        if (selectedPosition >= 0 && selectedPosition < contentLayout.getChildCount()) {
            updateItemState(selectedPosition, selectedPosition);
        }
    }

    /**
     * 设置选中的索引
     */
    public void setSelection(int index) {

        // index counts real items only. For index 2 with offset 1, selectedPosition becomes 3 and
        // the view scrolls to 2 × itemHeight, which puts that item in the center row.
        selectedPosition = itemOffset + index;

        updateItemStates( selectedPosition );

        // The scroll is posted so it runs on a later message, after the current call returns. The
        // listener is not notified.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, index * itemHeight);
            }
        });

    }


    /**
     * 选中的 item
     */
    public String getSelectedItem() {
        // A row from the padding returns its blank string.
        if (selectedPosition >= 0 && selectedPosition < items.size()) {
            return items.get( selectedPosition );
        }

        return null;
    }

    /**
     * 选中的 索引
     */
    public int getSelectedIndex() {
        // Removes the padding. A value below zero means selectedPosition lies in the leading
        // padding.
        return selectedPosition - itemOffset;
    }

    @Override
    public void fling(int velocityY) {
        // Dividing the velocity by 3 makes a fling travel a shorter distance.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Polling starts when the finger lifts. It keeps running through any fling until the
        // position stops changing.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            startScrollCheck();
        }

        return super.onTouchEvent(event);
    }

    public OnWheelViewListener getOnWheelViewListener() {
        return listener;
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.listener = onWheelViewListener;
    }

    /**
     * Prefers a positive fixed height from the layout params, as the default provider sets.
     * Otherwise it measures the view with unconstrained width and an upper bound on height.
     */
    private int measureItemHeight(View itemView) {
        if (itemView == null) {
            return 0;
        }

        if (itemView.getLayoutParams() != null && itemView.getLayoutParams().height > 0) {
            return itemView.getLayoutParams().height;
        }

        itemView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST));
        int itemHeight = itemView.getMeasuredHeight();

        return itemHeight;
    }
}
