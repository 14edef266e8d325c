// Stand-in for Glide (com.bumptech.glide, AAR only): a GIF shown by its first frame; the loop count is kept.
package com.bumptech.glide.load.resource.gif;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.content.res.Resources;

public class GifDrawable extends BitmapDrawable implements Animatable {
    public static final int LOOP_FOREVER = -1;
    private int loopCount = LOOP_FOREVER;
    private boolean running;

    public GifDrawable(Resources res, Bitmap firstFrame) {
        super(res, firstFrame);
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public int getLoopCount() {
        return loopCount;
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
