// Stand-in for Lottie (com.airbnb.lottie.LottieAnimationView): an ImageView that keeps the animation name and runs a plain ValueAnimator as its progress.
package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
    private String animationName;
    private int animationRes;
    private String imageAssetsFolder;
    private float speed = 1f;

    public LottieAnimationView(Context context) {
        this(context, null);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimation(String assetName) {
        animationName = assetName;
    }

    /** The URL is kept as the animation name. */
    public void setAnimationFromUrl(String url) {
        animationName = url;
    }

    public void setAnimation(int rawRes) {
        animationRes = rawRes;
    }

    public String getAnimationName() {
        return animationName;
    }

    public int getAnimationRes() {
        return animationRes;
    }

    public void setImageAssetsFolder(String folder) {
        imageAssetsFolder = folder;
    }

    public String getImageAssetsFolder() {
        return imageAssetsFolder;
    }

    public void setRepeatCount(int count) {
        animator.setRepeatCount(count);
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void playAnimation() {
        animator.start();
    }

    public void cancelAnimation() {
        animator.cancel();
    }

    public boolean isAnimating() {
        return animator.isRunning();
    }

    public float getProgress() {
        return (Float) animator.getAnimatedValue();
    }

    public int getRepeatCount() {
        return animator.getRepeatCount();
    }

    /** Repeat without end, or play once. */
    public void loop(boolean loop) {
        setRepeatCount(loop ? LottieDrawable.INFINITE : 0);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        animator.setDuration((long) (1000 / Math.max(0.01f, Math.abs(speed))));
    }

    public float getSpeed() {
        return speed;
    }

    /** Replaces every listener added before with this one. */
    public void setAnimatorListener(Animator.AnimatorListener listener) {
        animator.removeAllListeners();
        animator.addListener(listener);
    }

    public long getDuration() {
        return animator.getDuration();
    }
}
