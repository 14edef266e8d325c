package com.wellaria.zenverex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.search.enums.SearchErrCode;
import com.wellaria.zenverex.search.model.GeocodeResult;
import com.wellaria.zenverex.search.model.RegeocodeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GeocodeSearchTest {

    private RegeocodeResult found;
    private SearchErrCode code;

    @Test
    public void pickedPointGivesItsAddressWithNearbyPlaces() throws Exception {
        GeocodeSearch search = new GeocodeSearch(RuntimeEnvironment.getApplication(), MapType.MAP_TYPE_GD);
        search.addOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, SearchErrCode errCode) {
                found = result;
                code = errCode;
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, SearchErrCode errCode) {
            }
        });
        // A few metres from Beijing railway station.
        RegeocodeQuery query = new RegeocodeQuery(new LatLng(39.90280, 116.42710)).radius(200f);
        search.getFromLocationAsync(query);
        for (int i = 0; i < 100 && found == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(SearchErrCode.NO_ERROR, code);
        assertSame(query, found.getRegeocodeQuery());
        assertEquals("东城区", found.getRegeocodeAddress().getDistrict());
        assertTrue(found.getFormattedAddress().contains("毛家湾胡同"));
        assertEquals("北京站", found.getRegeocodeAddress().getPoiList().get(0).getTitle());
    }
}
