package com.wp.apmCpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.wp.apmCommon.ApmCommonManager;
import com.wp.apmCommon.callback.IApmCommonCallback;
import com.wp.apmCommon.config.ApmCommonConfig;
import com.wp.apmCommon.upload.IUpload;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Once started, the CPU monitor samples this process after its start delay and uploads the sample. */
@RunWith(RobolectricTestRunner.class)
public class ApmCpuModuleTest {

    @Test
    public void aStartedMonitorUploadsACpuSample() throws Exception {
        BlockingQueue<String> sent = new LinkedBlockingQueue<>();
        IUpload upload = new IUpload() {
            @Override
            public void upload(String uploadData) {
                sent.add(uploadData);
            }

            @Override
            public int getMaxPayloadSize() {
                return 60 * 1024;
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        ApmCommonManager.getInstance().initContext(app);
        ApmCommonManager.getInstance().initCommon(app, null, upload, null, null, null,
                new ApmCommonConfig(0, "", 1, 1000, false), new NoExtra());

        new ApmCpuModule(1, false, 2000, 0.9f, 0.9f).startMonitor();
        String batch = null;
        for (int i = 0; i < 200 && batch == null; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            batch = sent.poll(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }

        assertNotNull("no CPU sample uploaded", batch);
        JSONArray cpu = new JSONObject(batch).getJSONArray("cpu");
        assertEquals(1, cpu.length());
        assertEquals(0, cpu.getJSONObject(0).getJSONObject("cpu").getInt("processOverload"));
    }

    private static class NoExtra implements IApmCommonCallback {
        public String onCallbackCpuInfo(String s) { return ""; }
        public String onCallbackMemoryInfo(String s) { return ""; }
        public String onCallbackThreadInfo(String s) { return ""; }
        public String onCallbackEvilMethodInfo(String s) { return ""; }
        public String onCallbackTrafficInfo(String s) { return ""; }
        public String onCallbackMemDumpInfo(String s) { return ""; }
        public String onCallbackLaunchInfo(String s) { return ""; }
    }
}
