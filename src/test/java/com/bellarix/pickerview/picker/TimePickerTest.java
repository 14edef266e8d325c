package com.bellarix.pickerview.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TimePickerTest {

    private static long at(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2026, Calendar.MARCH, day, hour, minute);
        return c.getTimeInMillis();
    }

    private TimePicker.Builder builder(Activity activity) {
        return new TimePicker.Builder(activity, 56, null)
                .setRangDate(at(10, 9, 58), at(11, 22, 0))
                .setContainsStarDate(true)
                .setTimeMinuteOffset(10);
    }

    @Test
    public void selectionIsClampedToRangeAndRoundedUpToTheMinuteStep() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 09:58 has no 10-minute step left in its hour, so the first choice is 10:00.
        TimePicker picker = builder(activity).setSelectedDate(at(10, 7, 0)).create();
        assertEquals(at(10, 10, 0), picker.getSelectedDate().getTime());
        assertFalse(picker.isASAP());
        // 10:31 rounds up to 10:40.
        picker = builder(activity).setSelectedDate(at(10, 10, 31)).create();
        assertEquals(at(10, 10, 40), picker.getSelectedDate().getTime());
    }

    @Test
    public void asapSelectionReportsTheEarliestTimeOnlyOnTheDayOfNow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimePicker picker = builder(activity).setASAPEnabled(true).setASAPSelected(true)
                .setNow(at(10, 9, 50)).create();
        assertTrue(picker.isASAP());
        assertEquals(at(10, 9, 58), picker.getSelectedDate().getTime());

        picker = builder(activity).setASAPEnabled(true).setASAPSelected(true)
                .setNow(at(9, 9, 50)).create();
        assertFalse(picker.isASAP());
    }
}
