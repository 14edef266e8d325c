package com.wellaria.zenverex.xluser.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.bellarix.app.delegate.map.MapBaseDelegate;
import com.wellaria.zenverex.map.common.ControlManager;
import com.wellaria.zenverex.map.common.IControlDelegate;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.interfaces.IBaseDelegate;
import com.wellaria.zenverex.map.common.util.Utils;
import com.wellaria.zenverex.map.xlcommon.HllMapInitializer;
import com.wellaria.zenverex.xlmap.base.init.MapInitOptions;
import com.wellaria.zenverex.xlmap.base.init.UserMapInitializer;
import com.wellaria.zenverex.xlmap.common.model.Stop;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xluser.model.OpenCityEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Job "pickup-point picking": when the map stops, the home pick page reverse-geocodes the centre
 * through the map API and hands the resulting start stop to its host (the address card).
 */
@RunWith(RobolectricTestRunner.class)
public class UserPickSelectPageTest {

    private final MockWebServer server = new MockWebServer();
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private Stop started;
    private int startSource = -1;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // the map SDK starts once per process: let the next test start it with its own host
        startAgain(HllMapInitializer.getInstance(), "initialized");
        startAgain(UserMapInitializer.getInstance(), "mInitialized");
    }

    private static void startAgain(Object initializer, String flag) throws Exception {
        Field initialized = initializer.getClass().getDeclaredField(flag);
        initialized.setAccessible(true);
        initialized.setBoolean(initializer, false);
    }

    @Test
    public void mapCentreBecomesTheStartStopOfTheAddressCard() throws Exception {
        final String revgeo = "{\"ret\":0,\"msg\":\"\",\"data\":{"
                + "\"formatted_address\":\"北京市东城区毛家湾胡同甲13号\",\"address_component\":{"
                + "\"province\":\"北京市\",\"city\":\"北京市\",\"district\":\"东城区\",\"adcode\":\"110101\","
                + "\"cityCode\":\"1\",\"pois\":[{\"location\":\"116.42710,39.90280\",\"address\":\"毛家湾胡同甲13号\","
                + "\"distance\":12,\"type\":\"火车站\",\"id\":\"P1\",\"name\":\"北京站\"}]}}}";
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/xl-map-facade/revgeo")) {
                    asked.add(request.getRequestUrl().queryParameter("location"));
                    return new MockResponse().setBody(revgeo);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        startMapSdk(server.url("/").toString());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout mapContainer = new FrameLayout(activity);
        activity.setContentView(mapContainer);

        UserPickSelectPage page = new UserPickSelectPage(activity, IXLUserPickSelect.BUSINESS_SCENE_DEFAULT);
        page.onCreate(mapContainer, null, null);
        page.init(new XLUserPickSelectOptions(), new Host());
        shadowOf(Looper.getMainLooper()).idle();
        // no place known yet: the pin's bubble and its title stay hidden
        TextView title = mapContainer.findViewById(R.id.mbsp_point_main_content);
        assertFalse(title.isShown());
        started = null;
        page.mapChangeSearch(new LatLng(39.9028, 116.4271), false, 1, 1);
        for (int i = 0; i < 150 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(asked.get(asked.size() - 1).startsWith("116.4271"));
        assertNotNull(started);
        assertEquals("北京站", started.getName());
        assertEquals("毛家湾胡同甲13号", started.getAddress());
        assertEquals(1, startSource);
        // the bubble names the place; a moving map hides it with its name
        for (int i = 0; i < 50 && !title.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(title.isShown());
        assertEquals("北京站", title.getText().toString());
        page.cancelPointBubbleAnim();
        assertFalse(title.isShown());
    }

    @Test
    public void hitchhikePageJudgesTheStartByTheHitchhikeCityList() throws Exception {
        final String revgeo = "{\"ret\":0,\"msg\":\"\",\"data\":{"
                + "\"formatted_address\":\"北京市东城区毛家湾胡同甲13号\",\"address_component\":{"
                + "\"province\":\"北京市\",\"city\":\"北京市\",\"district\":\"东城区\",\"adcode\":\"110101\","
                + "\"cityCode\":\"1\",\"pois\":[{\"location\":\"116.42710,39.90280\",\"address\":\"毛家湾胡同甲13号\","
                + "\"distance\":12,\"type\":\"火车站\",\"id\":\"P1\",\"name\":\"北京站\"}]}}}";
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/xl-map-facade/revgeo")) {
                    return new MockResponse().setBody(revgeo);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        startMapSdk(server.url("/").toString());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout mapContainer = new FrameLayout(activity);
        activity.setContentView(mapContainer);

        // the hitchhike page: Beijing is open for rides, but not for hitchhiking
        UserPickSelectPage page = new UserPickSelectPage(activity, 1);
        page.onCreate(mapContainer, null, null);
        page.init(new XLUserPickSelectOptions(), new Host());
        shadowOf(Looper.getMainLooper()).idle();
        page.updateOpenCityList(Collections.singletonList(openCity(1, "北京市")),
                Collections.singletonList(openCity(2, "上海市")));
        started = null;
        page.mapChangeSearch(new LatLng(39.9028, 116.4271), false, 1, 1);
        for (int i = 0; i < 150 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertNotNull(started);
        assertFalse(page.isCurrentStopInOpenCity());
    }

    private static OpenCityEntity openCity(int id, String name) {
        OpenCityEntity city = new OpenCityEntity();
        city.setCityId(id);
        city.setCityName(name);
        city.setOpenCity(true);
        return city;
    }

    /** As the app's map start does: host values for the map SDK, the map API at the local server. */
    private static void startMapSdk(final String apiUrl) {
        HllMapInitializer.getInstance().init(RuntimeEnvironment.getApplication(), new SdkHost(), new MapInitOptions(new MapBaseDelegate()));
        BaseDelegateManager.getInstance().init(RuntimeEnvironment.getApplication(), new ApiHost(apiUrl));
        Utils.setApplication(RuntimeEnvironment.getApplication());
        ControlManager.getInstance().setDelegate(new IControlDelegate() {
            @Override
            public <T> T getControlConfig(String key, Class<T> classType, T value) {
                return "map_sdk_common_net_encrypt".equals(key) ? classType.cast(Boolean.FALSE) : value;
            }
        });
    }

    private class Host implements IXLUserPickSelectDelegate {
        public void onClickAddCommonAddress(Bundle bundle) {
        }

        public void onClickStartAddress() {
        }

        public void onClickOtherAddress() {
        }

        public void onClickEndAddress() {
        }

        public void onClickBubbleAddress() {
        }

        public void onSelectCommonAddress(Stop stop) {
        }

        public void onLocationChanged(AMapLocation aMapLocation) {
        }

        public void updateStartPointInfo(Stop stop, int source) {
            started = stop;
            startSource = source;
        }
    }

    private static class SdkHost implements com.wellaria.zenverex.map.xlcommon.interfaces.IBaseDelegate {
        public String getAppKey() {
            return null;
        }

        public String getChannel() {
            return "";
        }

        public String getLanguage() {
            return "";
        }

        public int getCityId() {
            return 1;
        }

        public String getDeviceId() {
            return "prd";
        }

        public String getUserId() {
            return "";
        }

        public long getCurrentTime() {
            return System.currentTimeMillis();
        }

        public String getUserAgent() {
            return "";
        }

        public void trackEventJson(String event, JSONObject data) {
        }

        public void trackEvent(String event, Map<String, Object> data) {
        }

        public <T> T getConfigValue(String key, Class<T> clzz, T defaultValue) {
            return defaultValue;
        }

        public Object callService(int service, Object... args) {
            return null;
        }
    }

    private static class ApiHost implements IBaseDelegate {
        private final String apiUrl;

        ApiHost(String apiUrl) {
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
