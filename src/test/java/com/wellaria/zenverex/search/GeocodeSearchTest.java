package com.wellaria.zenverex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.search.enums.SearchErrCode;
import com.wellaria.zenverex.search.model.GeocodeResult;
import com.wellaria.zenverex.search.model.RegeocodeResult;

import java.util.ArrayList;
import java.util.List;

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

    @Test
    public void eachResultCarriesTheQueryThatAskedForIt() throws Exception {
        GeocodeSearch search = new GeocodeSearch(RuntimeEnvironment.getApplication(), MapType.MAP_TYPE_GD);
        final List<RegeocodeResult> results = new ArrayList<>();
        search.addOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, SearchErrCode errCode) {
                results.add(result);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, SearchErrCode errCode) {
            }
        });
        RegeocodeQuery first = new RegeocodeQuery(new LatLng(39.90280, 116.42710)).radius(200f);
        RegeocodeQuery second = new RegeocodeQuery(new LatLng(39.90290, 116.42720)).radius(200f);
        search.getFromLocationAsync(first);
        search.getFromLocationAsync(second);
        for (int i = 0; i < 100 && results.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, results.size());
        assertNotSame(results.get(0).getRegeocodeQuery(), results.get(1).getRegeocodeQuery());
        for (RegeocodeResult result : results) {
            assertTrue(result.getRegeocodeQuery() == first || result.getRegeocodeQuery() == second);
        }
    }
}
