package com.bellarix.user.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.bellarix.backend.BackendServer;
import com.bellarix.user.view.new_homepage.MainHomeFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LauncherPrivacyGateTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // The host table points every host at the backend stand-in
        backend = BackendServer.start(0);
        System.setProperty("xl.host", backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty("xl.host");
    }

    @Test
    public void agreeingToThePrivacyPolicyOpensTheHomeTab() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // First run: the privacy gate holds the home screen back
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tag_home"));
        AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());

        gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertFalse(gate.isShowing());
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("tag_home");
        assertTrue(home instanceof MainHomeFragment);
        assertTrue(home.isVisible());
        assertFalse(activity.isFinishing());
    }
}
