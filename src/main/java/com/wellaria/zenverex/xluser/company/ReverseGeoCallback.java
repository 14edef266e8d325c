/*
 * Receives the reverse-geocode service response for one queued point and forwards it to the page.
 * Responses are dropped when the activity is finishing or when the page has moved on to a
 * different point; a null entity or an error falls back to the page's map SDK geocoder.
 */
package com.wellaria.zenverex.xluser.company;

import com.amap.api.maps.model.LatLng;
import com.wellaria.zenverex.xlmap.common.http.CallBack;
import com.wellaria.zenverex.xlmap.common.model.RGeoEntity;

public class ReverseGeoCallback implements CallBack {

    public final CompanyPickSelectPage page;
    public final LatLng lng;
    public final int addressType;
    public final String text;
    public final boolean isAnchor;

    public ReverseGeoCallback(CompanyPickSelectPage page, LatLng lng, int addressType, String text, boolean isAnchor) {
        this.page = page;
        this.lng = lng;
        this.addressType = addressType;
        this.text = text;
        this.isAnchor = isAnchor;
    }

    public void onReverseGeoResult(RGeoEntity rGeoEntity) {
        if (page.isFinishing()) {
            return;
        }

        if (page.mCurrentRGeoTarget != null && !page.mCurrentRGeoTarget.equals(lng)) {
            // 保证此结果得到的是当前地图中心点的地址。
            return;
        }

        if (rGeoEntity != null) {
            // The requested point is written onto the entity before it is handed to the page.
            rGeoEntity.setLatLng(lng);
            page.handleReverseGeoCodeResult(rGeoEntity, addressType, text, isAnchor);
        } else {
            page.thirdReverseGeoStart(lng, addressType, text, isAnchor);
        }

    }

    @Override
    public void error(int code) {
        if (page.isFinishing()) {
            return;
        }
        // The same staleness check as on the success path, so an error for an older point does not
        // start a fallback.
        if (page.mCurrentRGeoTarget != null && !page.mCurrentRGeoTarget.equals(lng)) {

            return;
        }

        page.thirdReverseGeoStart(lng, addressType, text, isAnchor);
    }

    @Override
    public void succeed(Object result) {
        // Casts the service result to RGeoEntity; a null result passes through and triggers the
        // fallback geocoder.
        RGeoEntity rGeoEntity = (RGeoEntity) result;
        onReverseGeoResult(rGeoEntity);
    }
}
