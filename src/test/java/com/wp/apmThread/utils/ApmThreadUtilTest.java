package com.wp.apmThread.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wp.apmThread.data.ThreadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ApmThreadUtilTest {

    @Test
    public void threadsAreReadFromProc() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        Thread probe = new Thread(() -> {
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
        }, "apm-probe");
        probe.start();
        try {
            Thread.sleep(100);
            ThreadInfo found = null;
            for (ThreadInfo info : ApmThreadUtil.listThreadInfos()) {
                if ("apm-probe".equals(info.getName())) {
                    found = info;
                }
            }
            assertEquals("sleeping", found.getState());
            assertTrue(Integer.parseInt(found.getId()) > 0);
            assertTrue(ApmThreadUtil.getThreadCount() >= 2);
        } finally {
            release.countDown();
        }
    }
}
