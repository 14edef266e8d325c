/*
 * Configures a KMP map delegate over an HLLMap and keeps the image registry in KMPResourceUtil
 * that its markers draw from. On construction it registers fixed descriptors under integer ids and
 * turns the compass off once the map has loaded. Before each marker is handed to the base
 * addMarker, ids 18, 13, 3, 5, 4, 15, 16 and 21 get a new descriptor that MarkerUtils builds from
 * the marker's extra text. The marker added with id 2 is kept as carMarker, and updateCarImage
 * swaps the id 2 descriptor and reapplies it to that marker. setCouponData has to run before an id
 * 18 marker is added for its coupon to reach that descriptor.
 */
package com.wellaria.zenverex.xlsctx.kmp

import android.graphics.Bitmap

import com.bellelor.kmp.base.map.KMPMapDelegateImpl
import com.bellelor.kmp.base.map.marker.KMPMarkerDelegateImpl
import com.bellelor.kmp.base.util.KMPResourceUtil
import com.bellelor.map.kmp.common.core.delagate.map.KMPMarkerCallBack
import com.bellelor.map.kmp.common.core.delagate.map.KMPOnMapLoadedListener
import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerDelegate
import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerOptions
import com.wellaria.zenverex.map.HLLMap
import com.wellaria.zenverex.map.common.util.Utils
import com.wellaria.zenverex.map.model.BitmapDescriptorFactory
import com.wellaria.zenverex.xlmapbusiness.R
import com.wellaria.zenverex.xlsctx.utils.MarkerUtils

class XLMapDelegate(hllMap: HLLMap) : KMPMapDelegateImpl(hllMap, null) {

  /**
   * Read only when the id 18 descriptor is built, and empty until setCouponData is called.
   */
  private var coupon: String = "";

  init {
    initResources()

    // The compass setting is applied only after the map reports that it has loaded, not during
    // construction.
    addMapLoadListener(object :KMPOnMapLoadedListener{
      override fun onMapLoaded() {
        hllMap.uiSettings.isCompassEnabled = false
      }
    })
  }

