package gnet.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import gnet.android.http.MediaType;
import gnet.android.http.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class GNetCronetClientTest {
    private final MockWebServer server = new MockWebServer();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() throws Exception {
        worker.shutdownNow();
        server.shutdown();
    }

    @Test
    public void postGoesThroughCronetClientAndReportsMetricsOnce() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"ret\":0}"));
        server.start();
        List<GNetSimpleMetrics> reported = new CopyOnWriteArrayList<>();
        GNetClient.Builder base = new GNetClient.Builder().addMetricsListeners(Collections.singletonList(reported::add));
        GNetCronetClient client = new GNetCronetClient.Builder(RuntimeEnvironment.getApplication(), base).build();
        RawRequest request = new RawRequest.Builder()
                .setUrl(server.url("/api").toString())
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"name\":\"user.info.brief\"}"))
                .build();

        String body = worker.submit(() -> {
            try (RawResponse response = client.newRawCall(request).execute()) {
                assertEquals(200, response.code());
                return response.body().string();
            }
        }).get(10, TimeUnit.SECONDS);

        assertEquals("{\"ret\":0}", body);
        RecordedRequest recorded = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", recorded.getMethod());
        assertEquals("{\"name\":\"user.info.brief\"}", recorded.getBody().readUtf8());
        assertEquals(1, reported.size());
        GNetSimpleMetrics metrics = reported.get(0);
        assertEquals(GNetClientType.CRONET, metrics.clientType);
        assertEquals(200, metrics.responseCode);
        assertTrue(metrics.successful);
        assertEquals("/api", metrics.path);
        assertEquals(9, metrics.responseBytes);
    }
}
