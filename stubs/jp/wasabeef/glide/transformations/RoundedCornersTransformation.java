// Stand-in for glide-transformations (jp.wasabeef, AAR only): rounds all or some corners, inside a margin.
package jp.wasabeef.glide.transformations;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {
    public enum CornerType {
        ALL, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, TOP, BOTTOM, LEFT, RIGHT
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(int radius, int margin) {
        this(radius, margin, CornerType.ALL);
    }

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        Bitmap out = pool.get(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float right = w - margin;
        float bottom = h - margin;
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // square off the corners that stay sharp
        boolean tl = cornerType == CornerType.ALL || cornerType == CornerType.TOP || cornerType == CornerType.LEFT || cornerType == CornerType.TOP_LEFT;
        boolean tr = cornerType == CornerType.ALL || cornerType == CornerType.TOP || cornerType == CornerType.RIGHT || cornerType == CornerType.TOP_RIGHT;
        boolean bl = cornerType == CornerType.ALL || cornerType == CornerType.BOTTOM || cornerType == CornerType.LEFT || cornerType == CornerType.BOTTOM_LEFT;
        boolean br = cornerType == CornerType.ALL || cornerType == CornerType.BOTTOM || cornerType == CornerType.RIGHT || cornerType == CornerType.BOTTOM_RIGHT;
        if (!tl) canvas.drawRect(margin, margin, margin + radius, margin + radius, paint);
        if (!tr) canvas.drawRect(right - radius, margin, right, margin + radius, paint);
        if (!bl) canvas.drawRect(margin, bottom - radius, margin + radius, bottom, paint);
        if (!br) canvas.drawRect(right - radius, bottom - radius, right, bottom, paint);
        return out;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("RoundedTransformation(radius=" + radius + ", margin=" + margin + ", cornerType=" + cornerType + ")").getBytes(StandardCharsets.UTF_8));
    }
}
