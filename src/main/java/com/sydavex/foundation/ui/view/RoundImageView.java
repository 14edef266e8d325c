/*
 * Draws its drawable clipped to a circle or a rounded rectangle by filling that shape with a
 * BitmapShader instead of drawing the image directly. The constructor reads the shape type (0
 * circle, 1 rounded rectangle) and a pixel corner radius from styled attributes. In circle mode
 * onMeasure squares the view and stores the circle radius. onDraw rebuilds the shader from the
 * current drawable on each frame through toBitmap and updateShader, then fills the shape. Type and
 * corner radius are kept in the saved instance state as a Bundle.
 */
package com.sydavex.foundation.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.sydavex.foundation.R;

public class RoundImageView extends AppCompatImageView {

    private int type;
    /**
     * Corner radius in pixels for the rounded-rectangle mode; defaults to 10dp converted with the
     * display density.
     */
    private int borderRadius;
    private Matrix shaderMatrix = new Matrix();
    private RectF rect;
    /**
     * Half the square side, set only by onMeasure in circle mode; onDraw uses it as both the
     * centre coordinate and the radius.
     */
    private int radius;
    private Paint paint = new Paint();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Common_UI_RoundImageView);
        borderRadius = a.getDimensionPixelSize(R.styleable.Common_UI_RoundImageView_home_borderRadius, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
        type = a.getInt(R.styleable.Common_UI_RoundImageView_home_type, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (type == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Example: a first measure of 200x120 gives min 120, radius 60 and a final size of
            // 120x120.
            int min = Math.min(getMeasuredWidth(), getMeasuredHeight());
            radius = min / 2;
            setMeasuredDimension(min, min);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Builds a shader whose bitmap is scaled by toBitmap to cover the view, then translated so its
     * centre meets the view centre. Example: view 100x100 and scaled bitmap 200x100 give dx -50,
     * so the middle 100 columns show.
     */
    private void updateShader() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable);
        // CLAMP repeats edge pixels wherever the bitmap does not reach the shape's bounds.
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // 将图片居中
        float dx = (getWidth() - bitmap.getWidth()) * 0.5f;
        float dy = (getHeight() - bitmap.getHeight()) * 0.5f;
        // The int cast truncates toward zero, so dx -24.5 becomes -24.
        shaderMatrix.setTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

        bitmapShader.setLocalMatrix(shaderMatrix);
        paint.setShader(bitmapShader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.e("TAG", "onDraw");
        if (getDrawable() == null) {
            return;
        }
        // The shader and a new scaled bitmap are rebuilt every frame, so a changed drawable shows
        // on the next draw.
        updateShader();
        if (type == 1) {
            if (rect == null) {
                rect = new RectF();
            }
            // Reset to the current size here as well, since setType can switch to mode 1 after
            // onSizeChanged has run, leaving rect null.
            rect.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);
        } else {
            // Centred at (radius, radius), which fills the square produced by onMeasure.
            canvas.drawCircle(radius, radius, radius, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (type == 1) {
            rect = new RectF(0, 0, w, h);
        }
    }

    private Bitmap toBitmap(Drawable drawing) {
        if (drawing instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawing).getBitmap();
            // Taking the larger ratio makes the bitmap cover both dimensions (centre-crop).
            // Example: view 100x100, bitmap 200x100 gives max(0.5, 1.0) = 1.0, so the bitmap stays
            // 200x100.
            float scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap source = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return source;
        }
        // Other drawables are rendered at their intrinsic size without scaling, or at the view
        // size when they have none. Bitmap.createBitmap throws if that size is zero or negative.
        int width = drawing.getIntrinsicWidth() > 0 ? drawing.getIntrinsicWidth() : getWidth();
        int height = drawing.getIntrinsicHeight() > 0 ? drawing.getIntrinsicHeight() : getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawing.setBounds(0, 0, width, height);
        drawing.draw(canvas);
        return bitmap;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the superclass state with type and corner radius; onRestoreInstanceState reads
        // back the same three keys.
        Bundle b = new Bundle();
        b.putParcelable("state_instance", super.onSaveInstanceState());
        b.putInt("state_type", type);
        b.putInt("state_border_radius", borderRadius);
        return b;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle b = (Bundle) state;
            super.onRestoreInstanceState(b.getParcelable("state_instance"));
            type = b.getInt("state_type");
            borderRadius = b.getInt("state_border_radius");
        } else {
            // Any state not saved by this class goes to the superclass unchanged.
            super.onRestoreInstanceState(state);
        }

    }

    /**
     * Takes dp and stores pixels; only a redraw is needed, because the corner radius does not
     * change the measured size.
     */
    public void setBorderRadius(int borderRadius) {
        int borderRadiusPx = dpToPx(borderRadius);
        if (this.borderRadius != borderRadiusPx) {
            this.borderRadius = borderRadiusPx;
            invalidate();
        }
    }

    /**
     * Requests layout because circle mode changes the measured size to a square.
     */
    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            // Values other than 0 and 1 fall back to circle mode.
            if (this.type != 1 && this.type != 0) {
                this.type = 0;
            }
            requestLayout();
        }
    }

    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
