/*
 * Shows a list of TagItem texts as selectable chips arranged in rows. setLabels or cleanLabels
 * turns each item with non-empty text into a TextView through createLabel. Each view's click
 * listener keeps labelSelected in step with its selected state, in single-choice or multi-choice
 * mode, and reports the click through TagClickListener. onMeasure gives every child a fixed row
 * height and, when lineNum is set, a fixed column width stored in mLabWidth. onLayout then places
 * children left to right and wraps to a new row when the width runs out; the height follows the
 * row count unless the parent fixes it.
 */
package com.wellaria.zenverex.xlmap.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaria.zenverex.map.xlcommon.listener.OnSingleClickListener;
import com.wellaria.zenverex.map.xlcommon.util.CollectionUtil;
import com.wellaria.zenverex.xlmapbusiness.R;

import java.util.ArrayList;
import java.util.List;

public class TagLayout extends ViewGroup {

    /**
     * May be null; clicks then still change selection but report nothing.
     */
    private TagClickListener tagClick;

    public void setTagClick(TagClickListener tagClick) {
        this.tagClick = tagClick;
    }

    /**
     * Horizontal gap between tags in pixels. Its default of 5 is raw pixels, not scaled by
     * density.
     */
    private final int mLeftRightSpace;
    /**
     * Vertical gap between rows; the default of 10 is raw pixels.
     */
    private final int mRowSpace;
    /**
     * Row height in pixels. When the attribute is absent, the constructor scales this 30 by
     * density; updateSize may later replace it with a raw pixel value.
     */
    private int mRowHeight = 30;
    private int mRowPadding = 8;
    /**
     * Tags per row; 0 means tags keep their own widths and wrap freely.
     */
    private final int mLineNum;
    private int mRowTextSelected = 0xFFF16622;
    private int mRowTextUnSelected = 0xFF666666;
    /**
     * Background drawable resource for each tag; 0 selects the solid grey fallback in createLabel.
     */
    private final int mRowBg;
    private boolean mIsSingleChoose = false;
    /**
     * Column width from calculateLabWidth, set on every onMeasure; it is 0 when lineNum is 0.
     */
    private int mLabWidth;

    /**
     * Text size for newly created tags, in sp as TextView.setTextSize(float) takes it.
     */
    private float tagSize = 12;

