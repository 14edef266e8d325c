// Stand-in for the HLL banner library (com.zenverex.banner.HLLBannerView): shows one page at a time from the holders it builds, turns pages on a timer while started and looping, with dot indicators and page clicks.
package com.zenverex.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenverex.banner.holder.HLLHolderCreator;
import com.zenverex.banner.holder.HLLViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HLLBannerView<T> extends FrameLayout {

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private final List<View> pageViews = new ArrayList<>();
    private final List<ViewPager.OnPageChangeListener> pageChangeListeners = new ArrayList<>();
    private final LinearLayout indicators;
    private BannerPageClickListener clickListener;
    private boolean canLoop = true;
    private boolean turning;
    private int delayedTime = 3000;
    private int duration = 800;
    private int indicatorNormal;
    private int indicatorSelected;
    private int current;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (turning && canLoop && pageViews.size() > 1) {
                showPage((current + 1) % pageViews.size());
                postDelayed(this, delayedTime);
            }
        }
    };

    public HLLBannerView(Context context) {
        this(context, null);
    }

    public HLLBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HLLBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicators = new LinearLayout(context);
        indicators.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicators, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /** Builds one view per item through a new holder and shows the first page. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setPages(List<? extends T> data, HLLHolderCreator creator) {
        for (View view : pageViews) {
            removeView(view);
        }
        pageViews.clear();
        indicators.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            HLLViewHolder holder = creator.createViewHolder();
            View view = holder.createView(getContext());
            holder.onBind(getContext(), i, data.get(i));
            final int position = i;
            view.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onPageClick(v, position);
                }
            });
            view.setVisibility(GONE);
            pageViews.add(view);
            addView(view, pageViews.size() - 1);
            indicators.addView(new ImageView(getContext()));
        }
        current = 0;
        if (!pageViews.isEmpty()) {
            showPage(0);
        }
    }

    private void showPage(int position) {
        for (int i = 0; i < pageViews.size(); i++) {
            pageViews.get(i).setVisibility(i == position ? VISIBLE : GONE);
            ImageView dot = (ImageView) indicators.getChildAt(i);
            int res = i == position ? indicatorSelected : indicatorNormal;
            if (res != 0) {
                dot.setImageResource(res);
            }
        }
        View shown = pageViews.get(position);
        shown.setAlpha(0f);
        shown.animate().alpha(1f).setDuration(duration);
        current = position;
        for (ViewPager.OnPageChangeListener listener : pageChangeListeners) {
            listener.onPageSelected(position);
        }
    }

    public void start() {
        turning = true;
        removeCallbacks(turn);
        postDelayed(turn, delayedTime);
    }

    public void pause() {
        turning = false;
        removeCallbacks(turn);
    }

    public void stop() {
        pause();
    }

    public void startTurning() {
        start();
    }

    public void stopTurning() {
        pause();
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setIndicatorVisible(boolean visible) {
        indicators.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIndicatorRes(int normal, int selected) {
        indicatorNormal = normal;
        indicatorSelected = selected;
        if (!pageViews.isEmpty()) {
            showPage(current);
        }
    }

    public void setDelayedTime(int delayedTime) {
        this.delayedTime = delayedTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        clickListener = listener;
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(turn);
    }
}
