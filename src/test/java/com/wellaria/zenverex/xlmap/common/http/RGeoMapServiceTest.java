package com.wellaria.zenverex.xlmap.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.wellaria.zenverex.map.common.ControlManager;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.interfaces.IBaseDelegate;
import com.wellaria.zenverex.map.common.util.Utils;
import com.wellaria.zenverex.xlmap.common.model.RGeoEntity;
import com.wellaria.zenverex.xlmap.common.model.Stop;
import com.wellaria.zenverex.xluser.utils.StopFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class RGeoMapServiceTest {

    private final MockWebServer server = new MockWebServer();
    private RGeoEntity found;
    private int error = -1;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void pickedPointBecomesAStopNamedAfterItsNearestPlace() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"msg\":\"\",\"data\":{"
                + "\"formatted_address\":\"北京市东城区毛家湾胡同甲13号\",\"address_component\":{"
                + "\"province\":\"北京市\",\"city\":\"北京市\",\"district\":\"东城区\",\"adcode\":\"110101\","
                + "\"cityCode\":\"1\",\"pois\":[{\"location\":\"116.42710,39.90280\",\"address\":\"毛家湾胡同甲13号\","
                + "\"distance\":12,\"type\":\"火车站\",\"id\":\"P1\",\"name\":\"北京站\"}]}}}"));
        server.start();
        // as UserMapInitializer does at map SDK start
        BaseDelegateManager.getInstance().init(RuntimeEnvironment.getApplication(), new Host(server.url("/").toString()));
        Utils.setApplication(RuntimeEnvironment.getApplication());
        // the stand-in's remote config keeps the map API's crypto off
        ControlManager.getInstance().setDelegate(new com.wellaria.zenverex.map.common.IControlDelegate() {
            @Override
            public <T> T getControlConfig(String key, Class<T> classType, T value) {
                return "map_sdk_common_net_encrypt".equals(key) ? classType.cast(Boolean.FALSE) : value;
            }
        });

        RGeoMapService.reverseGeocodeReq(RGeoMapService.createRGeoParams("116.42710,39.90280", "1000"), new CallBack<RGeoEntity>() {
            @Override
            public void succeed(RGeoEntity entity) {
                found = entity;
            }

            @Override
            public void error(int code) {
                error = code;
            }
        });
        for (int i = 0; i < 150 && found == null && error == -1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        HttpUrl sent = server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl();
        assertEquals("/xl-map-facade/revgeo", sent.encodedPath());
        assertEquals("116.42710,39.90280", sent.queryParameter("location"));
        assertEquals("1000", sent.queryParameter("radius"));
        assertEquals(-1, error);
        assertNotNull(found);
        Stop stop = StopFactory.getStopByRGeo(found, new ArrayList<>(), 1, null, false);
        assertEquals("北京站", stop.getName());
        assertEquals("毛家湾胡同甲13号", stop.getAddress());
        assertEquals("1", stop.getCityId());
        assertEquals("北京", stop.getCity());
        assertEquals(39.9028, stop.getLatLonGcj().latitude, 1e-6);
    }

    @Test
    public void twoFallbackLookupsEachAnswerTheirOwnCallerWithTheirOwnPoint() throws Exception {
        RGeoCompoundService service = new RGeoCompoundService();
        final RGeoEntity[] got = new RGeoEntity[2];
        final int[] answers = new int[2];
        for (int k = 0; k < 2; k++) {
            final int n = k;
            service.thirdReverseGeoReq(RuntimeEnvironment.getApplication(), new LatLng(39.9028 + k * 0.01, 116.4271),
                    new CallBack<RGeoEntity>() {
                        @Override
                        public void succeed(RGeoEntity entity) {
                            answers[n]++;
                            got[n] = entity;
                        }

                        @Override
                        public void error(int code) {
                            answers[n]++;
                        }
                    });
        }
        for (int i = 0; i < 150 && answers[0] + answers[1] < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, answers[0]);
        assertEquals(1, answers[1]);
        assertEquals(39.9028, got[0].getLatLng().latitude, 1e-6);
        assertEquals(39.9128, got[1].getLatLng().latitude, 1e-6);
    }

    private static class Host implements IBaseDelegate {
        private final String apiUrl;

        Host(String apiUrl) {
            this.apiUrl = apiUrl;
        }

        public String getApiUrl() {
            return apiUrl;
        }

        public String getPhoneValue() {
            return "";
        }

        public String getCityId() {
            return "1";
        }

        public String getCityName() {
            return "北京";
        }

        public String getToken() {
            return "t1";
        }

        public String getFid() {
            return "";
        }

        public String getUserId() {
            return "u1";
        }

        public String getUserMd5() {
            return "";
        }

        public int getAppSource() {
            return 1;
        }

        public HashMap<String, String> getHeaders() {
            return new HashMap<>();
        }

        public <T> T getExtensionParams(String key, Class<T> classType, T value) {
            return value;
        }

        public String getOnGoingOrderList() {
            return "";
        }

        public Object onExtension(int key, Object... value) {
            return null;
        }
    }
}