    /**
     * The last clicked tag view, used in single-choice mode to reset the old selection's look.
     */
    private TextView currentTag;
    private List<TagItem> labels;
    /**
     * Selected items in click order; lookups compare instances.
     */
    private final List<TagItem> labelSelected = new ArrayList<>();

    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public TagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagLayout);

        int defaultValue = 5;
        mLeftRightSpace = a.getDimensionPixelSize(R.styleable.TagLayout_leftAndRightSpace, defaultValue);
        int defaultValue2 = 10;
        mRowSpace = a.getDimensionPixelSize(R.styleable.TagLayout_rowSpace, defaultValue2);
        mRowHeight = a.getDimensionPixelSize(R.styleable.TagLayout_row_h, (int) (mRowHeight * displayMetrics.density));
        mRowPadding = a.getDimensionPixelSize(R.styleable.TagLayout_row_padding, (int) (mRowPadding * displayMetrics.density));
        mLineNum = a.getInteger(R.styleable.TagLayout_lineNum, 0);
        mRowTextSelected = a.getInteger(R.styleable.TagLayout_rowSelectColor, mRowTextSelected);
        mRowTextUnSelected = a.getInteger(R.styleable.TagLayout_rowUnSelectColor, mRowTextUnSelected);
        mRowBg = a.getResourceId(R.styleable.TagLayout_rowBg, 0);
        mIsSingleChoose = a.getBoolean(R.styleable.TagLayout_is_single_choose, mIsSingleChoose);

        a.recycle();
    }

    public int calculateLabWidth(int width, int lineNum) {
        if (lineNum == 0) {
            return 0;
        }
        // Splits the width minus the gaps into equal columns and rounds down. For example, width
        // 1000, 3 columns and gap 5 give (1000 - 10) / 3 = 330 in integer division; minus 0.5 is
        // 329.5, which casts to 329.
        return (int) ((width - (mLeftRightSpace * (lineNum - 1))) / lineNum - 0.5);
    }

    /**
     * 清除选中状态并重建所有标签控件
     */
    public void cleanLabels() {
        labelSelected.clear();
        removeAllViews();
        // Items that are null or have empty text get no view, here and in setLabels.
        if (CollectionUtil.isNotEmpty(labels)) {
            for (TagItem tag : labels) {
                if (tag == null) {
                    continue;
                }
                if (TextUtils.isEmpty(tag.getTag())) {
                    continue;
                }
                addView(createLabel(tag));
            }
        }
    }

    public TextView createLabel(final TagItem tag) {
        final TextView textView = new TextView(getContext()); //创建并配置控件属性
        if (mRowBg == 0) {
            textView.setBackgroundColor(Color.parseColor("#d9d9d9"));
        } else {
            textView.setBackgroundResource(mRowBg);
        }
        // The flags overload of Html.fromHtml needs API 24; older versions use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= 24) {
            textView.setText(Html.fromHtml(tag.getTag(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml((tag.getTag())));
        }
        textView.setTextSize(tagSize);
        // Keeps the TagItem on the view so click listeners can read it back from the View.
        textView.setTag(tag);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        // Gravity is forced back to centre before and during each draw of this view.
        ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(() -> {
            textView.setGravity(Gravity.CENTER);
            return true;
        });

        viewTreeObserver.addOnDrawListener(() -> textView.setGravity(Gravity.CENTER));
        // Restores selection for tags already in labelSelected, which matters when setLabels
        // appends. TagItem has no equals, so this matches by instance.
        if (labelSelected.contains(tag)) {
            textView.setSelected(true);
            textView.setTextColor(mRowTextSelected);
        } else {
            textView.setSelected(false);
            textView.setTextColor(mRowTextUnSelected);
        }
        textView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View v) {
                // In single-choice mode, clicking the selected tag deselects it and leaves nothing
                // selected. Clicking another tag resets the previous view's look through
                // currentTag, empties the list and selects this one.
                if (mIsSingleChoose) {
                    if (labelSelected.contains(tag)) {
                        textView.setSelected(false);
                        textView.setTextColor(mRowTextUnSelected);
                        labelSelected.remove(tag);
                    } else {
                        if (currentTag != null) {
                            currentTag.setSelected(false);
                            currentTag.setTextColor(mRowTextUnSelected);
                        }
                        labelSelected.clear();
                        textView.setSelected(true);
                        textView.setTextColor(mRowTextSelected);
                        labelSelected.add(tag);
                    }
                } else {
                    // Multi-choice mode toggles the view and adds or removes the item to match.
                    textView.setSelected(!textView.isSelected());
                    if (textView.isSelected()) {
                        textView.setTextColor(mRowTextSelected);
                        labelSelected.add(tag);
                    } else {
                        textView.setTextColor(mRowTextUnSelected);
                        labelSelected.remove(tag);
                    }
                }

                // Recorded in both modes, so the next single-choice click knows which view to
                // reset.
                currentTag = textView;
                if (tagClick != null) {
                    // The listener receives the state after the toggle.
                    tagClick.onTagClick(textView, textView.isSelected());
                }
            }
        });
        return textView;
    }

    public List<TagItem> getSelectedLabels() {
        // Returns the live list, so changes made by the caller alter the selection this layout
        // tracks.
        return labelSelected;
    }

    /**
     * 获取点击回调
     */
    public TagClickListener getTagClick() {
        return tagClick;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int mCurrentRows = 0, mRemainWidth = 0; //声明坐标点
        for (int i = 0; i < this.getChildCount(); i++) {
            View childView = this.getChildAt(i); //获取当前子控件
            // In column mode every tag gets mLabWidth; otherwise each tag keeps its own measured
            // width.
            int measuredWidth = mLabWidth == 0 ? childView.getMeasuredWidth() : mLabWidth;
            int measuredHeight = childView.getMeasuredHeight(); //记录控件宽高
            int newLeft = mRemainWidth + measuredWidth;
            // newLeft and newTop are the child's right and bottom edges; row r starts at r times
            // (height + rowSpace).
            int newTop = mCurrentRows * (measuredHeight + mRowSpace) + measuredHeight;
            //若当前控件超出了父控件的可绘制区域则换行显示
            if (newLeft > (right - left - (mLabWidth == 0 ? mLeftRightSpace : 0))) {
                // A tag wraps when its right edge would pass the width less one gap (in column
                // mode, the full width). For example, with width 300, 100 px tags and gap 5, tags
                // end at 100 and 205; the third would end at 310, past 295, so it starts row 1 at
                // x 0.
                mCurrentRows++;
                newLeft = measuredWidth;
                newTop = mCurrentRows * (measuredHeight + mRowSpace) + measuredHeight;
            }
            childView.layout(newLeft - measuredWidth, newTop - measuredHeight, newLeft, newTop);
            // Measures the child again, exactly at the size it was placed with, so in column mode
            // its text is fitted to mLabWidth.
            childView.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
            // The next tag starts one gap after this one's right edge.
            mRemainWidth = newLeft + mLeftRightSpace;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.measureChildren(widthMeasureSpec, heightMeasureSpec); // 给孩子设置好宽高
        int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);// 获取高度的测量模式（精确或非精确）
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);// 获取当前的高度,父亲给我们的
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);// 获取当前的宽度,父亲给我们的
        int labWidth = calculateLabWidth(specWidthSize, mLineNum);
        mLabWidth = labWidth;
        // With an exact height, the parent's size is kept as it is and no rows are counted.
        if (specHeightMode == MeasureSpec.EXACTLY) {
            //exactly ,精确的.  高度为match_parent或者精确的高度,直接使用父亲给的高度

        } else { // 非精确模式（如wrap_content），根据子控件计算高度
            // 遍历所有孩子
            int row = 1; //默认有一行
            int childCount = this.getChildCount(); //获取子控件个数
            if (childCount <= 0) {
                specHeightSize = 0;
            } else {
                int mRemainWidth = specWidthSize;
                for (int i = 0; i < childCount; i++) { //遍历子控件
                    View childView = this.getChildAt(i);
                    // Every child is cast to TextView, so the layout may hold only TextViews such
                    // as createLabel makes. measureChildren has already run, so these params apply
                    // from the child's next measurement.
                    resetView((TextView) childView);
                    int measuredWidth = mLabWidth <= 0 ? childView.getMeasuredWidth() : mLabWidth;
                    // A tag fits if the remaining width covers it plus a gap. For example, with
                    // width 300, 100 px tags and gap 5, the remaining width goes 300, 195, 90; the
                    // third tag (90 < 105) starts row 2, leaving 195.
                    if (mRemainWidth >= measuredWidth + mLeftRightSpace) { //若当前控件宽度小于余下可用宽度则绘制到当前行
                        mRemainWidth -= measuredWidth;
                    } else { //否则绘制到下一行
                        row++;
                        mRemainWidth = specWidthSize - measuredWidth;
                    }
                    mRemainWidth = mRemainWidth - mLeftRightSpace; //更新本行余下可用宽度
                }
                // Every row is taken to be as tall as the first child.
                int childHeight = this.getChildAt(0).getMeasuredHeight();
                if (mLineNum == 0) {
                    specHeightSize = childHeight * row + mRowSpace * (row - 1);
                } else {
                    // Column mode rounds up: 7 tags in 3 columns make 2 full rows plus 1, so 3
                    // rows.
                    int left = childCount % mLineNum;
                    int row1 = childCount / mLineNum + (left == 0 ? 0 : 1);
                    specHeightSize = childHeight * row1 + mRowSpace * (row1 - 1);
                }

            }
        }
        setMeasuredDimension(specWidthSize, specHeightSize);
    }

    public void resetView(TextView textView) {
        // Each tag gets wrap_content width, the fixed row height in pixels and mRowPadding on both
        // sides.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        textView.setPadding(mRowPadding, 0, mRowPadding, 0);
        lp.height = mRowHeight;
        textView.setLayoutParams(lp);
    }

    /**
     * With isAddView true, the new items are appended and only they get views, while old views and
     * selection stay. labels must then be non-null, since addAll throws on null.
     */
    public void setLabels(List<TagItem> labels, boolean isAddView) {
        if (this.labels == null) {
            this.labels = new ArrayList<>();
        }
        if (isAddView) {
            this.labels.addAll(labels);
        } else {
            // Replacing empties the previous list in place, then copies the caller's labels into
            // it, and drops selection and views.
            this.labels.clear();
            if (labels != null) {
                this.labels.addAll(labels);
            }
            labelSelected.clear();
            removeAllViews();
        }
        // Views are built from the caller's list, not from this.labels, so appending does not
        // duplicate existing tags.
        if (CollectionUtil.isNotEmpty(labels)) {
            for (TagItem tag : labels) {
                if (tag == null) {
                    continue;
                }
                if (TextUtils.isEmpty(tag.getTag())) {
                    continue;
                }
                addView(createLabel(tag));
            }
        }
        invalidate();
    }

    public void updateSize(float tagsize, int height) {
        // Non-positive values leave the current setting. A new text size reaches only tags created
        // afterwards; a new row height applies at the next wrap-content measure.
        if (tagsize > 0) {
            tagSize = tagsize;
        }
        if (height > 0) {
            mRowHeight = height;
        }
    }

    public interface TagClickListener {
        /**
         * view is the clicked TextView, whose tag holds its TagItem; isSelected is its state after
         * the click.
         */
        void onTagClick(View view, boolean isSelected);
    }

    /**
     * Without equals or hashCode, selection lookups compare instances, so a new TagItem with the same
     * fields is a different tag.
     */
    public static class TagItem {
        /**
         * tag is the displayed text, parsed as HTML, and must be non-empty for a view to be made.
         */
        public String id;
        public String tag;
        public String extra;

        public TagItem(String id, String tag, String strExtra) {
            this.tag = tag;
            this.id = id;
            this.extra = strExtra;
        }

        public String getExtra() {
            return extra;
        }

        public String getId() {
            return id;
        }

        public String getTag() {
            return tag;
        }

        @Override
        public String toString() {
            // extra is left out of the string.
            return "Tag{" +
                    "id='" + id + '\'' +
                    ", tag='" + tag + '\'' +
                    '}';
        }
    }


}
