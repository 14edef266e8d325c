/*
 * ViewGroup that shows a list of Tag items as single-line TextView labels, either flowing onto as
 * many rows as fit or laid out in a fixed number of equal-width columns. setLables and cleanLables
 * build one label per Tag through createLable. Each label's click listener updates lableSelected
 * in single- or multiple-choice mode and reports to tagClick. onMeasure applies each label's
 * padding and height, stores the column width in lab_width and counts rows to get the height.
 * onLayout then reuses lab_width to place labels row by row, so measure must run before layout.
 * Style values come from the TagLayout attributes read in the three-argument constructor.
 */
package com.wellaria.zenverex.xluser.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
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
import com.wellaria.zenverex.xlmapbusiness.R;

import java.util.ArrayList;
import java.util.List;

public class TagLayout extends ViewGroup {

    /**
     * 左右间距
     */
    private int LEFT_RIGHT_SPACE;

    /**
     * 单个标签宽度
     */
    private int lab_width;

    /**
     * 行距
     */
    private int ROW_SPACE;

    /**
     * 标签背景资源
     */
    private int ROW_BG = -3355444;
    /**
     * 行高度
     */
    private int ROW_HEIGHT = 30;
    /**
     * 行边距
     */
    private int ROW_PADDING = 8;

    /**
     * 选中时的文字颜色
     */
    private int ROW_Text_SELECTED = -956894;

    /**
     * 未选中时的文字颜色
     */
    private int ROW_Text_UN_SELECTED = -10066330;

    /**
     * 标签列表
     */
    private List<Tag> lables;

    /**
     * 被选中的标签列表
     */
    private List<Tag> lableSelected = new ArrayList<>();

    /**
     * 列数, 0 为流式布局, 大于0 为固定列数
     */
    private int LINE_NUM = 0;

    /**
     * 是否是单选模式
     */
    private boolean IS_SINGLE_CHOOSE = false;

    /**
     * Optional. The click handler calls it after the selection change, passing the label and its
     * new selected state.
     */
    private TagClick tagClick;

    public void setTagClick(TagClick tagClick) {
        this.tagClick = tagClick;
    }

    public TagClick getTagClick() {
        return tagClick;
    }

    public interface TagClick {
        void click(View v, boolean isSelected);
    }


    /**
     * Tag does not override equals, so contains and remove on lableSelected match by identity. A
     * new Tag with the same id and text counts as unselected.
     */
    public static class Tag {
        public String id; //标签ID
        public String tag; //标签文字

        public boolean isNotEnableSelect; // 是否不可选中

        public String getId() {
            return id;
        }

        public String getTag() {
            return tag;
        }

        public boolean isNotEnableSelect() {
            return isNotEnableSelect;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNotEnableSelect(boolean notEnableSelect) {
            isNotEnableSelect = notEnableSelect;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            return "Tag{" +
                    "id='" + id + '\'' +
                    ", tag='" + tag + '\'' +
                    '}';
        }

        public Tag(String id, String tag){
            this.tag = tag;
            this.id = id;
        }

        public Tag(String id, String tag, boolean isNotEnableSelect){
            this.tag = tag;
            this.id = id;
            this.isNotEnableSelect = isNotEnableSelect;
        }

    }

    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Initialised after super() but before the constructor body runs, so the density-based
     * defaults for row height and padding can use it.
     */
    private DisplayMetrics dm = getResources().getDisplayMetrics();

