package com.sydavex.third.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.wp.apmSdk.HadesApm;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class XLStartupTraceTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void launchTimeWithTheAdEventIsPostedToTheLaunchHost() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"ret\":0,\"data\":{}}");
            }
        });
        server.start();
        String host = server.url("").toString().replaceAll("/$", "");
        Application app = RuntimeEnvironment.getApplication();
        XLStartupTrace.INSTANCE.startRecord(app, false, 5, Activity.class, () -> true);
        HadesApm.init(app, new HadesApm.ApmInitParam().withType("user").withLaunchServerHost(host)
                .withApmServerHost(host).setAppStartTime(XLStartupTrace.INSTANCE.getStartTime()), null);

        XLStartupTrace.INSTANCE.startShowAd();
        XLStartupTrace.INSTANCE.stopShowAd();
        XLStartupTrace.INSTANCE.forceFinish(app);

        JSONObject launch = null;
        while (launch == null) {
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            JSONObject body = new JSONObject(request.getBody().readUtf8());
            if ("/api/hades/apm/launch".equals(request.getPath()) && "startTime".equals(body.optString("type"))) {
                launch = body;
            }
        }
        assertEquals("user", launch.getString("appType"));
        assertEquals(XLStartupTrace.INSTANCE.getStartTime(), launch.getLong("appStartTime"));
        assertTrue(launch.getLong("cost") >= 0);
        assertEquals(0, launch.getInt("interrupt"));
        assertEquals("ad", launch.getJSONArray("events").getJSONObject(0).getString("name"));
    }
}
