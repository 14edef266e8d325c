/*
 * Clips a view's drawing to a rounded rectangle or circle and draws an optional border around it.
 * Corner radii and stroke come from XML attributes in init or from the setters. Each setter
 * rebuilds the geometry through onSizeChanged with the last known size and then invalidates the
 * view. onSizeChanged derives three rectangles and two radius arrays from the size and stroke
 * width. saveLayer opens an offscreen layer over the content rectangle, and drawRound erases
 * everything outside the rounded shape with a PorterDuff mode, restores the layer onto the canvas
 * and then strokes the border on top.
 */
package com.kproduce.roundcorners.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.kproduce.roundcorners.R;
import com.kproduce.roundcorners.util.DensityUtil;

public class RoundHelperImpl implements RoundHelper {

    private View view;
    private Context context;
    //圆角几何
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    //描边宽
    private float strokeWidth;
    /**
     * Eight values, an x and y radius per corner in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect reads them. updatePoints fills them for the content shape,
     * each inset by the full stroke width.
     */
    private float[] radii;
    /**
     * Same layout as radii but inset by half the stroke width, for the line the border is stroked
     * along.
     */
    private float[] strokeRadii;
    /**
     * When set, onSizeChanged overwrites all four corner radii with half the shorter side of the
     * view.
     */
    private boolean circle;//圆形

    private RectF clipRect;                //绘制带偏移量的内容
    private RectF strokeRect;              //绘制内容时矫正一半的 strokeWidth
    private RectF boundsRect;              //整个 view 的范围

    private Path clipPath;
    private Path outerPath;
    private Xfermode xfermode;
    private Paint paint;

    private int strokeColor;
    /**
     * Last size passed to onSizeChanged, reused by every setter to rebuild the geometry; both stay
     * 0 until the first size change.
     */
    private int width;
    private int height;

    @Override
    public void init(Context context, AttributeSet attrs, View view){
        if (view.getBackground() == null) {
            view.setBackgroundColor(Color.parseColor("#00000000"));
        }
        view.setLayerType(View.LAYER_TYPE_NONE, null);
        // init must run first: every radius and stroke setter except setStrokeColor returns early
        // while context is null, and the arrays, rectangles and paths below are created only here.
        this.context=context;
        this.view = view;
        radii = new float[8];
        strokeRadii = new float[8];
        paint = new Paint();
        clipRect = new RectF();
        strokeRect = new RectF();
        boundsRect = new RectF();
        clipPath = new Path();
        outerPath = new Path();
        // DST_OUT erases destination pixels wherever the source is painted, so on API 23 and above
        // drawRound paints the area outside the rounded shape. DST_IN keeps destination pixels
        // only where the source is painted, so on older versions it paints the rounded shape
        // itself.
        xfermode = new PorterDuffXfermode(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                PorterDuff.Mode.DST_OUT : PorterDuff.Mode.DST_IN);
        // Opaque white, kept as the border color when the rStrokeColor attribute is absent.
        strokeColor = 0xffffffff;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCorner);
        // Without attributes the radii and stroke width stay 0, so the view is drawn unclipped and
        // without a border.
        if (a == null) {
            return;
        }
        // getDimension already returns pixels, whereas the setters pass their arguments through
        // DensityUtil.dp2px.
        float rRadius = a.getDimension(R.styleable.RoundCorner_rRadius,0);
        float rLeftRadius = a.getDimension(R.styleable.RoundCorner_rLeftRadius,rRadius);
        float rRightRadius = a.getDimension(R.styleable.RoundCorner_rRightRadius,rRadius);
        float rTopRadius = a.getDimension(R.styleable.RoundCorner_rTopRadius,rRadius);
        float rBottomRadius = a.getDimension(R.styleable.RoundCorner_rBottomRadius,rRadius);
        // Each corner uses its own attribute first, then the top or bottom radius when that is
        // above 0, else the left or right radius, and those side values default to rRadius. With
        // rRadius 0 and rLeftRadius 10, topLeft is 10; with rRadius 4 and rLeftRadius 10,
        // rTopRadius defaults to 4, which is above 0, so topLeft is 4.
        topLeftRadius = a.getDimension(R.styleable.RoundCorner_rTopLeftRadius,rTopRadius>0?rTopRadius:rLeftRadius);
        topRightRadius = a.getDimension(R.styleable.RoundCorner_rTopRightRadius,rTopRadius>0?rTopRadius:rRightRadius);
        bottomLeftRadius = a.getDimension(R.styleable.RoundCorner_rBottomLeftRadius,rBottomRadius>0?rBottomRadius:rLeftRadius);
        bottomRightRadius = a.getDimension(R.styleable.RoundCorner_rBottomRightRadius,rBottomRadius>0?rBottomRadius:rRightRadius);

