package com.wellaria.zenverex.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.wellaria.zenverex.im.R;
import com.sydavex.base.im.ImGlideEngine;
import com.wellaria.zenverex.im.AppParaProvider;
import com.wellaria.zenverex.im.HllChatHelper;
import com.wellaria.zenverex.im.IPermissionCallback;
import com.wellaria.zenverex.im.bean.IMConfig;
import com.wellaria.zenverex.im.bean.LocationInfo;
import com.wellaria.zenverex.im.tuikit.modules.chat.ChatLayout;
import com.wellaria.zenverex.im.tuikit.modules.chat.base.ChatInfo;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.MessageListAdapter;
import com.wellaria.zenverex.im.utils.ImLocationBusinessCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class C2CChatActivityTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws IOException {
        // The chat screen's order and common-words RPCs fail here; messages go through the IM SDK.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(500);
            }
        });
        server.start();
        HllChatHelper.get().init(new IMConfig.Builder()
                .withApplication(RuntimeEnvironment.getApplication())
                .withAppId(1400000001)
                .withEveType(1)
                .withAppType("la_u")
                .withImIp(server.url("/").toString())
                .withOkhttpClient(new OkHttpClient())
                .withImageEngine(ImGlideEngine.getInstance())
                .withAppParaProvider(new AppParaProvider.AppParaProviderProxy(null))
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
        V2TIMManager.getInstance().login("user_1", "sig", new com.tencent.imsdk.v2.V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    private C2CChatActivity open(String otherImId) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(otherImId);
        chatInfo.setChatName("司机");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), C2CChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.putExtra("chat_im_id", otherImId);
        ActivityController<C2CChatActivity> controller = Robolectric.buildActivity(C2CChatActivity.class, intent).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void typedMessageIsSentAndShownInTheList() {
        C2CChatActivity activity = open("driver_9");
        ChatLayout chatLayout = activity.findViewById(R.id.chat_layout);

        chatLayout.getInputLayout().getEditText().setText("我在路口等你");
        activity.findViewById(R.id.btnSend).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        MessageListAdapter adapter = chatLayout.getMessageLayout().getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals("我在路口等你", adapter.getItem(1).getExtra());
        assertEquals(V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC, adapter.getItem(1).getStatus());
        assertEquals("", chatLayout.getInputLayout().getEditText().getText().toString());

        List<V2TIMMessage> history = new ArrayList<>();
        V2TIMManager.getMessageManager().getC2CHistoryMessageList("driver_9", 10, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                history.addAll(messages);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, history.size());
        assertEquals("我在路口等你", history.get(0).getTextElem().getText());
    }

    @Test
    public void messageFromTheOtherSideShowsOnTheLeft() {
        C2CChatActivity activity = open("driver_7");
        ChatLayout chatLayout = activity.findViewById(R.id.chat_layout);

        V2TIMManager.getMessageManager().receive("driver_7", null, V2TIMManager.getMessageManager().createTextMessage("马上到"));
        V2TIMManager.getMessageManager().receive("driver_8", null, V2TIMManager.getMessageManager().createTextMessage("别的会话"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        MessageListAdapter adapter = chatLayout.getMessageLayout().getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals("马上到", adapter.getItem(1).getExtra());
        assertFalse(adapter.getItem(1).isSelf());
    }

    @Test
    public void chatCardFromTheDriverShowsThroughItsHolder() {
        C2CChatActivity activity = open("driver_5");
        ChatLayout chatLayout = activity.findViewById(R.id.chat_layout);

        String card = "{\"msg_type\":10,\"Ext\":{\"msgs\":[{\"imIds\":[\"user_1\"],\"title\":\"司机已到达上车点\","
                + "\"text\":[\"请尽快上车\"]}]}}";
        V2TIMManager.getMessageManager().receive("driver_5", null,
                V2TIMManager.getMessageManager().createCustomMessage(card.getBytes(StandardCharsets.UTF_8)));
        V2TIMManager.getMessageManager().receive("driver_5", null, V2TIMManager.getMessageManager().createTextMessage("马上到"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = chatLayout.getMessageLayout();
        View cardRow = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("司机已到达上车点", ((TextView) cardRow.findViewById(R.id.chat_card_title_tv)).getText().toString());
        View textRow = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("马上到", ((TextView) textRow.findViewById(R.id.msg_body_tv)).getText().toString());
        assertEquals(View.VISIBLE, textRow.findViewById(R.id.left_user_icon_view).getVisibility());
        assertEquals(View.GONE, textRow.findViewById(R.id.right_user_icon_view).getVisibility());
    }

    @Test
    public void customMessagesWithoutAKnownTypeShowTheUpgradePrompt() {
        C2CChatActivity activity = open("driver_4");
        ChatLayout chatLayout = activity.findViewById(R.id.chat_layout);

        V2TIMManager.getMessageManager().receive("driver_4", null,
                V2TIMManager.getMessageManager().createCustomMessage(new byte[0]));
        V2TIMManager.getMessageManager().receive("driver_4", null,
                V2TIMManager.getMessageManager().createCustomMessage("{\"msg_type\":\"card\"}".getBytes(StandardCharsets.UTF_8)));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = chatLayout.getMessageLayout();
        for (int position = 1; position <= 2; position++) {
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            assertEquals("当前版本不支持查看该消息，请升级至最新版本",
                    ((TextView) row.findViewById(R.id.msg_body_tv)).getText().toString());
        }
    }

    @Test
    public void anIntentWithoutExtrasClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), C2CChatActivity.class);
        C2CChatActivity activity = Robolectric.buildActivity(C2CChatActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
    }
}
