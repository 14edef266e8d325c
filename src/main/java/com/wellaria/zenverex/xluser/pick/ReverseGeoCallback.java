/*
 * Receives the reverse-geocode reply for one ReverseGeoTask and either passes the result to its
 * page or falls back to thirdReverseGeoStart. Replies for a point other than the page's current
 * target are dropped.
 */
package com.wellaria.zenverex.xluser.pick;

import com.wellaria.zenverex.xlmap.common.http.CallBack;
import com.wellaria.zenverex.xlmap.common.model.RGeoEntity;

public class ReverseGeoCallback implements CallBack {
    private final ReverseGeoTask task;

    public ReverseGeoCallback(ReverseGeoTask task) {
        this.task = task;
    }

    @Override
    public void error(int code) {
        if (task.page.mCurrentRGeoTarget != null && !task.page.mCurrentRGeoTarget.equals(task.latLng)) {
            return;
        }
        task.page.thirdReverseGeoStart(task.latLng, task.type, task.source);
    }

    @Override
    public void succeed(Object object) {
        // Assumes the reply object is an RGeoEntity.
        onGeoResult((RGeoEntity) object);
    }

    public void onGeoResult(RGeoEntity endLocationPoi) { //防止定位慢了逆地理的结果回来慢了，慢点的结果冲掉新的结果
        if (task.page.mCurrentRGeoTarget != null && !task.page.mCurrentRGeoTarget.equals(task.latLng)) {
            return;
        }
        // A null body is treated like an error; otherwise the entity is stamped with the requested
        // point before the page handles it.
        if (endLocationPoi != null) {
            endLocationPoi.setLatLng(task.latLng);
            task.page.handleReverseGeoCodeResult(endLocationPoi, task.type, task.source);
        } else {
            task.page.thirdReverseGeoStart(task.latLng, task.type, task.source);
        }
    }
}
