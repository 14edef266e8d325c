package com.wellaria.zenverex.location.delegate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bellarix.backend.BackendFixture;
import com.wellaria.zenverex.location.HLLLocationClientOption;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The backup locator started and stopped through the LocationClient calls its manager makes. */
@RunWith(RobolectricTestRunner.class)
public class TencentLocationClientDelegateTest {

    private final BackendFixture backend = new BackendFixture();

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void startBeginsLocatingAndStopEndsIt() {
        backend.passPrivacyGate();
        TencentLocationClientDelegate client = new TencentLocationClientDelegate(RuntimeEnvironment.getApplication());
        client.setOption(new HLLLocationClientOption());
        client.start();
        assertTrue(client.isRunning());
        client.stop();
        assertFalse(client.isRunning());
    }
}
