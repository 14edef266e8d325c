package com.wellaria.zenverex.hllpaykit.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wellaria.zenverex.hllpaykit.entity.AliPayResultEntity;
import com.wellaria.zenverex.hllpaykit.entity.CmbResultEntity;
import com.wellaria.zenverex.hllpaykit.entity.PayMultipleEntity;
import com.wellaria.zenverex.hllpaykit.entity.PayOptions;
import com.wellaria.zenverex.hllpaykit.entity.WalletPayResultEntity;
import com.wellaria.zenverex.hllpaykit.entity.WeChatResultEntity;
import com.wellaria.zenverex.hllpaykit.inninterface.DataCallBack;
import com.wellaria.zenverex.hllpaykit.inninterface.WalletPayCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class DataServerTest {

    @Test
    public void renderListsBalanceThenTitleThenUnfoldedThenMoreAndFolded() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"allow_combine_pay\":1,\"balance\":1000,"
                + "\"order_info\":{\"amount_fen\":\"2550\"},\"text_display\":{\"title\":\"Pay\"},"
                + "\"skin_config\":{\"pay_title\":\"Cashier\"},\"pay_cashier\":["
                + "{\"pay_channel_id\":113,\"status\":1},{\"pay_channel_id\":301,\"status\":1},"
                + "{\"pay_channel_id\":421,\"status\":2},{\"pay_channel_id\":203,\"status\":3}]}}"));
        server.start();
        List<Integer> types = new ArrayList<>();
        List<Integer> channels = new ArrayList<>();
        String[] title = new String[1];
        DataServer.getNewMultipleItemData(RuntimeEnvironment.getApplication(), false, server.url("/pay/render").toString(), "tok",
                new DataCallBack() {
                    @Override
                    public void success(List<PayMultipleEntity> list, PayOptions.PayCashierSkinConfig config) {
                        for (PayMultipleEntity e : list) {
                            types.add(e.getItemType());
                            channels.add(e.getPayTypeInfo() == null ? 0 : e.getPayTypeInfo().getPay_channel_id());
                        }
                        title[0] = config.getPayTitle();
                    }

                    @Override
                    public void fail(int code, String str) {
                        title[0] = "fail " + code;
                    }
                });
        for (int i = 0; i < 300 && title[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.shutdown();

        assertEquals("Cashier", title[0]);
        assertEquals(List.of(2, 1, 3, 3, 4, 3), types);
        assertEquals(List.of(301, 0, 113, 203, 0, 421), channels);
        assertTrue(DataServer.isAllowCombinePay());
        assertEquals(25.5, DataServer.getPayCount(), 0.001);
        assertEquals("Pay", DataServer.getTextDisplay().getTitle());
    }

    @Test
    public void theChannelTheServerSaysPaysGetsTheAnswer() throws Exception {
        // Balance 301 with AliPay 113 chosen; the balance covers it, so the server pays with 301.
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"paying_channel_id\":301,"
                + "\"evoke_policy\":{\"interval\":500,\"times\":2}}}"));
        server.start();
        List<String> seen = new ArrayList<>();
        DataServer.getPayInfoByToken(RuntimeEnvironment.getApplication(), server.url("/pay/applyPay").toString(), "tok", -1, 301, 113,
                new WalletPayCallBack() {
                    @Override
                    public void payResult(WalletPayResultEntity.DataBean.EvokePolicyBean policyBean, int errorCode) {
                        seen.add("wallet " + errorCode);
                    }

                    @Override
                    public void getError(int errorCode, String message) {
                        seen.add("error " + errorCode);
                    }

                    @Override
                    public void getPayingChannelId(int payingChannelId) {
                    }

                    @Override
                    public void getAliPayPara(AliPayResultEntity.DataBean.EvokePolicyBean policyBean, String payParam, int paymentChannel) {
                        seen.add("alipay " + paymentChannel);
                    }

                    @Override
                    public void getWechatPara(WeChatResultEntity.DataBean paramBean) {
                        seen.add("wechat");
                    }

                    @Override
                    public void getCmbPara(CmbResultEntity.DataBean paramBean) {
                        seen.add("cmb");
                    }
                });
        for (int i = 0; i < 300 && seen.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.shutdown();

        assertEquals(List.of("wallet 301"), seen);
    }
}
