package com.wellaria.zenverex.hllpaykit.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wellaria.zenverex.hllpaykit.HllPayHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class QueryPayResultPresenterTest {

    private final MockWebServer server = new MockWebServer();
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        HllPayHelper.hostUrl = server.url("/").toString().replaceAll("/$", "");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private QueryPayResultPresenter presenter() {
        QueryPayResultPresenter presenter = new QueryPayResultPresenter(RuntimeEnvironment.getApplication());
        presenter.setView(new IQueryPayResultView() {
            @Override
            public void onResult(int errCode, int result, String message) {
                seen.add("result " + result);
            }

            @Override
            public void onError(int status, String reason) {
                seen.add("error " + status + " " + reason);
            }
        });
        return presenter;
    }

    private void waitForAnswer() throws InterruptedException {
        for (int i = 0; i < 300 && seen.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
    }

    private static MockResponse status(int payStatus) {
        return new MockResponse().setBody("{\"ret\":0,\"data\":{\"pay_status\":" + payStatus + "}}");
    }

    @Test
    public void pollingStopsAtThePaidAnswer() throws Exception {
        server.enqueue(status(1));
        server.enqueue(status(2));
        presenter().loopQueryResult("tok", 5, 3);
        waitForAnswer();
        assertEquals("result 2", seen.get(0));
        assertEquals(2, server.getRequestCount());
        assertTrue(server.takeRequest().getBody().readUtf8().contains("pay_token=tok"));
    }

    @Test
    public void unpaidWhenTheAttemptsRunOut() throws Exception {
        server.enqueue(status(1));
        server.enqueue(status(1));
        presenter().loopQueryResult("tok", 5, 2);
        waitForAnswer();
        assertEquals("result 1", seen.get(0));
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void aSecondLoopReplacesTheFirstInsteadOfRunningBeside() throws Exception {
        for (int i = 0; i < 4; i++) {
            server.enqueue(status(1));
        }
        QueryPayResultPresenter presenter = presenter();
        presenter.loopQueryResult("tok", 5, 2);
        presenter.loopQueryResult("tok", 5, 2);
        waitForAnswer();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
        assertEquals(List.of("result 1"), seen);
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void serverRefusalIsReportedAfterTheLastAttempt() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ret\":101,\"msg\":\"token expired\"}"));
        presenter().loopQueryResult("tok", 5, 1);
        waitForAnswer();
        assertEquals("error 101 token expired", seen.get(0));
    }
}