    /**
     * For example, at density 2.0 with row_h and row_padding unset, ROW_HEIGHT becomes 30*2 = 60
     * px and ROW_PADDING becomes 8*2 = 16 px. The defaults for the gap (5) and row space (10) are
     * taken as px.
     */
    public TagLayout(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagLayout);
        LEFT_RIGHT_SPACE = a.getDimensionPixelSize(R.styleable.TagLayout_leftAndRightSpace, 5);
        ROW_SPACE = a.getDimensionPixelSize(R.styleable.TagLayout_rowSpace, 10);
        ROW_HEIGHT = a.getDimensionPixelSize(R.styleable.TagLayout_row_h, (int) (ROW_HEIGHT * dm.density));
        ROW_PADDING = a.getDimensionPixelSize(R.styleable.TagLayout_row_padding, (int) (ROW_PADDING * dm.density));
        LINE_NUM = a.getInteger(R.styleable.TagLayout_lineNum, 0);
        // Colours are read as plain integers, with the field values as defaults.
        ROW_Text_SELECTED = a.getInteger(R.styleable.TagLayout_rowSelectColor, ROW_Text_SELECTED);
        ROW_Text_UN_SELECTED = a.getInteger(R.styleable.TagLayout_rowUnSelectColor, ROW_Text_UN_SELECTED);
        // This overwrites the field's initial value. With no attribute set it becomes 0, which
        // makes createLable use a flat grey background instead of a resource.
        ROW_BG = a.getResourceId(R.styleable.TagLayout_rowBg, 0);
        IS_SINGLE_CHOOSE = a.getBoolean(R.styleable.TagLayout_is_single_choose, IS_SINGLE_CHOOSE);
        a.recycle();
    }

    /**
     * The label clicked last, which single-choice mode restyles when another label is chosen.
     * Neither setLables nor cleanLables resets it.
     */
    private TextView currentTag;

    /**
     * Returns the live list, so changes a caller makes to it change what the layout treats as
     * selected.
     */
    public List<Tag> getSelectedLables() {
        return lableSelected;
    }

    /**
     * With notClear true, the new tags are appended and only they get new labels. With false, the
     * list reference is replaced, the selection is cleared and all labels are rebuilt. Passing
     * null with false leaves lables null, so a later cleanLables builds nothing.
     */
    public void setLables(List<Tag> lables, boolean notClear) {
        if(this.lables==null){
            this.lables = new ArrayList<>();
        }
        if(notClear){
            if (lables != null) {
                this.lables.addAll(lables);
            }
        } else {
            // The caller's list object is kept, so later appends with notClear true also add to
            // that same list.
            this.lables = lables;
            this.lableSelected.clear();
            removeAllViews();
        }
        if (lables != null && lables.size() > 0) {
            for (Tag tag : lables) {
                this.addView(createLable(tag));
            }
        }
        invalidate();
    }

    /**
     * 设置标签字体大小和高度, 0不设置
     * @param tag_size 字体大小(sp)
     * @param tag_h 标签高度(px)
     */
    public void updateSize(float tag_size, int tag_h){

        // Only values above 0 apply. Labels that already exist keep their text size, but the new
        // height reaches every label at the next onMeasure through resetView.
        if(tag_size>0){
            this.tagSize = tag_size;
        }

        if(tag_h>0){
            ROW_HEIGHT = tag_h;
        }

    }
    private float tagSize = 12f;

    /**
     * 清空选中状态并重新创建所有标签
     */
    public void cleanLables() {
        // Because the selection is cleared first, every rebuilt label starts unselected.
        this.lableSelected.clear();
        removeAllViews();
        if (lables != null && lables.size() > 0) {
            for (Tag tag : lables) {
                this.addView(createLable(tag));
            }
        }
    }



