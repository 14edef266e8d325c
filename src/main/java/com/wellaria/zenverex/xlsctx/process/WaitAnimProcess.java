/*
 * Shows two pulsing circle markers at one point; the second starts 1.5 s after the first, so their
 * 4-second cycles are out of step. One main-looper handler runs every step: addWaitAnimation posts
 * the creation, and messages 1001 and 1002 start and reveal each circle. realAddWaitAnimation
 * replaces both fields without removing the markers they held, so removeCircleAndAnim is the step
 * that takes circles off the map and clears the queue.
 */
package com.wellaria.zenverex.xlsctx.process;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.animation.AlphaAnimation;
import com.wellaria.zenverex.map.animation.AnimationSet;
import com.wellaria.zenverex.map.animation.ScaleAnimation;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.model.BitmapDescriptorFactory;
import com.wellaria.zenverex.map.model.Marker;
import com.wellaria.zenverex.map.model.MarkerOptions;
import com.wellaria.zenverex.xlmapbusiness.R;

public class WaitAnimProcess {

    private HLLMap mHllMap;
    private Marker mCircle;
    private Marker mCircleTwo;
    private final int CIRCLE_ONE_CODE = 1001;
    private final int CIRCLE_TWO_CODE = 1002;

    public WaitAnimProcess(HLLMap hllMap) {
        this.mHllMap = hllMap;
    }

    /**
     * Markers are created invisible and shown only once their animation starts. The null checks
     * skip a circle that was removed before its message ran.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CIRCLE_ONE_CODE:
                    if (mCircle != null) {
                        mCircle.startAnimation();
                        mCircle.setVisible(true);
                    }

                    break;
                case CIRCLE_TWO_CODE:
                    if (mCircleTwo != null) {
                        mCircleTwo.startAnimation();
                        mCircleTwo.setVisible(true);
                    }
                    break;
            }
        }
    };

    /**
     * Adds both circles invisible, with the same icon and centred anchor. The first message, sent
     * with zero delay, still runs only after this method returns; the second waits 1500 ms,
     * offsetting the second ring by that much of the 4000 ms cycle.
     */
    private void realAddWaitAnimation(LatLng latLng) {
        mCircle = mHllMap.addMarker(new MarkerOptions()
                .position(latLng)
                .anchor(0.5f, 0.5f)
                .visible(false)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_wait_circle_new)));
        mCircle.setClickable(false);
        setCircleAnim(mCircle);
        mHandler.sendEmptyMessageDelayed(CIRCLE_ONE_CODE, 0);
        mCircleTwo = mHllMap.addMarker(new MarkerOptions()
                .position(latLng)
                .anchor(0.5f, 0.5f)
                .visible(false)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_wait_circle_new)));
        mCircleTwo.setClickable(false);
        setCircleAnim(mCircleTwo);
        mHandler.sendEmptyMessageDelayed(CIRCLE_TWO_CODE, 1500);
    }

    /**
     * 圆圈外扩和透明度渐变动画
     */
    private void setCircleAnim(Marker circle) {
        if (circle != null) {
            AnimationSet mCircleAnimationSet = new AnimationSet();
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.5f, 0f);
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            alphaAnimation.setDuration(4000L);
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
            scaleAnimation.setRepeatCount(Animation.INFINITE);
            scaleAnimation.setDuration(4000L);
            mCircleAnimationSet.addAnimation(alphaAnimation);
            mCircleAnimationSet.addAnimation(scaleAnimation);
            mCircleAnimationSet.setDuration(4000L);
            mCircleAnimationSet.setInterpolator(new AccelerateInterpolator());
            circle.setAnimation(mCircleAnimationSet);
        }
    }

    /**
     * Null points are ignored. Posting defers creation to the main looper, so a
     * removeCircleAndAnim call made before the post runs cancels it.
     */
    public void addWaitAnimation(LatLng latLng) {
        if (latLng == null) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                realAddWaitAnimation(latLng);
            }
        });
    }

    public void removeCircleAndAnim() {
        // A creation still queued by addWaitAnimation is dropped along with any pending messages.
        mHandler.removeCallbacksAndMessages(null);
        if (mCircle != null) {
            mHandler.removeMessages(CIRCLE_ONE_CODE);
            mCircle.setAnimation(null);
            mCircle.remove();
            // Nulling each field makes a second removal a no-op and lets the handler's null checks
            // skip a circle that is gone.
            mCircle = null;
        }
        if (mCircleTwo != null) {
            mHandler.removeMessages(CIRCLE_TWO_CODE);
            mCircleTwo.setAnimation(null);
            mCircleTwo.remove();
            mCircleTwo = null;
        }
    }
}
