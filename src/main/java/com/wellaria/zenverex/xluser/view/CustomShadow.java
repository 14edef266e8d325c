/*
 * Draws a translucent shadow made of a rounded rectangle shifted right and down, plus a narrow
 * rounded stick below it tilted by a fixed angle. Each draw paints both shapes into a new
 * offscreen bitmap through a reused Canvas. It blurs that bitmap on API 22 to 30 and then copies
 * it onto the view. Measurement takes the parent's spec sizes directly.
 */
package com.wellaria.zenverex.xluser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils;
import com.wellaria.zenverex.xlmap.common.utils.FastBlur;

public class CustomShadow extends View {
    /**
     * Degrees of clockwise rotation applied to the stick about the view's bottom-left corner.
     */
    private final int tiltAngle = 15 ;//气泡旋转的角度
    private final int shadowBubbleRadius = 100;//气泡圆角
    private final int shadowStickRadius = 100;//三角圆角
    /**
     * Passed straight to FastBlur as its radius.
     */
    private final int shadowBlurRadius = 2;//模糊半径，只在API 22到30上使用

    private Paint mPaint;
    private Path mPath;
    private Canvas mCanvasShadow;
    private int mShadowTopOffset;

    private int mShadowLeftOffset;
    private int m4dp;
    private int m2dp;
    private int m1dp;
    /**
     * The bottom strip of this height is kept for the stick. The bubble ends above it.
     */
    private int mShadowOverlapPart;
    private int mShadowColor;

    public CustomShadow(Context context) {
        super(context);
        init();
    }


    public CustomShadow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomShadow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mShadowColor = Color.parseColor("#12000000");
        mPaint.setColor(mShadowColor);
        mPaint.setStrokeWidth(1);
        mPath = new Path();
        mCanvasShadow = new Canvas();
        mShadowOverlapPart = DisplayUtils.dp2px(getContext(), 12);
        mShadowLeftOffset = DisplayUtils.dp2px(getContext(),10);
        mShadowTopOffset = DisplayUtils.dp2px(getContext(),8);
        m4dp = DisplayUtils.dp2px(getContext(),4);
        m2dp = DisplayUtils.dp2px(getContext(),2);
        m1dp = DisplayUtils.dp2px(getContext(),1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if(w==0||h==0) return;
        // Example: h = 100px with a 12dp overlap at density 2 (24px) puts the bubble bottom at
        // 76px, leaving rows 76 to 100 for the stick.
        final int realBubbleTotalHeight = h - mShadowOverlapPart;
        Bitmap bitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
        mCanvasShadow.setBitmap(bitmap);

        RectF oval = new RectF(mShadowLeftOffset, mShadowTopOffset, w , realBubbleTotalHeight);
        mCanvasShadow.drawRoundRect(oval, shadowBubbleRadius, shadowBubbleRadius, mPaint);

        // mCanvasShadow is reused across draws, so the clip and rotation must be undone by the
        // matching restore. Otherwise they would pile up on the next frame.
        mCanvasShadow.save();
        //底部三角所在的区域
        RectF rectBottom = new RectF(0, realBubbleTotalHeight, w, h);
        mCanvasShadow.clipRect(rectBottom);
        mCanvasShadow.rotate(tiltAngle, 0,h);

        // Example: w = 200px at density 2 gives (200 - 8) / 2 - 2 = 94, so the stick spans x 94 to
        // 98 before the rotation.
        int stickCenter = (int) ((getWidth() - m4dp) / 2.0) - m1dp;
        RectF mRect = new RectF(stickCenter, h, stickCenter+m2dp , 0);
        mPath.reset();
        mPath.addRoundRect(mRect,shadowStickRadius,shadowStickRadius,Path.Direction.CW);
        mCanvasShadow.clipPath(mPath, Region.Op.INTERSECT);

        // drawColor fills only what survives both clips: the tilted stick inside the bottom strip.
        mCanvasShadow.drawColor(mShadowColor);
        mCanvasShadow.restore();

        // If the blur throws, the unblurred bitmap is drawn instead, so the shadow still appears.
        try {
            if (Build.VERSION.SDK_INT >= 22 && Build.VERSION.SDK_INT <=30) {
                FastBlur.blur(getContext(), bitmap, shadowBlurRadius);
                canvas.drawBitmap(bitmap, 0,0, null);
            }else {
                canvas.drawBitmap(bitmap, 0,0, null);
            }
        }catch (Exception e){
            canvas.drawBitmap(bitmap, 0,0, null);
        }finally {
            if(bitmap!=null && !canvas.isHardwareAccelerated()){
                // A new bitmap is created on every draw and recycled here once drawn. A hardware
                // canvas only records the draw, so its bitmap is left to the garbage collector.
                bitmap.recycle();
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Spec sizes are taken whatever the mode, so wrap_content gets the full size the parent
        // offers.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }
}
