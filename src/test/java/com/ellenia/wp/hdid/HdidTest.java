package com.ellenia.wp.hdid;

import static org.junit.Assert.assertEquals;

import com.bellarix.backend.BackendFixture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start asks the device-id server (host "hdid") for the id of this device's collected ids. */
@RunWith(RobolectricTestRunner.class)
public class HdidTest {
    private final BackendFixture backend = new BackendFixture();

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theAppsStartGetsTheDeviceIdTheServerKeepsForThisDevice() {
        backend.passPrivacyGate();

        BackendFixture.Companion.waitUntil("the device id", () -> Hdid.getHdid() != null && Hdid.getHdid().startsWith("HD"));
        assertEquals(1, backend.getServer().received("/device/id/query"));
    }
}
