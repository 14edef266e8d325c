package cn.zenverex.wp.ferrari;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bellarix.backend.BackendFixture;
import com.bellarix.backend.BackendServer;
import com.bellarix.user.view.LauncherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start waits for its flow-pre tasks, so the home's first requests right after 同意 find the HTTP stack set up. */
@RunWith(RobolectricTestRunner.class)
public class FlowPreTaskTest {
    private BackendServer backend;
    private ActivityController<LauncherActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        backend.stop();
        System.clearProperty("xl.host");
    }

    @Test
    public void theHomesFirstRequestGoesOutRightAfterAgreeing() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("xl.host", backend.url());
        controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        BackendFixture.Companion.waitUntil("the security texts", () -> backend.received("safety.carousel.remind") > 0);
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
