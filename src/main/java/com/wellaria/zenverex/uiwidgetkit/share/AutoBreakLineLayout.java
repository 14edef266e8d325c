/*
 * Lays visible children out in a grid of itemPerRow equal-width columns, 4 unless the auto_row
 * attribute sets it, and wraps them into rows separated by a 24 dp gap. onMeasure collects the
 * visible children into oneList and records the cell width and height. onLayout uses those values
 * to place each child, so it depends on a measure pass having run first.
 */
package com.wellaria.zenverex.uiwidgetkit.share;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.wellaria.zenverex.uiwidgetkit.R;
import com.wellaria.zenverex.uiwidgetkit.bubbleview.Utils;

import java.util.ArrayList;
import java.util.List;

public class AutoBreakLineLayout extends LinearLayout {

    private List<View> oneList;
    private int itemPerRow=4;
    private int measuredWidth;
    private int cellHeight;
    private int cellWidth;
    private final int lineSpacing = Utils.dpToPx(24);

    public AutoBreakLineLayout(Context context) {
        super(context);
    }

    public AutoBreakLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.AutoBreakLineLayout);
        itemPerRow = a.getInteger(R.styleable.AutoBreakLineLayout_auto_row,itemPerRow);
        a.recycle();



    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        oneList = new ArrayList<>();

        for (int i = 0; i <getChildCount() ; i++) {
            if (getChildAt(i).getVisibility()==VISIBLE){
                oneList.add(getChildAt(i));
                // Overwritten for every visible child, so all cells take the measured height of
                // the last visible child, measured by super.onMeasure above.
                cellHeight = getChildAt(i).getMeasuredHeight();
            }

        }
        int childHeight =cellHeight;
        Log.d("childHeight",""+childHeight);
        int childWidth;
        int shareChildCount=oneList.size();
        int height=0;
        // With no visible children the height stays 0.
        if (shareChildCount>0){

            // The cell width comes from the width available in this pass.
            childWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec)/itemPerRow;
            cellWidth = childWidth;
            // column holds the row count, which is the ceiling of count over itemPerRow. Example:
            // 6 children at 4 per row give 5/4+1 = 2 rows and 1 gap, so height is 2*cellHeight
            // plus 24 dp.
            int column = (shareChildCount-1)/itemPerRow+1;
            height=childHeight*column +lineSpacing*((shareChildCount-1)/itemPerRow);

        }

        measuredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        Log.d("height",""+height);
        // Children are measured with this layout's own specs, not the cell size. onLayout then
        // places them into cell-sized bounds.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(measuredWidth,height);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        for (int i = 0; i <oneList.size() ; i++) {
            View child = oneList.get(i);
            // Child i goes to column i % itemPerRow and row i / itemPerRow, shifted down by row *
            // lineSpacing. For example, i=5 at 4 per row lands in column 1, row 1, with top at
            // cellHeight + lineSpacing.
            if ((i)/itemPerRow+1==1){
                child.layout(((i)%itemPerRow)*cellWidth, (((i)/itemPerRow)*cellHeight), (((i)%itemPerRow+1)*cellWidth),((i)/itemPerRow+1)*cellHeight);
            }else {
                child.layout(((i)%itemPerRow)*cellWidth, (((i)/itemPerRow)*cellHeight+((i)/itemPerRow)*lineSpacing), (((i)%itemPerRow+1)*cellWidth),((i)/itemPerRow+1)*cellHeight+((i)/itemPerRow)*lineSpacing);
            }

        }

    }
}