  /**
   * Registers the default descriptors under their resource ids.
   */
  private fun initResources() {
    // Entries are keyed by id, so a later putDescriptor under the same id replaces them; addMarker
    // does this for id 4, and updateCarImage does it for id 2.
    KMPResourceUtil.putDescriptor(2, BitmapDescriptorFactory.fromResource(R.drawable.mbsp_car_marker_default_user))
    KMPResourceUtil.putDescriptor(20, BitmapDescriptorFactory.fromResource(R.drawable.mbsp_ic_map_arc_line))
    KMPResourceUtil.putDescriptor(19, BitmapDescriptorFactory.fromResource(R.drawable.mbsp_ic_my_location))
    KMPResourceUtil.putDescriptor(12, BitmapDescriptorFactory.fromResource(R.drawable.ic_wait_circle_new))
    KMPResourceUtil.putDescriptor(4, BitmapDescriptorFactory.fromResource(R.drawable.ic_way_point))

    /* line normal */
    KMPResourceUtil.putDescriptor(17, BitmapDescriptorFactory.fromResource(R.drawable.ic_line_grey))
    /* car share */
    KMPResourceUtil.putDescriptor(14, BitmapDescriptorFactory.fromResource(R.drawable.mbsp_ic_car_share_middle_point))
    KMPResourceUtil.putDescriptor(6, BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_unknown))
    KMPResourceUtil.putDescriptor(7, BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_smooth))
    KMPResourceUtil.putDescriptor(8, BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_slow))
    KMPResourceUtil.putDescriptor(9, BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_jam))
    KMPResourceUtil.putDescriptor(10, BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_very_jam))

  }

  /**
   * Car图标更新
   */
  private fun updateCarIcon(marker: KMPMarkerDelegate?) {
    // Only the Impl type exposes the real marker, so any other delegate, or null before an id 2
    // marker has finished adding, is left unchanged.
    if (marker is KMPMarkerDelegateImpl) {
      marker.getRealMarker()?.setIcon(KMPResourceUtil.getDescriptor(2))
    }
  }

  override fun addMarker(
      options: KMPMarkerOptions,
      callBack: KMPMarkerCallBack
  ) {

    // Descriptors are shared per id, so each one holds the text of the most recent marker added
    // under that id.
    if (options?.iconId == 18) {
      KMPResourceUtil.putDescriptor(18, MarkerUtils.getWaitingDescriptor(
          Utils.getApplication(),
          options.extra?.content, coupon))
    }

    if (options?.iconId == 13) {
      // This is true only when the flag is explicitly false; a null or true flag passes false.
      KMPResourceUtil.putDescriptor(13,
          MarkerUtils.getRelayDescriptor(
              Utils.getApplication(),
              options.extra?.content, options.extra?.contentShowRight == false))
    }

    if (options?.iconId == 3) {
      KMPResourceUtil.putDescriptor(3, MarkerUtils.getKmpAddressDescriptor(
          Utils.getApplication(),
          R.drawable.mbsp_kmp_ic_route_start, options.extra?.content, options.extra?.contentShowRight == false))
    }

    if (options?.iconId == 5) {
      KMPResourceUtil.putDescriptor(5, MarkerUtils.getKmpAddressDescriptor(
          Utils.getApplication(),
          R.drawable.mbsp_kmp_ic_route_end, options.extra?.content, options.extra?.contentShowRight == false))
    }

    if (options?.iconId == 4) {
      // This replaces the way point drawable that initResources registered under id 4.
      KMPResourceUtil.putDescriptor(4, MarkerUtils.getKmpAddressDescriptor(
          Utils.getApplication(),
          R.drawable.mbsp_kmp_ic_way_point, options.extra?.content, options.extra?.contentShowRight == false))
    }

    if (options?.iconId == 15) {
      KMPResourceUtil.putDescriptor(15, MarkerUtils.getKmpAddressDescriptor(
          Utils.getApplication(),
          R.drawable.mbsp_kmp_ic_way_point_one, options.extra?.content, options.extra?.contentShowRight == false))
    }

    if (options?.iconId == 16) {
      KMPResourceUtil.putDescriptor(16, MarkerUtils.getKmpAddressDescriptor(
          Utils.getApplication(),
          R.drawable.mbsp_kmp_ic_way_point_two, options.extra?.content, options.extra?.contentShowRight == false))
    }

    if (options?.iconId == 21) {
      // Only id 21 also passes infoWindowContent to its descriptor.
      KMPResourceUtil.putDescriptor(21, MarkerUtils.getKmpPayAddressDescriptor(
          Utils.getApplication(),
          R.drawable.mbsp_kmp_ic_route_end, options.extra?.content, options.extra?.infoWindowContent, options.extra?.contentShowRight == false))
    }

    // The caller's callback is wrapped so that carMarker is set before the caller's onFinish runs.
    super.addMarker(
        options,
        object : KMPMarkerCallBack {
          override fun onFinish(marker: KMPMarkerDelegate) {
            // A later id 2 marker replaces the earlier reference.
            if (options?.iconId == 2) {
              carMarker = marker
            }
            callBack?.onFinish(marker)
          }
        }
    )
  }

  /**
   * Null until a marker with id 2 has finished adding.
   */
  var carMarker: KMPMarkerDelegate? = null

  fun setCouponData(coupon: String) {
    this.coupon = coupon;
  }

  fun updateCarImage(bitmap: Bitmap?) {
    // A null bitmap keeps the current id 2 descriptor, and the marker is still reset to it.
    if (bitmap != null) {
      KMPResourceUtil.putDescriptor(
          2,
          BitmapDescriptorFactory.fromBitmap(bitmap)
      )
    }
    updateCarIcon(carMarker);
  }

}