    public TextView createLable(final Tag tag) {

        final TextView label = new TextView(this.getContext());

        if (ROW_BG == 0) {
            label.setBackgroundColor(Color.parseColor("#d9d9d9"));
        } else {
            label.setBackgroundResource(ROW_BG);
        }
        // Tag text is parsed as HTML, so any markup in it is rendered rather than shown literally.
        label.setText(Html.fromHtml(tag.getTag()));
        label.setTextSize(tagSize);

        // Storing the Tag as the view tag lets a click handler read it back with getTag().
        label.setTag(tag);

        label.setSingleLine(true);
        label.setEllipsize(TextUtils.TruncateAt.END);

        // Both listeners force CENTER gravity on every pre-draw and draw. The attach listener
        // below moves them onto the label's current observer on attach and removes them on detach.
        ViewTreeObserver vto = label.getViewTreeObserver();
        final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                label.setGravity(Gravity.CENTER);
                return true;
            }
        };
        final ViewTreeObserver.OnDrawListener drawListener = new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                label.setGravity(Gravity.CENTER);
            }
        };
        vto.addOnPreDrawListener(preDrawListener);
        vto.addOnDrawListener(drawListener);
        label.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                ViewTreeObserver observer = v.getViewTreeObserver();
                // Removing before adding keeps each listener registered only once on this
                // observer.
                observer.removeOnPreDrawListener(preDrawListener);
                observer.removeOnDrawListener(drawListener);
                observer.addOnPreDrawListener(preDrawListener);
                observer.addOnDrawListener(drawListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                ViewTreeObserver observer = v.getViewTreeObserver();
                observer.removeOnPreDrawListener(preDrawListener);
                observer.removeOnDrawListener(drawListener);
            }
        });

        //根据是否已选中设置初始状态
        if (this.lableSelected.contains(tag)) {
            // The check is by identity, so only a Tag object that is already in lableSelected
            // starts out selected.
            label.setSelected(true);
            label.setTextColor(ROW_Text_SELECTED);
        } else {
            label.setSelected(false);
            label.setTextColor(ROW_Text_UN_SELECTED);
        }

        label.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View v) {

                // In single choice, clicking the selected tag deselects it. Clicking any other tag
                // first restyles currentTag, then empties the list and selects this tag. For
                // example, with A selected, clicking B unstyles A and leaves only B in
                // lableSelected.
                if(IS_SINGLE_CHOOSE){
                    if (lableSelected.contains(tag)) {
                        label.setSelected(false);
                        label.setTextColor(ROW_Text_UN_SELECTED);
                        lableSelected.remove(tag);
                    } else {
                        //先把之前选中的文本变为默认的样式
                        if(currentTag!=null){
                            currentTag.setSelected(false);
                            currentTag.setTextColor(ROW_Text_UN_SELECTED);
                        }
                        lableSelected.clear();
                        label.setSelected(true);
                        label.setTextColor(ROW_Text_SELECTED);
                        lableSelected.add(tag);
                    }
                }else{
                    // Multiple choice toggles the view's own selected state and keeps
                    // lableSelected in step with it.
                    label.setSelected(!label.isSelected());
                    if (label.isSelected()) {
                        label.setTextColor(ROW_Text_SELECTED);
                        lableSelected.add(tag);
                    } else {
                        label.setTextColor(ROW_Text_UN_SELECTED);
                        lableSelected.remove(tag);
                    }
                }
                // Set in both modes, so it holds the last label clicked even when that click
                // deselected it.
                currentTag = label;

                if(tagClick!=null)tagClick.click(label, label.isSelected());
            }
        });
        return label;
    }

    /**
     * Walks the children in order, using lab_width from the last onMeasure when columns are fixed.
     * childLeft is the current label's right edge, and once it passes the width (minus one gap in
     * flow mode) the label wraps to x 0 on the next row. For example, with width 200, gap 5 and
     * labels 80 wide, the labels end at 80, then 165, and the third would end at 250, which is
     * over 195, so it wraps.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        int childTop = 0;

        int rowNum = 0;
        for (int i = 0, len = getChildCount(); i < len; i++) {
            View child = getChildAt(i);

            int childWidth = lab_width == 0? child.getMeasuredWidth():lab_width;
            int childHeight = child.getMeasuredHeight();
            childLeft += childWidth;
            // The row's top is rowNum*(height+ROW_SPACE) and childTop holds the bottom edge, using
            // each child's own height, so rows line up only when labels share one height.
            childTop = rowNum * (childHeight + ROW_SPACE) + childHeight;

            //如果标签的右边界超出可用宽度, 则换行
            //流式布局时还要预留一个间距
            if (childLeft > (r - l) - (lab_width == 0?LEFT_RIGHT_SPACE:0)) {
                childLeft = childWidth; //重新计算左边界
                rowNum += 1;
                childTop = rowNum * (childHeight + ROW_SPACE) + childHeight;
            }

            //确定这个子View的四个边界点
            child.layout(childLeft - childWidth, childTop - childHeight, childLeft, childTop);
            // Each child is measured again at exactly the size it was laid out at, which in column
            // mode fixes each label to lab_width.
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));

            childLeft += LEFT_RIGHT_SPACE; //加上标签之间的间距
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measureChildren runs before resetView sets each label's padding and height params, so
        // those settings show in measured sizes from the next measure pass onward.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);

        lab_width = calculateLabWidth(specWidth, LINE_NUM);

        int height = specHeight;
        // An EXACTLY height is used as it is. Otherwise the height is computed from the rows, and
        // zero children give 0.
        if (heightMode != MeasureSpec.EXACTLY) {

            int childrenHeight = 0;
            //rowNum 当前行数
            int rowNum = 1;
            int childCount = this.getChildCount();
            if (childCount <= 0) {
                height = 0;
            } else {
                int availableWidth = specWidth;
                for (int i = 0; i < childCount; i++) {
                    View child = this.getChildAt(i);
                    resetView((TextView)child);
                    int childWidth = lab_width > 0?lab_width:child.getMeasuredWidth();
                    // Flow mode keeps one gap of spare room per row, matching the wrap test in
                    // onLayout.
                    if (availableWidth - (lab_width > 0 ? 0 : LEFT_RIGHT_SPACE) >= childWidth) {//若宽度足够，则直接放入
                        availableWidth -= childWidth;
                    } else {//否则，换行放至新行，当前行row+1
                        rowNum += 1;
                        availableWidth = specWidth - childWidth;
                    }
                    //注意各个child间的间隔
                    availableWidth -= LEFT_RIGHT_SPACE;
                }

                //根据字大小设置自适应高度
                childrenHeight = getChildAt(0).getMeasuredHeight();
                // Every row takes the first child's measured height. Fixed columns use
                // ceil(childCount/LINE_NUM) rows: for example, 7 tags in 3 columns give 3 rows and
                // a height of 3*h + 2*ROW_SPACE. Flow mode uses the rowNum counted above.
                if(LINE_NUM!=0){
                    int accommodateNum = childCount % LINE_NUM;
                    int lineNum = childCount/LINE_NUM;
                    if(accommodateNum!=0){
                        lineNum+=1;
                    }
                    childrenHeight = childrenHeight * lineNum;
                    childrenHeight = childrenHeight + ROW_SPACE * (lineNum - 1);
                }else{
                    childrenHeight = childrenHeight * rowNum;
                    childrenHeight = childrenHeight + ROW_SPACE * (rowNum - 1);
                }

                height = childrenHeight;
            }
        }

        // The width is always the spec size, whatever the width mode.
        setMeasuredDimension(specWidth, height);
    }

    /**
     * 恢复每个item的边距和高度
     *
     * @param v 标签
     */
    public void resetView(TextView v) {
        // The width wraps content and the height is ROW_HEIGHT. measureChildren reads these two
        // sizes on the following pass.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        param.gravity = Gravity.CENTER;
        v.setPadding(ROW_PADDING, 0, ROW_PADDING, 0);
        param.height = ROW_HEIGHT;
        v.setLayoutParams(param);
    }

    /**
     * 计算出单个label 的宽度
     * @param specWidth 可用宽度
     * @param columnNum 列数, 0 时不固定宽度
     * @return 单个label 的宽度
     */
    public int calculateLabWidth(int specWidth, int columnNum) {

        if(columnNum==0){
            return 0;
        }
        // Subtracts the gaps between columns and splits the rest evenly, and the -0.5 followed by
        // the int cast drops a pixel. For example, width 320, gap 5 and 3 columns give (320-10)/3
        // = 103 by integer division, then 102.5, cast to 102.
        return (int)((specWidth - LEFT_RIGHT_SPACE * (columnNum - 1))/columnNum - 0.5);
    }
}
