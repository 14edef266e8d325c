package com.wellaria.zenverex.search.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.search.RegeocodeQuery;
import com.wellaria.zenverex.search.model.PoiItem;
import com.wellaria.zenverex.search.model.RGeoEntity;
import com.wellaria.zenverex.search.model.RegeocodeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GeoResultConverterTest {

    @Test
    public void revgeoAnswerBecomesAddressWithPois() {
        RGeoEntity entity = new RGeoEntity();
        entity.formatted_address = "Nanshan, Shenzhen";
        entity.address_component = new RGeoEntity.AddressComponentBean();
        entity.address_component.city = "Shenzhen";
        entity.address_component.district = "Nanshan";
        entity.address_component.adcode = "440305";
        RGeoEntity.AddressComponentBean.PoisBean poi = new RGeoEntity.AddressComponentBean.PoisBean();
        poi.name = "Science Park";
        poi.location = "113.9534563,22.5401237";
        poi.distance = 35;
        entity.address_component.pois = new ArrayList<>(Arrays.asList(null, poi));

        RegeocodeQuery query = new RegeocodeQuery(new LatLng(22.54, 113.95));
        query.setCoordinateType(CoordinateType.GCJ02);
        RegeocodeResult result = GeoResultConverter.toRegeocodeResult(entity, query);

        assertEquals("Nanshan, Shenzhen", result.getFormattedAddress());
        assertEquals("Shenzhen", result.getCity());
        assertEquals("440305", result.getRegeocodeAddress().getAdCode());
        // the null entry is skipped; "lng,lat" is read as latitude 22.540124, longitude 113.953456
        assertEquals(1, result.getRegeocodeAddress().getPoiList().size());
        PoiItem item = result.getRegeocodeAddress().getPoiList().get(0);
        assertEquals("Science Park", item.getTitle());
        assertEquals(22.540124, item.getLatLng().getLatitude(), 1e-9);
        assertEquals(113.953456, item.getLatLng().getLongitude(), 1e-9);
        assertEquals("113.9535,22.5401", GeoResultConverter.formatLatLng(113.953456, 22.540124, 4));
        assertNull(GeoResultConverter.parseLatLng("113.95"));
    }
}
