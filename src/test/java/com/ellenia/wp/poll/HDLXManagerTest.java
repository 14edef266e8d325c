package com.ellenia.wp.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.activity.ComponentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.android.controller.ActivityController;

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

    @Test
    public void aScreensTaskIsNoLongerPolledOnceTheScreenIsDestroyed() throws Exception {
        HDLXManager.builder().setContext(RuntimeEnvironment.getApplication()).setAlarmEnabled(false).build();
        HDLXManager manager = HDLXManager.getInstance();
        ActivityController<ComponentActivity> screen = Robolectric.buildActivity(ComponentActivity.class).setup();
        AtomicInteger polls = new AtomicInteger();
        manager.registerPollTask(new HDLifecyclePollTask("driver_location", screen.get().getLifecycle()) {
            @Override
            public void onPoll() {
                polls.incrementAndGet();
            }
        });

        manager.start(1000);
        for (int i = 0; i < 50 && polls.get() == 0; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
            Thread.sleep(100);
        }
        assertTrue(polls.get() > 0);
        screen.pause().stop().destroy();
        Thread.sleep(200);
        int polledBefore = polls.get();
        for (int i = 0; i < 5; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
            Thread.sleep(100);
        }
        manager.stop();
        assertEquals(polledBefore, polls.get());
    }
}
