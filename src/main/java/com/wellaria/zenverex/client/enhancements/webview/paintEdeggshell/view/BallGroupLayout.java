/*
 * A FrameLayout that the user can drag around the screen with one finger, and that reports single
 * taps to a listener. Touch events go to a GestureDetector that uses this class as its listener.
 * onDown records the raw pointer position, each onScroll moves the view by translation and clamps
 * it within the screen size read in the constructor, and onSingleTapUp calls the click listener.
 * At construction the layout is placed a third of the way down the screen, with its left edge 50dp
 * short of the right edge.
 */
package com.wellaria.zenverex.client.enhancements.webview.paintEdeggshell.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.wellaria.zenverex.client.enhancements.webview.util.EnhDensityUtils;
import com.wellaria.zenverex.client.enhancements.webview.util.EnhSceenUtils;

public class BallGroupLayout extends FrameLayout implements GestureDetector.OnGestureListener {
    private OnClickListener clickListener;

    public interface OnClickListener {
        void onClick(View view);
    }

    /**
     * The parameter is this class's own OnClickListener type, so this overloads View's setter
     * rather than replacing it; only a listener set here is called from onSingleTapUp.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public BallGroupLayout(Context context) {
        this(context, null);
    }

    public BallGroupLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private GestureDetector gestureDetector;
    private int screenHeight;
    private int screenWidth;

    public BallGroupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, this);
        int[] screenSize = EnhSceenUtils.getScreenSize(context);
        screenWidth = screenSize[0];
        screenHeight = screenSize[1];
        // Translation offsets the view from its laid-out position, so the start point holds no
        // matter where the parent places it.
        setTranslationY(screenHeight / 3F);
        setTranslationX(screenWidth - EnhDensityUtils.dp2px(50f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    float downRawX;
    float downRawY;

    @Override
    public boolean onDown(MotionEvent e) {
        // The raw position is in screen coordinates, so it stays stable while the view itself
        // moves under the finger.
        downRawX = e.getRawX();
        downRawY = e.getRawY();
        // Returning true claims the gesture; if the down event went unclaimed, this view would not
        // receive the later move and up events that drive scrolling and taps.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The view moves by the raw pointer change since the last event, not by distanceX. For
        // example, translation 100, last raw X 300 and current raw X 320 give x = 120.
        float x = getTranslationX() + e2.getRawX() - downRawX;
        float y = getTranslationY() + e2.getRawY() - downRawY;
        //范围 x
        //x 左边界
        if (x < 0) {
            x = 0;
        }
        //x 右边界
        if (x > screenWidth - getMeasuredWidth()) {
            x = screenWidth - getMeasuredWidth();
        }
        //y 上边界
        if (y < 0) {
            y = 0;
        }
        //y 下边界
        if (y > screenHeight - getMeasuredHeight()) {
            y = screenHeight - getMeasuredHeight();
        }

        setTranslationX(x);
        setTranslationY(y);
        // Resetting the reference point makes each scroll step add only the movement since the
        // previous step.
        downRawX = e2.getRawX();
        downRawY = e2.getRawY();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
