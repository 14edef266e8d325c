package com.wellaria.zenverex.xlmap.location.show;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.xlmap.common.base.MapBusinessFactory;
import com.wellaria.zenverex.xlmap.common.model.LatLon;
import com.wellaria.zenverex.xlmap.location.model.SendPositionInfoEntity;
import com.wellaria.zenverex.xlmapbusiness.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShowPositionPageTest {

    @Test
    public void showsTheSharedPlaceWithAMarkerOnTheMap() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        IShowPosition page = MapBusinessFactory.createApi(host, 21, IShowPosition.class);
        page.onCreate(container, null, null);

        SendPositionInfoEntity entity = new SendPositionInfoEntity();
        entity.setPoiName("Civic Center");
        entity.setPoiAddress("Fuhua Road");
        entity.setPoiLatLon(new LatLon(22.54, 114.06));
        ShowPositionOption option = new ShowPositionOption();
        option.setSendPositionInfoEntity(entity);
        page.init(option, new IShowPositionDelegate() {
            @Override
            public void showNetErrorDialog(String content, int type) {
            }

            @Override
            public void showPermissionErrorDialog(String content, int type) {
            }
        });

        assertEquals("Civic Center", ((TextView) container.findViewById(R.id.mbsp_show_pos_name)).getText().toString());
        MapView mapView = container.findViewById(R.id.mbsp_show_pos_mapview);
        List<Marker> markers = mapView.getMap().getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertEquals(22.54, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(114.06, markers.get(0).getPosition().longitude, 1e-9);
    }

    @Test
    public void firstLocationFixWithoutASharedPlaceKeepsThePageAlive() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        IShowPosition page = MapBusinessFactory.createApi(host, 21, IShowPosition.class);
        page.onCreate(container, null, null);
        page.init(new ShowPositionOption(), new IShowPositionDelegate() {
            @Override
            public void showNetErrorDialog(String content, int type) {
            }

            @Override
            public void showPermissionErrorDialog(String content, int type) {
            }
        });

        ((ShowPositionPage) page).onLocationChanged(new HLLLocation().setErrorCode(0).setLatitude(22.54).setLongitude(114.06));

        assertEquals("", ((TextView) container.findViewById(R.id.mbsp_show_pos_name)).getText().toString());
    }
}
