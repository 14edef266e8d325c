/*
 * Receives the reply to one reverse-geocode request and passes it on to the page only if that
 * request is still the newest. Both the success path and the error path compare the page's
 * mCurrentRGeoTarget with the task's target. An error passes a null entity so the page can send
 * its fallback event, while a null success result is dropped.
 */
package com.bellarix.map.xluser;

import com.wellaria.zenverex.map.xlcommon.util.LogFilter;
import com.wellaria.zenverex.xlmap.common.http.CallBack;
import com.wellaria.zenverex.xlmap.common.model.RGeoEntity;

public class ReverseGeoCallback implements CallBack {
    public final ReverseGeoTask task;

    public ReverseGeoCallback(ReverseGeoTask task) {
        this.task = task;
    }

    @Override
    public void succeed(Object data) {
        handleResult((RGeoEntity) data);
    }

    @Override
    public void error(int code) {
        LogFilter.logError("ModifyAddressPage","error errorCode = " + code);
        if (task.page.mCurrentRGeoTarget != null && !task.page.mCurrentRGeoTarget.equals(task.target)) {
            return;
        }
        task.page.handleReverseGeoCodeResult(null,task.updateType, task.lastUpdateType);
    }

    public void handleResult(RGeoEntity reGeoResult) {
        LogFilter.logError("ModifyAddressPage","succeed rGeoEntity = " + (reGeoResult == null ? "" :reGeoResult.getFormattedAddress()));
        if (task.page.mCurrentRGeoTarget != null && !task.page.mCurrentRGeoTarget.equals(task.target)) {
            return;
        }
        if (reGeoResult != null) {
            // The requested point is stamped onto the result before the page reads it.
            reGeoResult.setLatLng(task.target);
            task.page.handleReverseGeoCodeResult(reGeoResult, task.updateType, task.lastUpdateType);
        }
    }

}