        strokeWidth = a.getDimension(R.styleable.RoundCorner_rStrokeWidth,0);
        strokeColor = a.getColor(R.styleable.RoundCorner_rStrokeColor,strokeColor);

        // Returns the TypedArray to the framework's pool; it must not be read after this.
        a.recycle();
    }

    /**
     * The layer is bounded by clipRect, so content drawn into it lands only inside the stroke
     * inset; drawRound must follow to pop this layer.
     */
    @Override
    public void saveLayer(Canvas canvas){
        //创建透明像素图层
        canvas.saveLayer(clipRect, null, Canvas.ALL_SAVE_FLAG);
    }

    @Override
    public void drawRound(Canvas canvas) {
        // 用 xfermode 去掉圆角以外的区域：API 23 及以上用 DST_OUT 绘制圆角矩形之外的部分，否则用 DST_IN 绘制圆角矩形
        paint.reset();
        clipPath.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(xfermode);
        // The rounded content shape, rebuilt each frame from clipRect and radii as of the last
        // onSizeChanged.
        clipPath.addRoundRect(clipRect, radii, Path.Direction.CCW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            outerPath.reset();
            outerPath.addRect(boundsRect, Path.Direction.CCW);
            // outerPath becomes the whole view rectangle minus the rounded shape, i.e. the corners
            // plus the stroke inset, which DST_OUT then erases from the layer.
            outerPath.op(clipPath, Path.Op.DIFFERENCE);
            canvas.drawPath(outerPath, paint);
        } else {
            canvas.drawPath(clipPath, paint);
        }
        //关闭 PorterDuff.Mode
        paint.setXfermode(null);

        // Composites the layer opened by saveLayer back onto the canvas; without a matching
        // saveLayer this would pop some other saved state.
        canvas.restore();
        paint.setXfermode(null);

        // The border is stroked after the restore so it goes onto the canvas itself and is not
        // erased along with the layer. A stroke is centred on its path: with width 100 and stroke
        // 4, strokeRect spans 2 to 98, the line covers 0 to 4 and 96 to 100, and the content in
        // clipRect starts at 4.
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            clipPath.reset();
            clipPath.addRoundRect(strokeRect, strokeRadii, Path.Direction.CCW);
            canvas.drawPath(clipPath, paint);
        }
    }
    @Override
    public void onSizeChanged(int w, int h) {
        this.width=w;
        this.height=h;
        if(circle){
            // Example: a 200 by 120 view gets 60 on every corner. These values replace the stored
            // radii, so they remain after circle is cleared until a radius setter runs.
            float radius = Math.min(h, w) * 1.0f / 2;
            topLeftRadius = radius;
            topRightRadius = radius;
            bottomRightRadius = radius;
            bottomLeftRadius = radius;
        }

        updatePoints();
        // 需要偏移量
        if (clipRect != null) {
            // Content is inset by the full stroke width on each side, leaving the border room
            // outside it.
            clipRect.set(strokeWidth, strokeWidth, w - strokeWidth, h - strokeWidth);
        }
        if (strokeRect != null) {
            strokeRect.set(strokeWidth / 2, strokeWidth / 2, w - strokeWidth / 2, h - strokeWidth / 2);
        }
        if (boundsRect != null) {
            boundsRect.set(0, 0, w, h);
        }
    }

    /**
     * 计算内容圆角和描边圆角的半径
     */
    private void updatePoints(){
        // Example: a 20 px corner with a 4 px stroke gives 16 for the content curve and 18 for the
        // stroke path, so the border's centre line runs between the content edge and the view
        // edge.
        radii[0] = radii[1] = topLeftRadius-strokeWidth;
        radii[2] = radii[3] = topRightRadius-strokeWidth;
        radii[4] = radii[5] = bottomRightRadius-strokeWidth;
        radii[6] = radii[7] = bottomLeftRadius-strokeWidth;
        strokeRadii[0] = strokeRadii[1] = topLeftRadius - strokeWidth / 2;
        strokeRadii[2] = strokeRadii[3] = topRightRadius - strokeWidth / 2;
        strokeRadii[4] = strokeRadii[5] = bottomRightRadius - strokeWidth / 2;
        strokeRadii[6] = strokeRadii[7] = bottomLeftRadius - strokeWidth / 2;
    }

    @Override
    public void setRadius(float radius) {
        if(context==null){
            return;
        }
        this.topLeftRadius=this.topRightRadius=this.bottomLeftRadius=this.bottomRightRadius=DensityUtil.dp2px(context,radius);
        if (view != null) {
            onSizeChanged(this.width,this.height);
            view.invalidate();
        }
    }

    @Override
    public void setCircle(boolean isCircle) {
        // Only records the flag, with no rebuild and no invalidate. It takes effect at the next
        // onSizeChanged, including the one any radius or stroke setter triggers.
        this.circle=isCircle;
    }

    @Override
    public void setRadii(float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        if(context==null){
            return;
        }
        this.topLeftRadius=DensityUtil.dp2px(context,topLeftRadius);
        this.topRightRadius=DensityUtil.dp2px(context,topRightRadius);
        this.bottomLeftRadius=DensityUtil.dp2px(context,bottomLeftRadius);
        this.bottomRightRadius=DensityUtil.dp2px(context,bottomRightRadius);
        if (view != null) {
            onSizeChanged(this.width,this.height);
            view.invalidate();
        }
    }

    @Override
    public void setLeftRadius(float leftRadius) {
        if(context==null){
            return;
        }
        this.bottomLeftRadius= this.topLeftRadius=DensityUtil.dp2px(context,leftRadius);
        if (view != null) {
            onSizeChanged(this.width,this.height);
            view.invalidate();
        }
    }

    @Override
    public void setRightRadius(float rightRadius) {
        if(context==null){
            return;
        }
        this.bottomRightRadius= this.topRightRadius=DensityUtil.dp2px(context,rightRadius);
        if (view != null) {
            onSizeChanged(this.width,this.height);
            view.invalidate();
        }
    }

    @Override
    public void setTopRadius(float topRadius) {
        if(context==null){
            return;
        }
        this.topRightRadius= this.topLeftRadius=DensityUtil.dp2px(context,topRadius);
        if (view != null) {
            onSizeChanged(this.width,this.height);
            view.invalidate();
        }
    }

    @Override
    public void setBottomRadius(float bottomRadius) {
        if(context==null){
            return;
        }
        this.bottomRightRadius= this.bottomLeftRadius=DensityUtil.dp2px(context,bottomRadius);
        if (view != null) {
            onSizeChanged(this.width,this.height);
            view.invalidate();
        }
    }

    @Override
    public void setTopLeftRadius(float topLeftRadius) {
        if(context==null){
            return;
        }
        this.topLeftRadius = DensityUtil.dp2px(context,topLeftRadius);
        if (view != null) {
            onSizeChanged(this.width,this.height);
            view.invalidate();
        }
    }

    @Override
    public void setTopRightRadius(float topRightRadius) {
        if(context==null){
            return;
        }
        this.topRightRadius = DensityUtil.dp2px(context,topRightRadius);
        if (view != null) {
            onSizeChanged(this.width,this.height);
            view.invalidate();
        }
    }

    @Override
    public void setBottomLeftRadius(float bottomLeftRadius) {
        if(context==null){
            return;
        }
        this.bottomLeftRadius = DensityUtil.dp2px(context,bottomLeftRadius);
        if (view != null) {
            onSizeChanged(this.width,this.height);
            view.invalidate();
        }
    }

    @Override
    public void setBottomRightRadius(float bottomRightRadius) {
        if(context==null){
            return;
        }
        this.bottomRightRadius = DensityUtil.dp2px(context,bottomRightRadius);
        if (view != null) {
            onSizeChanged(this.width,this.height);
            view.invalidate();
        }
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        if(context==null){
            return;
        }
        this.strokeWidth = DensityUtil.dp2px(context,strokeWidth);
        if (view != null) {
            onSizeChanged(this.width,this.height);
            view.invalidate();
        }
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        if (view != null) {
            onSizeChanged(this.width,this.height);
            view.invalidate();
        }
    }

    @Override
    public void setStroke(float strokeWidth, int strokeColor) {
        if(context==null){
            return;
        }
        this.strokeWidth = DensityUtil.dp2px(context,strokeWidth);
        this.strokeColor = strokeColor;
        if (view != null) {
            onSizeChanged(this.width,this.height);
            view.invalidate();
        }
    }
}
