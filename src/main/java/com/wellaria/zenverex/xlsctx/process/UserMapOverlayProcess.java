/*
 * Extends MapOverlayProcess with a waiting-for-pickup display: a marker held in the inherited
 * mStartingMarker plus pulsing circles from a lazily created WaitAnimProcess at the same point.
 * removeLine, pause and resume clear or rebuild only the circles, and resume reuses the marker's
 * position.
 */
package com.wellaria.zenverex.xlsctx.process;

import android.content.Context;

import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.model.BitmapDescriptor;
import com.wellaria.zenverex.map.model.Marker;
import com.wellaria.zenverex.map.model.MarkerOptions;
import com.wellaria.zenverex.xlsctx.utils.MarkerUtils;

public class UserMapOverlayProcess extends MapOverlayProcess {
    public WaitAnimProcess mWaitAnimProcess;

    public UserMapOverlayProcess(Context context, HLLMap hllMap) {
        super(context, hllMap);
    }

    /**
     * Ignores a null point, and a point equal to the current starting marker's position, so
     * repeated calls for one location do not stack markers. Otherwise it clears the old line and
     * circles, adds new circles and a non-clickable marker drawn on top, then centres the camera
     * on the point.
     */
    public void addWaitingPickUpMarker(LatLng latLng, String text, String vehicleIcon) {
        if (latLng == null) {
            return;
        }

        Marker startingMarker = mStartingMarker;
        if (startingMarker != null && latLng.equals(startingMarker.getPosition())) {
            return;
        }

        removeLine();

        if (mWaitAnimProcess == null) {
            mWaitAnimProcess = new WaitAnimProcess(hllMap);
        }

        mWaitAnimProcess.addWaitAnimation(latLng);
        BitmapDescriptor endIcon = MarkerUtils.getWaitingDescriptor(mContext, text, vehicleIcon);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).setFlat(true);
        markerOptions.icon(endIcon);
        mStartingMarker = hllMap.addMarker(markerOptions);
        mStartingMarker.setClickable(false);
        mStartingMarker.setToTop(true);
        zoomCenter(latLng);
    }

    /**
     * Clears the circles along with the parent's line, so a new waiting marker never adds circles
     * on top of old ones.
     */
    @Override
    public void removeLine() {
        super.removeLine();
        if (mWaitAnimProcess != null) {
            mWaitAnimProcess.removeCircleAndAnim();
        }
    }

    public void waitingPickUpMarkerPause() {
        if (mWaitAnimProcess != null) {
            mWaitAnimProcess.removeCircleAndAnim();
        }
    }

    /**
     * Runs only when a starting marker with a position exists. It pauses first so the circles are
     * rebuilt, not doubled, and does nothing if no WaitAnimProcess was ever created.
     */
    public void waitingPickUpMarkerResume() {
        if (mStartingMarker != null && mStartingMarker.getPosition() != null) {
            waitingPickUpMarkerPause();
            if (mWaitAnimProcess != null) {
                mWaitAnimProcess.addWaitAnimation(mStartingMarker.getPosition());
            }
        }
    }
}
