package com.wellaria.zenverex.hllalipay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AliPayTest {

    private final List<String> heard = new ArrayList<>();

    private final AliPayListener listener = new AliPayListener() {
        @Override
        public void onPaySuccess(int code) {
            heard.add("success " + code);
        }

        @Override
        public void onPayWait(int code) {
            heard.add("wait " + code);
        }

        @Override
        public void onPayFail(int code) {
            heard.add("fail " + code);
        }
    };

    private void payAndWait(String resultStatus) throws InterruptedException {
        if (resultStatus != null) {
            PayTask.answerNext(resultStatus, "");
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AliPay.pay(activity, listener, "order=1");
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void unpaidByDefault_failsWithTheCancelStatus() throws Exception {
        payAndWait(null);
        assertEquals("fail 6001", heard.get(0));
    }

    @Test
    public void statusDecidesTheOutcome() throws Exception {
        List<String> global = new ArrayList<>();
        AliPay.setGlobalListener(new IGlobalPayListener() {
            @Override
            public void onPaySuccess(String from, int code) {
                global.add(from + " " + code);
            }

            @Override
            public void onPayWait(String from, int code) {
            }

            @Override
            public void onPayFail(String from, int code) {
            }
        });
        payAndWait("9000");
        assertEquals("success 9000", heard.get(0));
        assertEquals("Activity 9000", global.get(0));
        AliPay.setGlobalListener(null);

        heard.clear();
        payAndWait("8000");
        assertEquals("wait 8000", heard.get(0));

        heard.clear();
        payAndWait("oops");
        assertEquals("fail -1", heard.get(0));
    }
}
