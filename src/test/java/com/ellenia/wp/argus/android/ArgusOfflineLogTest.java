package com.ellenia.wp.argus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ellenia.wp.foundation.Foundation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import gnet.android.GNet;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ArgusOfflineLogTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void offlineLogIsWrittenThenPulledByServerTask() throws Exception {
        server.start();
        String host = "http://127.0.0.1:" + server.getPort();
        Application app = RuntimeEnvironment.getApplication();
        Foundation.init(app, true);
        GNet.init();
        Argus.initialize(new Argus.Configuration(app).logEnv(host));

        Argus.logger().offline().i("PayFlow", "paid order 42");

        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"endPoint\":\"" + host
                + "\",\"bucket\":\"logs\",\"logInfoDtos\":[{\"taskId\":7,\"logTime\":"
                + System.currentTimeMillis() + ",\"logType\":\"App\"}]}}"));
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        Argus.queryTaskThenUploadOfflineLog();

        RecordedRequest poll = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/log/pollingTasks", poll.getPath());
        RecordedRequest upload = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("PUT", upload.getMethod());
        assertTrue(upload.getPath().startsWith("/logs/7-"));
        assertTrue(upload.getBody().readUtf8().contains("paid order 42"));
        RecordedRequest report = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/log/reportResult", report.getPath());
        String result = report.getBody().readUtf8();
        assertTrue(result, result.contains("\"taskId\":7") && result.contains("\"success\":true"));
    }
}
