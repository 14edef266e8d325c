/*
 * Wraps a map marker behind the shared marker delegate interface, and creates the platform marker
 * as soon as it is constructed. Positions pass through the optional coordinate converter both when
 * written and when read. Rotation, visibility, tag and animation calls go straight to the held
 * marker. An animation must be installed with setAnim before startAnim has anything to play, and
 * every accessor tolerates a missing marker.
 */
package com.bellelor.kmp.base.map.marker

import com.bellelor.kmp.base.util.KMPConvertUtil
import com.bellelor.kmp.base.util.KMPMapLatLngConvertDelegate
import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerDelegate
import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerOptions
import com.bellelor.map.kmp.common.core.delagate.marker.anim.KMPAlphaAnimation
import com.bellelor.map.kmp.common.core.delagate.marker.anim.KMPAnimationSet
import com.bellelor.map.kmp.common.core.delagate.marker.anim.KMPScaleAnimation
import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.wellaria.zenverex.map.HLLMap
import com.wellaria.zenverex.map.animation.AlphaAnimation
import com.wellaria.zenverex.map.animation.AnimationSet
import com.wellaria.zenverex.map.animation.ScaleAnimation
import com.wellaria.zenverex.map.model.Marker

class KMPMarkerDelegateImpl(val hllMap: HLLMap, val options: KMPMarkerOptions, private val convertDelegate: KMPMapLatLngConvertDelegate?) : KMPMarkerDelegate() {
    private val TAG: String = "KMPMarkerDelegate"


    /**
     * Null if addMarker returned null; every accessor below then falls back to a default or does
     * nothing.
     */
    private var marker: Marker? = null

    init {
        val openMarkerOptions = KMPConvertUtil.toMarkerOptions(options)
        if (convertDelegate != null) {
            // The position is only replaced when the converter returns a value, so a null result
            // keeps the original coordinate.
            convertDelegate.convert(openMarkerOptions.position)?.let {
                openMarkerOptions.position(it)
            }
        }

        marker = hllMap.addMarker(
            openMarkerOptions
        )
        // Set on the created marker from options.clickable, separately from the options passed to
        // addMarker.
        marker?.setClickable(options.clickable)
    }

    fun getRealMarker(): Marker? {
        return marker
    }

    override var position: KMPLatLng?
        get() {

            val position = KMPConvertUtil.toKmpLatLng(marker?.position)
            return convertDelegate?.convert(position) ?: position
        }
        set(position) {


            // Converted to the platform type first, then through the converter when one is
            // present; a null position is assigned as null.
            marker?.position =
                position?.let { pos -> KMPConvertUtil.toLatLng(pos).let { convertDelegate?.convert(it) ?: it } }

        }

    override var rotateAngle: Double
        get() {

            // Reads the float angle as a Double, and reports 0.0 when there is no marker.
            return marker?.getRotateAngle()?.toDouble()
                ?: 0.0
        }
        set(rotate) {

            marker?.setRotateAngle(rotate.toFloat())
        }

    fun getTag(): Any? {

        return marker?.tag
    }

    override var isVisible: Boolean
        get() {

            return marker?.isVisible ?: false
        }
        set(visible) {

            marker?.isVisible = visible
        }

    override fun remove() {

        // Cancels any running animation before removing the marker from the map.
        marker?.cancelAnimation()
        marker?.remove()
    }

    override fun setAnim(animation: KMPAnimationSet?) {

        // A null set or a null or empty animation list returns early, so no new animation is
        // installed on the marker.
        if (animation == null || animation.animations.isNullOrEmpty()) {
            return
        }
        val amapAnimationSet = AnimationSet()
        val animations = animation.animations
        if (animations != null) {
            // Only alpha and scale animations are translated; an element of any other type adds
            // nothing to the set.
            for (singleAnimation in animations) {
                if (singleAnimation is KMPAlphaAnimation) {
                    val alphaAnimation =
                        AlphaAnimation(singleAnimation.fromAlpha, singleAnimation.toAlpha)
                    alphaAnimation.setDuration(singleAnimation.duration.toLong())
                    alphaAnimation.setRepeatCount(singleAnimation.repeatCount)
                    amapAnimationSet.addAnimation(alphaAnimation)
                }
                if (singleAnimation is KMPScaleAnimation) {
                    val scaleAnimation = ScaleAnimation(
                        singleAnimation.fromX,
                        singleAnimation.toX,
                        singleAnimation.fromY,
                        singleAnimation.toY
                    )
                    scaleAnimation.setDuration(singleAnimation.duration.toLong())
                    scaleAnimation.setRepeatCount(singleAnimation.repeatCount)
                    amapAnimationSet.addAnimation(scaleAnimation)
                }


            }
        }
        // The set's own repeat count and duration are applied after its children have been added.
        amapAnimationSet.setRepeatCount(animation.repeatCount)
        amapAnimationSet.setDuration(animation.duration.toLong())
        // Only installs the set; startAnim must be called to play it.
        marker?.setAnimation(amapAnimationSet)
    }

    fun setTag(tag: Any) {

        marker?.tag = tag
    }

    override fun startAnim() {

        marker?.startAnimation()
    }

    override fun stopAnim() {

        marker?.cancelAnimation()
    }


}
