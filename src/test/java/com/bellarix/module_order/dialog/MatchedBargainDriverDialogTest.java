package com.bellarix.module_order.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bellarix.lib_common_base.model.DriverConsultVOList;
import com.bellarix.module_order.R;
import com.ellenia.wp.aerial.Aerial;
import com.google.gson.Gson;
import com.sydavex.base.view.ArcSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MatchedBargainDriverDialogTest {

    @Test
    public void offerShowsTheExtraFeeAndElapsedTimeAndAcceptHandsBackTheOffer() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        long now = Aerial.currentTime();
        long start = now - 12_000;
        // a driver asks 5 yuan more; the 30 s offer started 12 s ago
        DriverConsultVOList offer = new Gson().fromJson("{\"consultId\":\"c1\",\"showType\":2,\"nameXing\":\"王\","
                + "\"markupFen\":500,\"distance\":\"1.2km\",\"bargainStartAt\":\"" + start
                + "\",\"bargainInvalidAt\":\"" + (now + 18_000) + "\"}", DriverConsultVOList.class);
        List<DriverConsultVOList> accepted = new ArrayList<>();
        MatchedBargainDriverDialog dialog = new MatchedBargainDriverDialog();
        dialog.userCompleteConsult(o -> {
            accepted.add(o);
            return kotlin.Unit.INSTANCE;
        });
        long shownFrom = Aerial.currentTime();
        dialog.show(activity, activity.getWindow().getDecorView(), offer, "Offer", "Accept");
        long shownBy = Aerial.currentTime();

        View content = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("还需加5元调度费 距你1.2km",
                ((TextView) content.findViewById(R.id.tvBargainInfo)).getText().toString());
        assertEquals("王师傅", ((TextView) content.findViewById(R.id.tvDriverName)).getText().toString());
        ArcSeekBar progress = content.findViewById(R.id.progressBar);
        assertEquals(30, progress.getMax());
        // the bar starts at the seconds gone since the offer began (12 when shown at once)
        assertTrue(progress.getProgress() >= (shownFrom - start) / 1000 && progress.getProgress() <= (shownBy - start) / 1000.0);

        content.findViewById(R.id.btnAccept).performClick();
        assertEquals(1, accepted.size());
        assertSame(offer, accepted.get(0));

        // the popup closes by itself once the offer runs out
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper(19, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
    }
}
