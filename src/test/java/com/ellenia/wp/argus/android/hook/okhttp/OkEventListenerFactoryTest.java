package com.ellenia.wp.argus.android.hook.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellenia.wp.argus.android.netmetrics.NetworkMetrics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class OkEventListenerFactoryTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void taggedOkHttpCallGetsItsStatusAndSizes() throws Exception {
        server.enqueue(new MockResponse().setBody("hello"));
        server.start();
        OkHttpClient client = new OkHttpClient.Builder()
                .eventListenerFactory(new OkEventListenerFactory(null))
                .build();
        NetworkMetrics metrics = new NetworkMetrics();
        Request request = new Request.Builder().url(server.url("/ping")).tag(NetworkMetrics.class, metrics).build();

        try (Response response = client.newCall(request).execute()) {
            assertEquals("hello", response.body().string());
        }

        assertEquals("GET", metrics.getMethod());
        assertEquals(Integer.valueOf(200), metrics.getCode());
        assertEquals(Boolean.TRUE, metrics.getSuccess());
        assertEquals(Long.valueOf(5), metrics.getRespBodyLen());
        assertTrue(metrics.getSeq() >= 1 && metrics.getTotalMs() != null);
    }
}
