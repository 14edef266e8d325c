package com.wellaria.zenverex.map.xlcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.bellarix.app.delegate.map.MapBaseDelegate;
import com.wellaria.zenverex.map.common.IAnalyDelegate;
import com.wellaria.zenverex.map.xlcommon.interfaces.IBaseDelegate;
import com.wellaria.zenverex.xlmap.base.init.MapInitOptions;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HllMapInitializerTest {

    @Test
    public void initWiresHostDelegateAndReportsInitWithStoredAbFlag() {
        Application app = RuntimeEnvironment.getApplication();
        final Map<String, Map<String, Object>> events = new HashMap<>();
        MapInitOptions options = new MapInitOptions(new MapBaseDelegate()).analyDelegate(new IAnalyDelegate() {
            @Override
            public void onMobEventObject(String eventId, Map<String, Object> map) {
            }

            @Override
            public void onMobClickEvent(String eventId) {
            }

            @Override
            public void reportSensorsData(String eventId, Map<String, Object> params) {
                events.put(eventId, params);
            }
        });

        HllMapInitializer.getInstance().init(app, new HostDelegate("https://uapi-stg.example"), options);

        assertEquals("stg", DelegateContext.getEnvironment());
        assertEquals(21, DelegateContext.getBizType());
        assertEquals(app, DelegateContext.getContext());
        Map<String, Object> initSdk = events.get("init_sdk");
        assertNotNull(initSdk);
        // no earlier fetch stored a hit, so the passenger experiment reads as not hit
        assertEquals("0", initSdk.get("abtest_dropoff_optimisation"));
        assertEquals("21", initSdk.get("map_report_id"));
    }

    private static class HostDelegate implements IBaseDelegate {
        private final String deviceId;

        HostDelegate(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getAppKey() {
            return null;
        }

        public String getChannel() {
            return "null";
        }

        public String getLanguage() {
            return "";
        }

        public int getCityId() {
            return 21;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getUserId() {
            return null;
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
}
