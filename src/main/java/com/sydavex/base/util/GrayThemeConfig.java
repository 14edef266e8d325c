package com.sydavex.base.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 灰白化主题：在配置的日期区间内把页面、弹窗或指定的 view 置灰。
 * Activities named in the filter list grey only what their IGrayTheme.applyGrayTheme picks.
 */
public final class GrayThemeConfig {

    public static final GrayThemeConfig INSTANCE = new GrayThemeConfig();

    private static final String DATE_FORMAT = "yyyy/MM/dd HH:mm";

    private Config config;

    private GrayThemeConfig() {
    }

    /**
     * 页面自己决定哪些 view 置灰
     */
    public interface IGrayTheme {
        void applyGrayTheme();
    }

    public void init(Application application, Config config) {
        boolean first = this.config == null;
        this.config = config;
        if (!first) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                applyTo(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void applyTo(Activity activity) {
        if (!isGrayActive()) {
            return;
        }
        if (activity instanceof IGrayTheme) {
            ((IGrayTheme) activity).applyGrayTheme();
            return;
        }
        if (config.greyStyleOnlyHomeEnable || config.filterActivityName.contains(activity.getClass().getSimpleName())) {
            return;
        }
        grayView(activity.getWindow().getDecorView());
    }

    /**
     * True while grey style is on and now lies between the start and end dates (an empty date is
     * no bound).
     */
    public boolean isGrayActive() {
        Config c = config;
        if (c == null || !c.appGreyStyleEnable) {
            return false;
        }
        long now = System.currentTimeMillis();
        long start = parseTime(c.greyStyleEnableStartDate, Long.MIN_VALUE);
        long end = parseTime(c.greyStyleEnableEndDate, Long.MAX_VALUE);
        return now >= start && now <= end;
    }

    private static long parseTime(String date, long fallback) {
        if (TextUtils.isEmpty(date)) {
            return fallback;
        }
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return fallback;
        }
    }

    public static void grayViews(View... views) {
        if (!INSTANCE.isGrayActive()) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                grayView(view);
            }
        }
    }

    /**
     * Dialogs follow the page rule: nothing when grey is limited to the home page.
     */
    public static void grayDialog(Context context, View decorView) {
        if (!INSTANCE.isGrayActive() || INSTANCE.config.greyStyleOnlyHomeEnable) {
            return;
        }
        grayView(decorView);
    }

    private static void grayView(View view) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    public static final class Config {
        final boolean appGreyStyleEnable;
        final boolean greyStyleOnlyHomeEnable;
        final String greyStyleEnableStartDate;
        final String greyStyleEnableEndDate;
        final List<String> filterActivityName;

        private Config(Builder builder) {
            appGreyStyleEnable = Boolean.TRUE.equals(builder.appGreyStyleEnable);
            greyStyleOnlyHomeEnable = Boolean.TRUE.equals(builder.greyStyleOnlyHomeEnable);
            greyStyleEnableStartDate = builder.greyStyleEnableStartDate;
            greyStyleEnableEndDate = builder.greyStyleEnableEndDate;
            filterActivityName = builder.filterActivityName;
        }

        public static final class Builder {
            private Boolean appGreyStyleEnable;
            private Boolean greyStyleOnlyHomeEnable;
            private String greyStyleEnableStartDate;
            private String greyStyleEnableEndDate;
            private List<String> filterActivityName = new ArrayList<>();

            public Builder setAppGreyStyleEnable(Boolean enable) {
                appGreyStyleEnable = enable;
                return this;
            }

            public Builder setGreyStyleOnlyHomeEnable(Boolean enable) {
                greyStyleOnlyHomeEnable = enable;
                return this;
            }

            public Builder setGreyStyleEnableStartDate(String date) {
                greyStyleEnableStartDate = date;
                return this;
            }

            public Builder setGreyStyleEnableEndDate(String date) {
                greyStyleEnableEndDate = date;
                return this;
            }

            public Builder setFilterActivityName(List<String> names) {
                filterActivityName = names == null ? new ArrayList<>() : names;
                return this;
            }

            public Config build() {
                return new Config(this);
            }
        }
    }
}
