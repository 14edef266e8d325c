package com.wellaria.zenverex.xluser.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellaria.zenverex.map.xlcommon.util.DeviceUtils;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xluser.model.PoiPageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Job "place search": text typed in the search box is searched after a short pause; with no
 * network the result list shows the network error with a retry button.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiSearchViewTest {

    @Test
    public void typedTextOfflineShowsNetworkErrorWithRetry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceUtils.init(activity);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        PoiSearchView view = new PoiSearchView(activity);
        activity.setContentView(view);
        view.setPageType(new PoiPageInfo(1, 0, "1", "北京市"));
        ShadowLooper.idleMainLooper();

        EditText edit = view.findViewById(R.id.et_poi_search);
        edit.setText("北京站");
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_clear_btn).getVisibility());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);

        TextView tips = view.findViewById(R.id.tv_input_address_tips);
        assertEquals(activity.getString(R.string.mbsp_text_net_error), tips.getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_empty_try).getVisibility());
    }
}
