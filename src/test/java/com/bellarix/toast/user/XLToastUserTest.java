package com.bellarix.toast.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class XLToastUserTest {
    private Activity activity;

    @Before
    public void setUp() {
        com.bellarix.llandroidutilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        XLToastUserKt.setInterruptReport(false);
    }

    @Test
    public void shortMessageShowsToastWithoutDialog() {
        XLToastUserKt.showNormalMessage(activity, "saved");
        assertFalse(XLToastUserKt.isInterruptReport());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void messageLongerThan26CharactersOpensDialogInstead() {
        XLToastUserKt.showNormalMessage(activity, "this message has clearly more than twenty-six characters");
        assertTrue(XLToastUserKt.isInterruptReport());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
