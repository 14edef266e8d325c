package com.bellarix.llandroidutilcode.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void foregroundAndBackgroundFollowTheActivities() {
        List<String> events = new ArrayList<>();
        Utils.OnAppStatusChangedListener listener = new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                events.add("foreground");
            }

            @Override
            public void onBackground(Activity activity) {
                events.add("background");
            }
        };
        AppUtils.registerAppStatusChangedListener(listener);
        try {
            assertFalse(AppUtils.isAppForeground());
            ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
            assertTrue(AppUtils.isAppForeground());
            assertSame(first.get(), ActivityUtils.getTopActivity());

            // a second activity over the first: still one trip to the front
            ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
            first.pause().stop();
            assertSame(second.get(), ActivityUtils.getTopActivity());
            second.pause().stop();
            assertFalse(AppUtils.isAppForeground());
            assertEquals(List.of("foreground", "background"), events);

            second.destroy();
            assertEquals(1, ActivityUtils.getActivityList().size());
        } finally {
            AppUtils.unregisterAppStatusChangedListener(listener);
        }
    }
}
