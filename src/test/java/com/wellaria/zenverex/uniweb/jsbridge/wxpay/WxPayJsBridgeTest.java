package com.wellaria.zenverex.uniweb.jsbridge.wxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import androidx.lifecycle.Lifecycle;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback;
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler;
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WxPayJsBridgeTest {

    private final WebViewOwner owner = (WebViewOwner) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{WebViewOwner.class}, (p, m, a) -> {
                if (m.getName().equals("getContext")) return RuntimeEnvironment.getApplication();
                return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
            });

    private final List<String> replies = new ArrayList<>();
    private final JsBridgeCallback callback = new JsBridgeCallback() {
        @Override
        public void onCallback(Object... data) {
            replies.add(Arrays.toString(data));
        }
    };

    @Test
    public void payRequestGoesToWeChat_resultComesBackThroughTheDispatcher() throws Exception {
        WxPayJsBridgeFactory factory = WxPayJsBridge.factory("defApp", "defMch");
        JsBridgeHandler handler = factory.create(owner);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx); // WeChat on the phone
        WXAPIFactory.SENT.clear();
        JSONObject data = new JSONObject().put("content",
                new JSONObject().put("prepayId", "wx1").put("package", "Sign=WXPay").put("nonceStr", "n").toString());

        assertTrue(handler.handler("wxPay", data, callback));
        PayReq req = (PayReq) WXAPIFactory.SENT.get(0);
        assertEquals("defApp", req.appId);
        assertEquals("defMch", req.partnerId);
        assertEquals("wx1", req.prepayId);
        assertTrue(replies.isEmpty());

        factory.getReadyWxPayResultDispatcher().dispatchFail("-2", null);
        assertEquals("[-2, 支付失败]", replies.get(0));
    }

    @Test
    public void withoutAppIdsThePageIsToldAtOnce() throws Exception {
        JsBridgeHandler handler = WxPayJsBridge.factory(new IWxAppInfo() {
            public String getAppId() { return null; }
            public String getMchId() { return null; }
        }).create(owner);
        handler.handler("wxPay", new JSONObject().put("content", "{\"prepayId\":\"wx2\"}"), callback);
        assertEquals("[0, 支付失败]", replies.get(0));
    }
}
