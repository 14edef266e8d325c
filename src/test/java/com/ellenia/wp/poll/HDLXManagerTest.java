package com.ellenia.wp.poll;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HDLXManagerTest {
    @Test
    public void registeredTaskIsPolledOncePerIntervalWhileStarted() throws Exception {
        HDLXManager.builder().setContext(RuntimeEnvironment.getApplication()).setAlarmEnabled(false).build();
        CountDownLatch polled = new CountDownLatch(2);
        HDLXManager manager = HDLXManager.getInstance();
        manager.registerPollTask(new HDPollTask("order_status", 1000) {
            @Override
            public void onPoll() {
                polled.countDown();
            }
        });

        manager.start(1000);
        // the poll compares SystemClock.elapsedRealtime(), which only moves when the test moves it
        for (int i = 0; i < 50 && polled.getCount() > 0; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
            polled.await(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(polled.await(1, TimeUnit.SECONDS));
        manager.stop();
    }
}
