/*
 * Adapts a platform polyline to the shared polyline delegate, and converts coordinates through an
 * optional converter in both directions. updatePolyline replaces the drawn points when it is given
 * a non-empty list and keeps a copy of them. It then refreshes traffic styling, choosing between
 * the fresh points and the stored ones by map type.
 */
package com.bellelor.kmp.base.map.polyline

import com.bellelor.kmp.base.util.KMPConvertUtil
import com.bellelor.kmp.base.util.KMPMapLatLngConvertDelegate
import com.bellelor.map.kmp.common.core.delagate.polyline.KMPPolylineDelegate
import com.bellelor.map.kmp.common.core.delagate.polyline.KMPSpecialPoint
import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.bellelor.map.kmp.common.core.model.KMPMapType
import com.wellaria.zenverex.map.common.model.LatLng
import com.wellaria.zenverex.map.common.model.MapType
import com.wellaria.zenverex.map.model.Polyline

class KMPPolylineDelegateImpl(private val polyline: Polyline, private val convertDelegate: KMPMapLatLngConvertDelegate?) :
    KMPPolylineDelegate() {

    private val TAG: String = "KMPPolylineDelegateImpl"

    /**
     * Starts as the points from the polyline's creation options and is replaced only by a
     * non-empty update.
     */
    private var polylinePoints: List<LatLng> = polyline.options.points

    override fun getPoints(): Array<KMPLatLng> {

        // Returns an empty array when the polyline has no points. Each point goes through convertPoint, not
        // convert.
        return polyline.points?.mapNotNull { latLng ->
            val point = convertDelegate?.convertPoint(latLng) ?: latLng
            KMPConvertUtil.toKmpLatLng(point)
        }?.toTypedArray() ?: emptyArray()


    }

    override fun remove() {

        polyline.remove()
    }

    override fun updatePolyline(
        mapType: KMPMapType?, points: Array<KMPLatLng>?,
        textureIndexList: Array<out Int?>?,
        sPoints: KMPSpecialPoint?,
    ) {
        val type = KMPConvertUtil.toMapType(mapType)
        val convertedPoints = points?.mapNotNull {
            val latLng = KMPConvertUtil.toLatLng(it)
            // Points that the converter maps to null keep their unconverted value.
            convertDelegate?.convert(latLng) ?: latLng
        }?.toMutableList()
        var texture: MutableList<Int?>? = null
        if (textureIndexList != null) {
            // Stays null when no texture indices are given.
            texture = textureIndexList.toMutableList()
        }
        // A null or empty point list leaves both the drawn line and the stored points unchanged.
        if (convertedPoints != null && convertedPoints.isNotEmpty()) {
            polyline.setPoints(convertedPoints)
            polylinePoints = convertedPoints
        }
        val specialPoint = KMPConvertUtil.toSpecialPoint(sPoints)
        // The special point's coordinate is only overwritten when both the point and its converted
        // value are non-null.
        convertDelegate?.convert(specialPoint?.coordinate)?.let { specialPoint?.coordinate = it }
        when (type) {
            MapType.MAP_TYPE_HLL -> {
                // Gets the freshly converted list, which is null when no points were passed.
                polyline.updateTrafficInfo(
                    convertedPoints,
                    texture,
                    specialPoint,
                    null,
                    null,
                    null
                )
            }
            // Uses the points last set on the polyline
            MapType.MAP_TYPE_GD -> {
                // So a call with null or empty points still sends the previous line's points.
                polyline.updateTrafficInfo(
                    polylinePoints,
                    texture,
                    specialPoint,
                    null,
                    null,
                    null
                )
            }
            else -> {}
        }
    }


}
