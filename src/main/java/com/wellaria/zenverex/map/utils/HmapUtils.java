/*
 * Static helpers that connect Android views and the map engine's camera and touch types.
 * viewToBitmap measures, lays out and draws a view into an ARGB_8888 bitmap. The with* methods
 * build a new CCameraPosition that copies the old one and replaces one constructor argument. The
 * cameraUpdateFor* methods turn LatLngBounds into an engine fit-bounds update. The remaining
 * helpers produce an identity string for an engine view and convert an engine touch event into an
 * Android MotionEvent.
 */
package com.wellaria.zenverex.map.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.zenverex.map.engine.core.view.CCameraPosition;
import cn.zenverex.map.engine.core.view.CCameraUpdate;
import cn.zenverex.map.engine.core.view.CMotionEvent;
import cn.zenverex.map.engine.core.view.CoreView;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.util.SizeUtil;
import com.wellaria.zenverex.map.common.model.LatLngBounds;
import com.wellaria.zenverex.map.convert.HllConvertHmap;

public class HmapUtils {


    public static Bitmap viewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        try {
            Context context = view.getContext();
            if (context == null) {
                return null;
            }

            // A view with no parent is placed in a new FrameLayout, so after the first call it has
            // a parent and a later call takes the else branch.
            if (view.getParent() == null) {
                FrameLayout frameLayout = new FrameLayout(context);
                if (frameLayout.getChildCount() > 0) {
                    frameLayout.removeAllViews();
                }
                frameLayout.addView(view);
                frameLayout.setDrawingCacheEnabled(true);
            } else {
                view.setDrawingCacheEnabled(true);
            }

            // Stops every TextView in the tree from laying out text wider than itself before it is
            // measured.
            disableHorizontalScrollRecursive(view);

            view.destroyDrawingCache();

            // UNSPECIFIED in both directions lets the view choose its own size. Layout at the
            // origin with that size is what makes getWidth() and getHeight() below equal the
            // measured size.
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            int measuredWidth = view.getMeasuredWidth();
            int measuredHeight = view.getMeasuredHeight();
            view.layout(0, 0, measuredWidth, measuredHeight);

            // If the view measures 0 wide or 0 high, createBitmap throws, and the catch below
            // turns that into a null result.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                    view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        } catch (Throwable e) {
            return null;
        }
    }

    public static CCameraPosition withRotateAngle(CCameraPosition cameraPosition, float angle) {
        if (cameraPosition == null) {
            return null;
        }
        // Keeps the target, coordinate type, scale and rotate angle, and passes angle as the last
        // argument, the position that withTarget fills with getSkewAngle().
        CCameraPosition cCameraPosition = CCameraPosition.create(
                cameraPosition.getTargetPosition(),
                cameraPosition.getCoordinateType(),
                cameraPosition.getScaleLevel(),
                cameraPosition.getRotateAngle(),
                angle);
        return cCameraPosition;
    }

    public static CCameraPosition withTarget(CCameraPosition cameraPosition, LatLng targetPosition) {
        // Unlike withRotateAngle, a null input returns the camera unchanged (which may be null)
        // rather than always returning null.
        if (cameraPosition == null || targetPosition == null) {
            return cameraPosition;
        }
        CCameraPosition cCameraPosition = CCameraPosition.create(
                HllConvertHmap.toCLatLng(targetPosition),
                cameraPosition.getCoordinateType(),
                cameraPosition.getScaleLevel(),
                cameraPosition.getRotateAngle(),
                cameraPosition.getSkewAngle());
        return cCameraPosition;
    }

    public static CCameraPosition withTargetAndScale(CCameraPosition cameraPosition, LatLng targetPosition, float scaleLevel) {
        if (cameraPosition == null || targetPosition == null) {
            return cameraPosition;
        }
        // Only the target and the scale level change; the coordinate type and both angles are
        // copied from the given camera.
        CCameraPosition cCameraPosition = CCameraPosition.create(
                HllConvertHmap.toCLatLng(targetPosition),
                cameraPosition.getCoordinateType(),
                scaleLevel,
                cameraPosition.getRotateAngle(),
                cameraPosition.getSkewAngle());
        return cCameraPosition;
    }

    /**
     * Only the camera is checked for null; a null bounds throws NullPointerException when its
     * corners are read.
     */
    public static CCameraUpdate cameraUpdateForBounds(CCameraPosition cameraPosition, LatLngBounds bounds, float padding) {
        if (cameraPosition == null) {
            return null;
        }
        CCameraUpdate cameraUpdate = CCameraUpdate.fitBounds(
                HllConvertHmap.toCLatLng(bounds.northeast),
                HllConvertHmap.toCLatLng(bounds.southwest),
                cameraPosition.getCoordinateType(), padding);
        return cameraUpdate;
    }

    public static CCameraUpdate cameraUpdateForBoundsPadding(CCameraPosition cameraPosition, LatLngBounds bounds, RectF padding) {
        if (cameraPosition == null) {
            return null;
        }
        // The RectF sides are passed in the order top, left, bottom, right.
        CCameraUpdate cameraUpdate = CCameraUpdate.fitBounds(
                HllConvertHmap.toCLatLng(bounds.northeast),
                HllConvertHmap.toCLatLng(bounds.southwest),
                cameraPosition.getCoordinateType(),
                padding.top, padding.left, padding.bottom, padding.right);

        return cameraUpdate;
    }

    public static String viewIdentity(CoreView view) {
        if (view == null) {
            return "";
        }
        String viewClassName = view.getClass().getName();
        // Uses the identity hash, so an overridden hashCode() does not change the result; for
        // example, an identity hash of 255 gives the suffix "@ff".
        String hashCode = Integer.toHexString(System.identityHashCode(view));
        return viewClassName + "@" + hashCode;
    }

    public static CCameraPosition withSkewAngle(CCameraPosition cameraPosition, float angle) {
        if (cameraPosition == null) {
            return null;
        }
        CCameraPosition cCameraPosition = CCameraPosition.create(
                cameraPosition.getTargetPosition(),
                cameraPosition.getCoordinateType(),
                cameraPosition.getScaleLevel(),
                angle,
                cameraPosition.getSkewAngle());
        return cCameraPosition;
    }

    /**
     * Walks the tree depth first; ViewGroups are only descended into, and TextViews are the only
     * leaves changed.
     */
    private static void disableHorizontalScrollRecursive(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                disableHorizontalScrollRecursive(viewGroup.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setHorizontallyScrolling(false);
        }
    }

    /**
     * The engine's touch (dp) as an Android MotionEvent in px; null for null.
     */
    public static MotionEvent recoverMotionEvent(CMotionEvent event) {
        if (event == null) {
            return null;
        }
        // Down time, event time and action pass through unchanged, and meta state is 0. The event
        // comes from Android's pool, so the caller may recycle() it.
        return MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(),
                SizeUtil.dpToPx(event.getX()), SizeUtil.dpToPx(event.getY()), 0);
    }
}
