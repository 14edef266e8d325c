/*
 * Shows a blurred copy, with rounded corners, of whatever lies behind this view. refresh crops the
 * part of a background view under this view's screen bounds and tints it with bgColor; with no
 * background view it uses a plain tinted fill instead. The bitmap is then shrunk by scaleFactor,
 * blurred with RenderScript, rounded to half the view's height, and set on the main thread. Only
 * one refresh runs at a time, a size change starts one without a background, and detaching
 * disposes it.
 */
package com.wellaria.zenverex.im.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.wellaria.zenverex.im.utilcode.util.ImageUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 高斯模糊 带圆角
 */

public class BlurBgImageView extends ImageView {
    private int scaleFactor = 2;  //图片缩小比例
    private int radius = 20;      //模糊度(可选1-25)
    private int bgColor = 0xa6606060;
    /**
     * Holds the latest result and is reassigned at each stage of the blur chain.
     */
    private Bitmap overlay;

    public BlurBgImageView(Context context) {
        super(context);
    }

    public BlurBgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurBgImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BlurBgImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Divides the captured width and height. A value of 0 makes that division throw
     * ArithmeticException, which reaches the error handler and leaves the current image unchanged.
     */
    public void setScaleFactor(int scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * Caps the radius at 25, so 30 becomes 25. Values of 0 or less pass through unchanged.
     */
    public void setRadius(int radius) {
        this.radius = (radius >= 25) ? 25 : radius;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * 模糊图片
     *
     * @param bitmap 原bitmap
     * @param radius 模糊度
     * @return overlay
     */
    private Bitmap blurConvert(Bitmap bitmap, float radius) {
        // Creates and destroys a RenderScript context on each call. The input bitmap is recycled
        // here, so callers must not use it afterwards.
        RenderScript rs = RenderScript.create(getContext());
        //Create another bitmap that will hold the results of the filter.
        Bitmap blurredBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Allocate memory for Renderscript to work with
        Allocation input = Allocation.createFromBitmap(rs, bitmap);
        Allocation output = Allocation.createFromBitmap(rs, blurredBitmap);

        //Load up an instance of the specific script that we want to use.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        //Set the blur radius
        script.setRadius(radius);
        //Start the ScriptIntrinisicBlur
        script.setInput(input);
        script.forEach(output);
        //Copy the output to the blurred bitmap
        output.copyTo(blurredBitmap);
        //release
        bitmap.recycle();
        rs.destroy();
        return blurredBitmap;
    }


    private Disposable mSubscribe;

    /**
     * 进行高斯模糊
     *
     * @param bgView 背景View，
     */
    public void refresh(View bgView) {
        // Skips the call while an earlier refresh is still running, so the new request is dropped
        // rather than queued.
        if (mSubscribe != null && !mSubscribe.isDisposed()) return;
        // The capture and blur run on RxJava's single background thread. Only the final
        // setImageBitmap returns to the main thread.
        mSubscribe = Observable.just(1)
                .observeOn(Schedulers.single())
                .flatMap(new Function<Integer, ObservableSource<Bitmap>>() {
                    @Override
                    public ObservableSource<Bitmap> apply(Integer integer) throws Exception {
                        if (bgView != null) {
                            // Builds the drawing cache to get a bitmap of bgView's current
                            // content. The cache is disabled again after the crop.
                            bgView.setDrawingCacheEnabled(true);
                            bgView.buildDrawingCache();
                            Bitmap bmp = bgView.getDrawingCache();

                            if (null != bmp) {
                                //获取resultImageView的大小
                                int selfWidth = BlurBgImageView.this.getWidth();
                                int selfHeight = BlurBgImageView.this.getHeight();
                                //获取resultImageView在屏幕上的位置坐标
                                int selfLeft[] = new int[2];
                                BlurBgImageView.this.getLocationOnScreen(selfLeft);
                                //根据当前resultImageView的位置坐在bgView中截取同样大小的Bitmap
                                int srcLeft[] = new int[2];
                                bgView.getLocationOnScreen(srcLeft);

                                // 截取部分图片
                                bmp = Bitmap.createBitmap(bmp, selfLeft[0] - srcLeft[0], selfLeft[1] - srcLeft[1], selfWidth, selfHeight);
                                Canvas canvas = new Canvas(bmp);
                                canvas.drawColor(bgColor);
                            }
                            bgView.setDrawingCacheEnabled(false);
                            // When the cache is null, just(null) throws inside apply, and RxJava
                            // routes that to the error handler.
                            return Observable.just(bmp);
                        } else {
                            // With no background view, a plain bitmap of this view's size is
                            // filled with bgColor and rounded. A zero width or height makes
                            // createBitmap throw.
                            final Bitmap bmp = Bitmap.createBitmap(BlurBgImageView.this.getWidth(), BlurBgImageView.this.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bmp);
                            canvas.drawColor(bgColor);
                            return Observable.just(ImageUtils.toRoundCorner(bmp, BlurBgImageView.this.getHeight() / 2f, true));
                        }
                    }
                })
                .flatMap(new Function<Bitmap, ObservableSource<Bitmap>>() {
                    @Override
                    public ObservableSource<Bitmap> apply(Bitmap bitmap) throws Exception {
                        // Uses integer division: a 300x80 capture with scaleFactor 2 becomes
                        // 150x40 before blurring. The corner radius stays half the view's full
                        // height, which is 40 here.
                        overlay = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / scaleFactor, bitmap.getHeight() / scaleFactor, false);
                        overlay = blurConvert(overlay, radius);
                        // 使用创建圆角图片
                        overlay = ImageUtils.toRoundCorner(overlay, BlurBgImageView.this.getHeight() / 2f, true);
                        return Observable.just(overlay);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        if (bitmap != null)
                            setImageBitmap(bitmap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed capture or blur keeps the image shown.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change starts a refresh with no background view, which shows the plain tinted
        // rounded fill. It is skipped if a refresh is still running.
        refresh(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing stops a pending result from reaching the detached view. A later refresh can
        // still start, because the disposed subscription no longer blocks it.
        if (mSubscribe != null) {
            mSubscribe.dispose();
        }
    }
}
