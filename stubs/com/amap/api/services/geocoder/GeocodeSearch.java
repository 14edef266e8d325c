// Stand-in for AMap search SDK GeocodeSearch: reverse geocoding against the stand-in's place table
// (nearest place within the radius gives the address; places within the radius become its POIs).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.PlaceData;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";
    public static final String EXTENSIONS_ALL = "all";
    public static final String EXTENSIONS_BASE = "base";
    public static final String ALL = "all";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
        if (context == null) throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        if (query == null || query.getPoint() == null) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
        }
        LatLonPoint p = query.getPoint();
        RegeocodeAddress address = new RegeocodeAddress();
        List<PoiItem> pois = new ArrayList<>();
        PlaceData.Place nearest = null;
        double best = Double.MAX_VALUE;
        for (PlaceData.Place place : PlaceData.all()) {
            double d = PlaceData.distance(p.getLatitude(), p.getLongitude(), place.lat, place.lng);
            if (d < best) {
                best = d;
                nearest = place;
            }
            if (d <= query.getRadius()) pois.add(place.toPoiItem((int) Math.round(d)));
        }
        pois.sort((a, b) -> Integer.compare(a.getDistance(), b.getDistance()));
        if (nearest != null && best <= Math.max(query.getRadius(), 50_000)) {
            address.setCountry("中国");
            address.setProvince(nearest.province);
            address.setCity(nearest.city);
            address.setCityCode(nearest.cityCode);
            address.setDistrict(nearest.district);
            address.setAdCode(nearest.adCode);
            address.setFormatAddress(nearest.province + nearest.city + nearest.district + nearest.address);
        }
        address.setPois(pois);
        return address;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(() -> {
            RegeocodeResult result = null;
            int code = AMapException.CODE_AMAP_SUCCESS;
            try {
                result = new RegeocodeResult(query, getFromLocation(query));
            } catch (AMapException e) {
                code = e.getErrorCode();
            }
            final RegeocodeResult r = result;
            final int c = code;
            handler.post(() -> {
                if (listener != null) listener.onRegeocodeSearched(r, c);
            });
        }).start();
    }

    public List<GeocodeAddress> getFromLocationName(GeocodeQuery query) throws AMapException {
        if (query == null || query.getLocationName() == null) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
        }
        List<GeocodeAddress> list = new ArrayList<>();
        String city = query.getCity();
        for (PlaceData.Place place : PlaceData.all()) {
            boolean cityOk = city == null || city.isEmpty() || place.city.contains(city) || place.cityCode.equals(city)
                    || place.adCode.equals(city);
            if (cityOk && (place.name.contains(query.getLocationName())
                    || (place.province + place.city + place.district + place.address).contains(query.getLocationName()))) {
                list.add(new GeocodeAddress(place.province + place.city + place.district + place.address,
                        place.province, place.city, place.district, place.adCode, new LatLonPoint(place.lat, place.lng)));
            }
        }
        return list;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        new Thread(() -> {
            GeocodeResult result = null;
            int code = AMapException.CODE_AMAP_SUCCESS;
            try {
                result = new GeocodeResult(query, getFromLocationName(query));
            } catch (AMapException e) {
                code = e.getErrorCode();
            }
            final GeocodeResult r = result;
            final int c = code;
            handler.post(() -> {
                if (listener != null) listener.onGeocodeSearched(r, c);
            });
        }).start();
    }
}
