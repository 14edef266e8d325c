package com.bellarix.widget.button.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.bellarix.widget.R;
import com.bellarix.widget.button.ButtonStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XlUserButtonTest {

    @Test
    public void statusSwitchesEnabledStateAndLoadingSpinner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XlUserButton button = new XlUserButton(activity);
        View loading = button.findViewById(R.id.ivLoading);
        View content = button.findViewById(R.id.llIconText);

        button.setButtonStatus(ButtonStatus.Disable.INSTANCE);
        assertFalse(button.isEnabled());
        assertEquals(View.GONE, loading.getVisibility());

        button.setButtonStatus(ButtonStatus.Loading.INSTANCE);
        assertTrue(button.isEnabled());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(ButtonStatus.Loading.INSTANCE, button.getButtonStatus());
    }
}
