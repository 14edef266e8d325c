package com.bellarix.popwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CommonPopUpWindowTest {

    @Test
    public void buttonWithoutTextIsHiddenAndClickingOneDismissesThenRunsItsCallback() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicInteger confirmed = new AtomicInteger();
        CommonPopUpWindow popup = new CommonPopUpWindow(activity, "Title", null, null, "Body");
        popup.setPositiveButton("OK", () -> {
            confirmed.incrementAndGet();
            return kotlin.Unit.INSTANCE;
        }, 1);

        View anchor = activity.getWindow().getDecorView();
        popup.showPopup(anchor);
        ShadowLooper.idleMainLooper();
        assertTrue(popup.isShowing());

        View content = popup.getContentView();
        Button negative = content.findViewById(R.id.negativeBtn);
        assertEquals(View.GONE, negative.getVisibility());
        content.findViewById(R.id.positiveBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, confirmed.get());
        assertFalse(popup.isShowing());
    }

    @Test
    public void aPopupThatCouldNotShowLeavesTheBackKeyToTheActivity() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommonPopUpWindow popup = new CommonPopUpWindow(activity, "Title", null, null, "Body");
        popup.setDisableBackCloseable(true);

        // An anchor that is not attached to a window cannot show the popup, even on the retry.
        popup.showPopup(new View(activity));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(popup.isShowing());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
