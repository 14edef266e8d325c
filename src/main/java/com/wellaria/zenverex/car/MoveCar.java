/*
 * Animates a car marker along a queue of map points on the main thread. The constructor copies the
 * given points into a pending queue, and `start` posts a `Runnable`. On each tick it takes the
 * next small step, turns the marker to the bearing from the previous position, moves it, and
 * reposts itself 20 ms later. When the current steps run out, the segment from the last drawn
 * position to the next pending point is split into new steps. `pause` drops queued ticks and
 * `resume` reposts; once both queues are empty the task calls `destroy`, which removes the marker
 * and clears the handler so later starts do nothing.
 */
package com.wellaria.zenverex.car;

import android.os.Handler;
import android.os.Looper;

import com.wellaria.zenverex.car.utils.CarLatLngUtils;
import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.model.BitmapDescriptor;
import com.wellaria.zenverex.map.model.CameraPosition;
import com.wellaria.zenverex.map.model.Marker;
import com.wellaria.zenverex.map.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class MoveCar {
    private final HLLMap map;
    private Marker currentMarker;
    private BitmapDescriptor icon;
    /**
     * Stays null until the first tick, so the first point is reached in one jump with no rotation
     * applied.
     */
    private LatLng lastPosition = null;
    private final List<LatLng> pendingPoints;
    private List<LatLng> stepPoints;
    private final Task task;
    private Handler handler;
    /**
     * When null, the zoom check in `updateMarker` is skipped and visibility is left unchanged.
     */
    private Float minVisibleZoom = null;

    public MoveCar(BitmapDescriptor bitmapDescriptor, List<LatLng> list, HLLMap hLLMap, Float minVisibleZoom) {
        this.map = hLLMap;
        this.minVisibleZoom = minVisibleZoom;
        pendingPoints = new ArrayList<>();
        if (list != null)
            pendingPoints.addAll(list);
        stepPoints = new ArrayList<>();
        this.icon = bitmapDescriptor;
        handler = new Handler(Looper.getMainLooper());
        task = new Task();
    }

    /**
     * Returns the bearing from `lastPosition` to `latLng`, not a distance; -1 marks that there is
     * no previous point, and `updateMarker` then leaves the rotation alone.
     */
    private float computeDistance(LatLng lastPosition, LatLng latLng) {
        if (lastPosition == null || latLng == null) {
            return -1;
        }
        return (float) CarLatLngUtils.getBearing(lastPosition, latLng);
    }

    private void updateMarker(LatLng latLng, float distance) {
        if (latLng == null || handler == null || map == null)
            return;
        // The first drawn tick creates the marker and later ticks only move and rotate it; with a
        // null icon no marker is made, but steps are still consumed.
        if (currentMarker != null) {
            currentMarker.setPosition(latLng);
            if (distance != -1) {
                currentMarker.setRotateAngle(distance);
            }
        } else {
            if (icon != null) {
                // A centred anchor makes the icon rotate about its middle rather than a corner.
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(latLng)
                        .zIndex(5)
                        .icon(icon)
                        .anchor(0.5f, 0.5f);
                if (distance != -1) {
                    markerOptions.rotateAngle(distance);
                }
                currentMarker = map.addMarker(markerOptions);
                if (currentMarker != null)
                    currentMarker.setClickable(false);
            }
        }
        // Hide the car marker when the map is zoomed out below the minimum zoom
        CameraPosition cameraPosition = map.getCameraPosition();
        // Rechecked on every tick, so a zoom change shows or hides the car within one 20 ms
        // interval.
        if (currentMarker != null && minVisibleZoom != null && cameraPosition != null) {
            float zoomOfScheduleInfo = cameraPosition.getZoom();
            currentMarker.setVisible(zoomOfScheduleInfo >= minVisibleZoom);
        }
    }

    // Splits the segment between two points into evenly spaced intermediate steps
    private List<LatLng> interpolatePoints(LatLng from, LatLng to) {
        List<LatLng> interpolationList = new ArrayList<>();
        // Step length in the units returned by `CarLatLngUtils.getDistance`; segments no longer
        // than this are crossed in a single step.
        double REF_SPEED = 2.00000000000001e-06;
        if (to == null) {
            return interpolationList;
        }
        if (from == null) {
            interpolationList.add(to);
            return interpolationList;
        }
        double distance = CarLatLngUtils.getDistance(to, from);
        if (distance > REF_SPEED) {
            // Truncates, but since distance exceeds the step length, `count` is at least 1; with 1
            // the loop adds nothing and only `to` is emitted.
            int count = (int) (distance / REF_SPEED);
            double fromLat = from.getLatitude();
            double fromLng = from.getLongitude();
            double toLat = to.getLatitude();
            double toLng = to.getLongitude();
            double latDiff = toLat - fromLat;
            double lngDiff = toLng - fromLng;
            double latUp = latDiff / count;
            double lngUp = lngDiff / count;
            // Emits count-1 points between from and to, then to itself, excluding from. For
            // example, a distance of 9e-6 gives count 4 and points at 1/4, 2/4, 3/4 and to.
            for (int i = 1; i < count; i++) {
                interpolationList.add(new LatLng(fromLat + (latUp * i), fromLng + (lngUp * i)));
            }
            interpolationList.add(to);
        } else {
            interpolationList.add(to);
        }
        return interpolationList;
    }

    public void pause() {
        if (handler != null)
            handler.removeCallbacks(task);
    }

    public void destroy() {
        if (handler != null)
            handler.removeCallbacks(task);
        // With the handler null, `start`, `updateMarker` and the task's repost all become no-ops,
        // so a destroyed instance cannot restart.
        handler = null;
        if (currentMarker != null)
            currentMarker.remove();
        icon = null;
        pendingPoints.clear();
    }

    public synchronized void start() {
        if (handler == null || task == null)
            return;
        handler.post(task);
    }

    public void resume() {
        start();
    }

    private class Task implements Runnable {

        @Override
        public void run() {
            // With no pending points or steps left, the animation tears itself down, marker included.
            if ((pendingPoints == null || pendingPoints.isEmpty())
                    && (stepPoints == null || stepPoints.isEmpty())) {
                destroy();
                return;
            }
            int STAY_INTERVAL = 20;
            // Refills the steps from the next pending point, measured from the last drawn position
            // rather than the previous pending point.
            if (stepPoints == null || stepPoints.isEmpty()) {
                LatLng point = pendingPoints.remove(0);
                stepPoints = interpolatePoints(lastPosition, point);
            }
            if (stepPoints != null && !stepPoints.isEmpty()) {
                LatLng position = stepPoints.remove(0);
                float distance = computeDistance(lastPosition, position);
                updateMarker(position, distance);
                // Saved so the next tick's bearing and interpolation start from this step.
                lastPosition = position;
                if (handler != null && task != null) {
                    // Reposting keeps the loop alive; `pause` breaks it by removing this pending
                    // callback.
                    handler.postDelayed(task, STAY_INTERVAL);
                }
            }
        }
    }
}
