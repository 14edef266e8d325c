package gnet.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gnet.android.http.MediaType;
import gnet.android.http.RequestBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class GNetOkHttpCallTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void requestPassesInterceptorsAndComesBackAsRawResponse() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"ret\":0}"));
        server.start();
        GNetClientFactory.initialize(request -> GNetClientType.OK_HTTP, null, new GNetClient.Provider() {
            @Override
            public GNetClientType type() {
                return GNetClientType.OK_HTTP;
            }

            @Override
            public GNetClient newClient(GNetClient.Builder builder) {
                return new GNetOkHttpClient.Builder(builder).build();
            }
        });
        GNetClient client = new GNetClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .addHeader("x-hll-os", "android").build()))
                .build();

        RawRequest request = new RawRequest.Builder()
                .setUrl(server.url("/api?name=user.config").toString())
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"name\":\"user.config\"}"))
                .build();
        try (RawResponse response = client.newRawCall(request).execute()) {
            assertEquals(200, response.getCode());
            assertEquals("{\"ret\":0}", response.getBody().string());
        }

        RecordedRequest recorded = server.takeRequest();
        assertEquals("POST", recorded.getMethod());
        assertEquals("android", recorded.getHeader("x-hll-os"));
        assertTrue(recorded.getBody().readUtf8().contains("user.config"));
    }
}
