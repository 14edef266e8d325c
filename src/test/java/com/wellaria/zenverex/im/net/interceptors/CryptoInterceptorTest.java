package com.wellaria.zenverex.im.net.interceptors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.sydavex.base.im.ImGlideEngine;
import com.wellaria.zenverex.im.AppParaProvider;
import com.wellaria.zenverex.im.HllChatHelper;
import com.wellaria.zenverex.im.IPermissionCallback;
import com.wellaria.zenverex.im.bean.IMConfig;
import com.wellaria.zenverex.im.bean.LocationInfo;
import com.wellaria.zenverex.im.utils.ImLocationBusinessCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class CryptoInterceptorTest {

    @Test
    public void aMatchedRequestThatFailsOnTheNetworkIsNotSentAgain() {
        HllChatHelper.get().init(new IMConfig.Builder()
                .withApplication(RuntimeEnvironment.getApplication())
                .withAppId(1400000001)
                .withEveType(1)
                .withAppType("la_u")
                .withImIp("http://im.example/")
                .withOkhttpClient(new OkHttpClient())
                .withImageEngine(ImGlideEngine.getInstance())
                .withAppParaProvider(new AppParaProvider.AppParaProviderProxy(null))
                .withIsEnableCrypto(true)
                .withAesKeyAndIV("0123456789abcdef", "fedcba9876543210")
                .withPermissionCallback(new IPermissionCallback() {
                    @Override
                    public void requestPermission(Activity activity, String[] permissions, String[] explains, Runnable runnable) {
                        runnable.run();
                    }

                    @Override
                    public boolean getPermissionResult(String[] permissions) {
                        return true;
                    }
                })
                .withImLocationBusnessCall(new ImLocationBusinessCall() {
                    @Override
                    public void getCurrentLocation(Map<String, Object> params, Object object) {
                    }

                    @Override
                    public void showCurrentLocation(LocationInfo locationInfo) {
                    }
                })
                .build());
        // the network is down: every attempt to send fails
        AtomicInteger sends = new AtomicInteger();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new CryptoInterceptor())
                .addInterceptor(chain -> {
                    sends.incrementAndGet();
                    throw new IOException("network down");
                })
                .build();
        Request request = new Request.Builder().url("http://im.example/api")
                .post(RequestBody.create(MediaType.parse("application/json"),
                        "{\"name\":\"risk.queryRiskInfo\",\"orderId\":\"A123\"}"))
                .build();
        try {
            client.newCall(request).execute();
            fail("the call should fail");
        } catch (IOException e) {
            assertEquals("network down", e.getMessage());
        }
        assertEquals(1, sends.get());
    }
}
