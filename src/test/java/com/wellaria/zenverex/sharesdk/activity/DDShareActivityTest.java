package com.wellaria.zenverex.sharesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DDShareActivityTest {

    @Test
    public void dingTalkAnswerIsShownAndThePageCloses() {
        DDShareActivity.dingdingAppId = "dd-app";
        DDShareActivity cancelled = Robolectric.buildActivity(DDShareActivity.class,
                new Intent().putExtra("dd_errcode", -2)).setup().get();
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());

        DDShareActivity shared = Robolectric.buildActivity(DDShareActivity.class,
                new Intent().putExtra("dd_errcode", 0)).setup().get();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shared.isFinishing());
    }

    @Test
    public void withoutAnAppIdThePageClosesAtOnce_withoutAnAnswerItWaits() {
        DDShareActivity.dingdingAppId = null;
        assertTrue(Robolectric.buildActivity(DDShareActivity.class).setup().get().isFinishing());

        DDShareActivity.dingdingAppId = "dd-app";
        assertFalse(Robolectric.buildActivity(DDShareActivity.class).setup().get().isFinishing());
    }
}
