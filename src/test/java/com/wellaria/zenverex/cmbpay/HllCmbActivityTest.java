package com.wellaria.zenverex.cmbpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cmbapi.CMBApiFactory;
import cmbapi.CMBRequest;

@RunWith(RobolectricTestRunner.class)
public class HllCmbActivityTest {

    private PayResultCallBack posted;

    @Subscribe
    public void onEvent(PayResultCallBack result) {
        posted = result;
    }

    private ActivityController<HllCmbActivity> start() {
        Intent intent = new Intent()
                .putExtra("cmbappid", "app")
                .putExtra("requestdata", "data")
                .putExtra("cmbjumpappurl", "cmbmobilebank://pay")
                .putExtra("cmbh5url", "https://bank.example/pay");
        return Robolectric.buildActivity(HllCmbActivity.class, intent).setup();
    }

    @Test
    public void withoutTheBankApp_sendsTheH5RequestAndAReturnWithoutResultIsCancelled() {
        CMBApiFactory.SENT.clear();
        EventBus.getDefault().register(this);
        try {
            ActivityController<HllCmbActivity> controller = start();
            CMBRequest request = CMBApiFactory.SENT.get(0);
            assertEquals("", request.CMBJumpAppUrl);
            assertEquals("https://bank.example/pay", request.CMBH5Url);

            HllCmbActivity activity = controller.get();
            activity.onActivityResult(1, Activity.RESULT_CANCELED, null);

            assertEquals(CMBApiFactory.CODE_CANCELLED, posted.getCode());
            assertTrue(activity.isFinishing());
            Intent result = org.robolectric.Shadows.shadowOf(activity).getResultIntent();
            assertEquals(CMBApiFactory.CODE_CANCELLED, result.getIntExtra("payresult", 0));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void bankAnswerFromTheReturningIntentIsPassedOn() {
        EventBus.getDefault().register(this);
        try {
            HllCmbActivity activity = start().get();
            activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("respcode", 0).putExtra("respmsg", "ok"));
            assertEquals(0, posted.getCode());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
