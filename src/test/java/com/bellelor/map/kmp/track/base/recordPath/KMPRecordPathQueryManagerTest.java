package com.bellelor.map.kmp.track.base.recordPath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bellelor.map.kmp.common.core.KMP;
import com.bellelor.map.kmp.common.core.KMPOptions;
import com.bellelor.map.kmp.common.core.delagate.net.KMPNetCallBack;
import com.bellelor.map.kmp.common.core.delagate.net.KMPNetDelegate;
import com.bellelor.map.kmp.common.core.delagate.net.KMPNetRequestOptions;
import com.bellelor.map.kmp.track.base.recordPath.model.KMPRecordPathQueryResponse;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class KMPRecordPathQueryManagerTest {

    /** The test's own network: records each request and answers with the given body. */
    private static final class FakeNet extends KMPNetDelegate {
        final List<KMPNetRequestOptions> posts = new ArrayList<>();
        final String answer;

        FakeNet(String answer) {
            this.answer = answer;
        }

        @Override
        public void requestGet(KMPNetRequestOptions options, KMPNetCallBack callBack) {
            throw new AssertionError("no GET expected");
        }

        @Override
        public void requestPost(KMPNetRequestOptions options, KMPNetCallBack callBack) {
            posts.add(options);
            callBack.onRequestFinish(answer);
        }
    }

    private final Object[] got = new Object[2];

    private FakeNet install(String answer) {
        FakeNet net = new FakeNet(answer);
        KMPOptions options = new KMPOptions();
        options.setNetDelegate(net);
        KMP.Companion.setOptions(options);
        return net;
    }

    @After
    public void tearDown() {
        KMP.Companion.setOptions(null);
    }

    private KMPRecordPathQueryParams params(String orderId, int type) {
        KMPRecordPathQueryParams p = new KMPRecordPathQueryParams();
        p.setOrderId(orderId);
        p.setTrackType(type);
        return p;
    }

    @Test
    public void postsTheOrderAndHandsBackTheRecordedPath() {
        FakeNet net = install("{\"ret\":0,\"msg\":\"ok\",\"data\":{\"startTime\":100,\"endTime\":200,"
                + "\"points\":\"116.4,39.9;116.41,39.91\"}}");

        new KMPRecordPathQueryManager().queryRecordPath(params("order-1", 2), (errNo, response) -> {
            got[0] = errNo;
            got[1] = response;
            return kotlin.Unit.INSTANCE;
        });

        assertEquals(1, net.posts.size());
        KMPNetRequestOptions sent = net.posts.get(0);
        assertTrue(sent.getUrl().endsWith("xl-map-route-sync-api/map/order/track"));
        assertTrue(sent.getPostBodyParams().contains("\"orderId\":\"order-1\""));
        assertTrue(sent.getResponseNeedEncrypt());
        assertEquals(0, got[0]);
        KMPRecordPathQueryResponse response = (KMPRecordPathQueryResponse) got[1];
        assertEquals("116.4,39.9;116.41,39.91", response.getPoints());
        assertEquals(Long.valueOf(200), response.getEndTime());
    }

    @Test
    public void rejectsAnUnknownTrackTypeWithoutRequesting() {
        FakeNet net = install("{}");

        new KMPRecordPathQueryManager().queryRecordPath(params("order-1", 4), (errNo, response) -> {
            got[0] = errNo;
            got[1] = response;
            return kotlin.Unit.INSTANCE;
        });

        assertEquals(0, net.posts.size());
        assertEquals(-1, got[0]);
        assertNull(got[1]);
    }

    @Test
    public void passesAServerFailureCodeThrough() {
        install("{\"ret\":10012,\"msg\":\"order not found\"}");

        new KMPRecordPathQueryManager().queryRecordPath(params("order-1", 1), (errNo, response) -> {
            got[0] = errNo;
            got[1] = response;
            return kotlin.Unit.INSTANCE;
        });

        assertEquals(10012, got[0]);
        assertNull(got[1]);
    }
}
