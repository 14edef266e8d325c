package com.wellaria.zenverex.im.tuikit.modules.message.custom.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMManager;
import com.wellaria.zenverex.im.tuikit.TUIKit;
import com.wellaria.zenverex.im.tuikit.base.IUIKitCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomMsgExtraFactoryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void noticeTipShowsTheProfilesOfTheFirstItemForTheUser() {
        TUIKit.init(context, 1400000001);
        TUIKit.login("u_1", "sig", new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
        String payload = "{\"msg_type\":15,\"Ext\":{\"msgs\":["
                + "{\"imIds\":[\"u_2\"],\"profiles\":\"not mine\"},"
                + "{\"imIds\":[\"u_1\"],\"profiles\":\"\"},"
                + "{\"imIds\":[\"u_1\"],\"profiles\":\"司机已到达\"}]}}";
        AbsCustomMsgExtra extra = CustomMsgExtraFactory.create(context, 15);
        assertEquals("司机已到达", extra.createExtra(payload, JsonParser.parseString(payload).getAsJsonObject()));
        assertNull(extra.createExtra("{\"msg_type\":15}", new JsonObject()));
        assertSame(extra, CustomMsgExtraFactory.create(context, 15));
        V2TIMManager.getInstance().logout(null);
    }

    @Test
    public void warmTipKeepsItsContentOrFallsBack() {
        AbsCustomMsgExtra extra = CustomMsgExtraFactory.create(context, 1);
        assertEquals("请带好行李", extra.createExtra("", JsonParser.parseString("{\"content\":\"请带好行李\"}").getAsJsonObject()));
        assertEquals("示例平台提醒您，请提前备好货物，如遇私下加价议价行为，请及时投诉，平台将严肃处理。",
                extra.createExtra("", new JsonObject()));
    }
}
