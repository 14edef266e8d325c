package com.melvavex.lib.tesla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TeslaDialogActivityTest {

    @Test
    public void routeExtrasBuildTheAlertAndAButtonClosesThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeslaDialogActivity.class)
                .putExtra("title", "Notice")
                .putExtra("content", "Service paused")
                .putExtra("rightButtonText", "OK")
                .putExtra("force", 1);
        TeslaDialogActivity activity = Robolectric.buildActivity(TeslaDialogActivity.class, intent).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Service paused", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // force = 1: the back key does not close the alert
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
